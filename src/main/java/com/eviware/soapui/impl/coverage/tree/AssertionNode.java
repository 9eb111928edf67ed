/*
 * Leaf tree node for one test assertion under a response message. It takes its label, icon and
 * model item from the assertion itself. Its coverage comes from the parent message's operation
 * coverage, chosen by whether that message is a request, a SOAP fault or a normal response.
 */
package com.eviware.soapui.impl.coverage.tree;

import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.impl.coverage.CoverageTreeNode;
import com.eviware.soapui.impl.coverage.WsdlOperationCoverage;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestAssertion;

import javax.swing.ImageIcon;

public class AssertionNode implements CoverageTreeNode
{
	private final MessageExchangeMessage messageExchangeMessage;
	private final TestAssertion testAssertion;
	private final WsdlOperationCoverage operationCoverage;

	public AssertionNode( MessageExchangeMessage messageExchangeMessage, TestAssertion testAssertion,
			WsdlOperationCoverage operationCoverage )
	{
		this.messageExchangeMessage = messageExchangeMessage;
		this.testAssertion = testAssertion;
		this.operationCoverage = operationCoverage;
	}

	public MessageExchangeMessage getMessageExchangeMessage()
	{
		return messageExchangeMessage;
	}

	public TestAssertion getTestAssertion()
	{
		return testAssertion;
	}

	public ModelItem getModelItem()
	{
		return testAssertion;
	}

	public ImageIcon getIcon()
	{
		return testAssertion.getIcon();
	}

	public String getText()
	{
		return testAssertion.getName();
	}

	public String getContent()
	{
		return messageExchangeMessage.getContent();
	}

	public String getDefaultMessage()
	{
		return messageExchangeMessage.getDefaultMessage();
	}

	public Coverage getCoverage()
	{
		// Coverage is given only for assertions whose owner is a WSDL test request step; any other
		// owner yields null.
		if( testAssertion.getAssertable().getModelItem() instanceof WsdlTestRequestStep )
		{
			if ( messageExchangeMessage.isRequest()){
				return operationCoverage.getRequestCoverage().getBodyAssertionCoverage( testAssertion );
			}
			else if (messageExchangeMessage.isFault()){
				// For a fault, the coverage is the fault coverage matched against the message
				// content, not coverage specific to this assertion.
				return operationCoverage.getResponseCoverage().getFaultCoverageForResponse(getContent());
			} else {
				return operationCoverage.getResponseCoverage().getBodyAssertionCoverage( testAssertion );
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * Assertions are leaves: they have no children and nothing to release.
	 */
	public int getChildCount()
	{
		return 0;
	}

	public Object getChildAt( int index )
	{
		return null;
	}

	public void release()
	{
	}
}
