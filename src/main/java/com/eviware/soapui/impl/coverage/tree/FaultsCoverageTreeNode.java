/*
 * Tree node labelled "Faults" for a response. Its text is the response's default message and its
 * coverage is the response's fault coverage, both read from the ResponseCoverage it wraps. It
 * reports no assertion coverage of its own.
 */
package com.eviware.soapui.impl.coverage.tree;

import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.impl.coverage.ResponseCoverage;
import com.eviware.soapui.model.testsuite.TestAssertion;

/**
 * Node grouping the fault parts of a response; its children are added by the response coverage.
 */
public class FaultsCoverageTreeNode extends AbstractCoverageTreeNode
{
    private final ResponseCoverage responseCoverage;

    public FaultsCoverageTreeNode( ResponseCoverage responseCoverage )
    {
        super( "Faults", null );
        this.responseCoverage = responseCoverage;
    }

    @Override
    public String getMessage()
    {
        return responseCoverage.getDefaultMessage();
    }

    @Override
    public Coverage getCoverage()
    {
        return responseCoverage.getFaultCoverage( null );
    }

    @Override
    public Coverage getAssertionCoverage( TestAssertion assertion )
    {
        // Returns null for every assertion, so this grouping node carries no per-assertion figure.
        return null;
    }
}
