/*
 * Tree node labelled "Attachments" that reads its data from a MessageCoverage. Its message text is
 * the attachments text, and its coverage is the message's attachments coverage. It reports no
 * assertion coverage.
 */
package com.eviware.soapui.impl.coverage.tree;

import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.impl.coverage.MessageCoverage;
import com.eviware.soapui.model.testsuite.TestAssertion;

/**
 * Node for the attachments part of a message.
 */
public class AttachmentsCoverageTreeNode extends AbstractCoverageTreeNode
{
    private final MessageCoverage messageCoverage;

    public AttachmentsCoverageTreeNode( MessageCoverage messageCoverage )
    {
        super( "Attachments", null );
        this.messageCoverage = messageCoverage;
    }

    @Override
    public String getMessage()
    {
        return messageCoverage.getAttachmentsText();
    }

    @Override
    public Coverage getCoverage()
    {
        return messageCoverage.getAttachmentsCoverage( null );
    }

    @Override
    public Coverage getAssertionCoverage( TestAssertion assertion )
    {
        // Returns null for every assertion, so this node carries no per-assertion coverage figure.
        return null;
    }
}
