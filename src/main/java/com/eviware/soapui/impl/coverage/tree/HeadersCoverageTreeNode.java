/*
 * Tree node labelled "Headers" that reads everything from its MessageCoverage. It returns the
 * default message as its text, the headers coverage, and the header coverage for each assertion.
 * It mirrors the body node but asks for the header figures.
 */
package com.eviware.soapui.impl.coverage.tree;

import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.impl.coverage.MessageCoverage;
import com.eviware.soapui.model.testsuite.TestAssertion;

/**
 * Node for the headers part of a message.
 */
public class HeadersCoverageTreeNode extends AbstractCoverageTreeNode
{
    private final MessageCoverage messageCoverage;

    public HeadersCoverageTreeNode( MessageCoverage messageCoverage )
    {
        super( "Headers", null );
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
        return messageCoverage.getHeadersCoverage( null );
    }

    @Override
    public Coverage getAssertionCoverage( TestAssertion assertion )
    {
        // Asks for the header-specific assertion coverage rather than the body one.
        return messageCoverage.getHeaderAssertionCoverage( assertion );
    }
}
