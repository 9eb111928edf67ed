/*
 * Tree node labelled "Body" that passes every query on to its MessageCoverage. It returns the
 * default message as its text, the body coverage, and the body coverage for each assertion. It
 * keeps no state besides that reference.
 */
package com.eviware.soapui.impl.coverage.tree;

import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.impl.coverage.MessageCoverage;
import com.eviware.soapui.model.testsuite.TestAssertion;

/**
 * Node for the body part of a message.
 */
public class BodyCoverageTreeNode extends AbstractCoverageTreeNode
{
    private final MessageCoverage messageCoverage;

    public BodyCoverageTreeNode( MessageCoverage messageCoverage )
    {
        super( "Body", null );
        this.messageCoverage = messageCoverage;
    }

    @Override
    public String getMessage()
    {
        return messageCoverage.getDefaultMessage();
    }

    @Override
    public Coverage getCoverage()
    {
        return messageCoverage.getBodyCoverage( null );
    }

    @Override
    public Coverage getAssertionCoverage( TestAssertion assertion )
    {
        // Unlike the attachments and faults nodes, this node does report a per-assertion value,
        // taken from the message coverage.
        return messageCoverage.getBodyAssertionCoverage( assertion );
    }
}
