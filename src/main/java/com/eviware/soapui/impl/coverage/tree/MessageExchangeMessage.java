/*
 * Represents the request side or the response side of one message exchange as a coverage tree
 * node. The package-private constructor checks whether the content is a SOAP fault, using the SOAP
 * version of the operation's interface. That flag then steers getDefaultMessage and getCoverage to
 * the request, fault or response coverage of the operation. For a response, the children are
 * assertion nodes built lazily, once, from the test step's assertions that the exchange reports as
 * having asserted XPaths in the response.
 */
package com.eviware.soapui.impl.coverage.tree;

import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.impl.coverage.CoverageTreeNode;
import com.eviware.soapui.impl.coverage.WsdlOperationCoverage;
import com.eviware.soapui.impl.coverage.XmlDocumentCoverage;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.support.soap.SoapUtils;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.AssertedXPath;
import com.eviware.soapui.model.testsuite.OperationTestStep;
import com.eviware.soapui.model.testsuite.ResponseAssertedMessageExchange;
import com.eviware.soapui.model.testsuite.TestAssertion;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class MessageExchangeMessage implements CoverageTreeNode
{
	private static final Logger logger = Logger.getLogger( MessageExchangeMessage.class );
	private final MessageExchange messageExchange;
	private final WsdlOperationCoverage operationCoverage;
	protected final boolean isRequest;
	private boolean fault;
	private OperationTestStep testStep;
	private List<AssertionNode> testAssertions;

	MessageExchangeMessage( MessageExchange messageExchange, WsdlOperationCoverage operationCoverage,
			boolean isRequest, OperationTestStep testStep )
	{
		this.messageExchange = messageExchange;
		this.operationCoverage = operationCoverage;
		this.isRequest = isRequest;
		this.testStep = testStep;

		// Any exception here, including a failed cast when the interface is not a WsdlInterface,
		// is only logged and leaves fault false, so the message is then treated as a normal
		// request or response.
		try
		{
			WsdlInterface iface = ( WsdlInterface )operationCoverage.getModelItem().getInterface();
			SoapVersion version = iface.getSoapVersion();
			fault = SoapUtils.isSoapFault( getContent(), version );
		}
		catch( Exception e )
		{
			logger.error( "Could not check for fault", e );
		}
	}

	/**
	 * This constructor has no operation coverage and no test step, so fault stays false and
	 * getTestAssertions yields an empty list. getDefaultMessage and getCoverage dereference
	 * operationCoverage, so they need an instance built with the other constructor.
	 */
	public MessageExchangeMessage( MessageExchange messageExchange, boolean isRequest )
	{
		this.messageExchange = messageExchange;
		this.isRequest = isRequest;
		this.operationCoverage = null;
	}

	public boolean isRequest()
	{
		return isRequest;
	}

	public boolean isFault()
	{
		return fault;
	}

	public void release()
	{
		for( int c = 0; c < getChildCount(); c++ )
		{
			Object obj = getChildAt( c );
			if( obj instanceof CoverageTreeNode )
			{
				( ( CoverageTreeNode )obj ).release();
			}
		}
	}

	public MessageExchange getMessageExchange()
	{
		return messageExchange;
	}

	public ModelItem getModelItem()
	{
		return messageExchange.getModelItem();
	}

	public String getContent()
	{
		return isRequest ? messageExchange.getRequestContent() : messageExchange.getResponseContent();
	}

	public String getDefaultMessage()
	{
		if( isRequest )
			return operationCoverage.getRequestCoverage().getDefaultMessage();

		else if( fault )
		{
			XmlDocumentCoverage responseFaultCoverage = operationCoverage.getResponseCoverage()
					.getFaultCoverageForResponse( getContent() );
			// A fault response with no matching fault coverage gives an empty message instead of
			// null.
			if( responseFaultCoverage == null )
				return "";
			else
				return responseFaultCoverage.getDefaultMessage();
		}

		else
			return operationCoverage.getResponseCoverage().getDefaultMessage();
	}

	public Coverage getCoverage()
	{
		if( isRequest )
			return operationCoverage.getRequestCoverage().getHeadersAndBodyCoverage( getMessageExchange() );

		else if( fault )
			return operationCoverage.getResponseCoverage().getFaultCoverageForResponse( getContent() );

		else
			return operationCoverage.getResponseCoverage().getHeadersAndBodyCoverage( getMessageExchange() );
	}

	public List<AssertionNode> getTestAssertions()
	{
		// The list is built once and cached, so later changes to the step's assertions do not
		// reach this node.
		if( testAssertions == null )
		{
			testAssertions = new ArrayList<AssertionNode>();

			// add assertions if TestSteps assertions were executed
			if( !isRequest )
			{
				// The set holds each assertion that asserted an XPath in the response; several
				// XPaths from one assertion collapse to a single entry.
				Set<TestAssertion> assertions = new HashSet<TestAssertion>();

				if( messageExchange instanceof ResponseAssertedMessageExchange )
				{
					ResponseAssertedMessageExchange assertedExchange = ( ResponseAssertedMessageExchange )messageExchange;

					for( AssertedXPath path : assertedExchange.getAssertedXPathsForResponse() )
					{
						assertions.add( path.getAssertion() );
					}
				}

				if( testStep instanceof WsdlTestRequestStep )
				{
					WsdlTestRequestStep requestStep = ( WsdlTestRequestStep )testStep;

					// Iterating the step's own list rather than the set keeps the children in the
					// step's assertion order, and assertions with no asserted XPath are left out.
					for( TestAssertion a : requestStep.getAssertionList() )
					{
						if( assertions.contains( a ) )
						{
							AssertionNode assertionNode = new AssertionNode( this, a, operationCoverage );
							testAssertions.add( assertionNode );
						}
					}
				}
			}

		}

		return testAssertions;
	}

	public ImageIcon getIcon()
	{
		return null;
	}

	public String getText()
	{
		return isRequest() ? "Request" : "Response";
	}

	/**
	 * Counting the children triggers the lazy build of the assertion nodes.
	 */
	public int getChildCount()
	{
		return getTestAssertions().size();
	}

	public Object getChildAt( int index )
	{
		return getTestAssertions().get( index );
	}
}
