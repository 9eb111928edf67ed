/*
 * Tree node for one fault part of an operation's response, labelled with the part name and shown
 * without an icon. Every method looks up that part's fault document coverage from the response
 * coverage on each call instead of caching it. It then reads the default message, the overall
 * coverage or the per-assertion coverage from that result.
 */
package com.eviware.soapui.impl.coverage.tree;

import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.impl.coverage.ResponseCoverage;
import com.eviware.soapui.impl.coverage.XmlDocumentCoverage;
import com.eviware.soapui.model.testsuite.TestAssertion;

public class FaultCoverageTreeNode extends AbstractCoverageTreeNode
{
	private ResponseCoverage responseCoverage;
	private String partName;

	public FaultCoverageTreeNode( ResponseCoverage responseCoverage, String partName )
	{
		super( partName, null );

		this.responseCoverage = responseCoverage;
		this.partName = partName;
	}

	@Override
	public String getMessage()
	{
		XmlDocumentCoverage faultCoverage = responseCoverage.getFaultCoverageForPart( partName );
		return faultCoverage.getDefaultMessage();
	}

	@Override
	public Coverage getCoverage()
	{
		return responseCoverage.getFaultCoverageForPart( partName );
	}

	@Override
	public Coverage getAssertionCoverage( TestAssertion assertion )
	{
		XmlDocumentCoverage faultCoverage = responseCoverage.getFaultCoverageForPart( partName );
		return faultCoverage.getAssertionCoverage( assertion );
	}
}
