/*
 * Tracks how much of a WSDL operation's response has been exercised by combining the base message
 * coverage with one XmlDocumentCoverage per declared fault part. Fault coverages are kept by part
 * name in declaration order. The constructor registers attachment parts, creates the fault
 * coverages and counts the output SOAP headers. accumulate then routes each response either to the
 * coverage of the matching fault part or to the normal message statistics, and applies asserted
 * XPaths to whichever was chosen. getCoverage and getAssertionCoverage add the base figure to
 * every fault figure, while getFaultCoverage sums the fault parts alone.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.coverage.tree.AbstractCoverageTreeNode;
import com.eviware.soapui.impl.coverage.tree.FaultCoverageTreeNode;
import com.eviware.soapui.impl.coverage.tree.FaultsCoverageTreeNode;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.support.soap.SoapMessageBuilder;
import com.eviware.soapui.impl.wsdl.support.soap.SoapUtils;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlContext;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlUtils;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.testsuite.AssertedXPath;
import com.eviware.soapui.model.testsuite.ResponseAssertedMessageExchange;
import com.eviware.soapui.model.testsuite.ResultContainer;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.settings.WsdlSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Part;

import org.apache.log4j.Logger;

public class ResponseCoverage extends MessageCoverage
{
	private final static Logger logger = Logger.getLogger( ResponseCoverage.class );
	/**
	 * Insertion order keeps fault names, tree children and sums in the order the operation lists
	 * its fault parts; a duplicate part name replaces the earlier map entry, but both coverages
	 * have still been passed to add().
	 */
	private LinkedHashMap<String,XmlDocumentCoverage> coveragesByPart = new LinkedHashMap<String,XmlDocumentCoverage>();
	/**
	 * Result of getFaultCoverage(null), built on the first such call and returned on every later
	 * one.
	 */
	private CoverageSum faultCoverageSum = null;

	public ResponseCoverage( WsdlOperation operation )
	{
		super( operation, Type.RESPONSE );

		BindingOperation bindingOperation = operation.getBindingOperation();
		SoapVersion soapVersion = operation.getInterface().getSoapVersion();

		// Attachments and fault coverages are set up first; the header count falls back to zero
		// when there is no output binding or no header list is found.
		addAttachmentParts( bindingOperation );
		createFaultCoverages( soapVersion, operation.getFaultParts() );

		BindingOutput bindingOutput = bindingOperation.getBindingOutput();
		if( bindingOutput != null )
		{
			List headers =  WsdlUtils.getSoapHeaders( bindingOutput.getExtensibilityElements() );
			// For example, two SOAP header elements on the output binding give a count of 2.
			setNumHeaders( headers == null ? 0 : headers.size() );
		}
		else
			setNumHeaders( 0 );
	}

	/**
	 * Appends a single Faults node only when at least one fault part exists, with one child per
	 * fault name in map order; with no faults the list is left unchanged.
	 */
	@Override
	protected void addFaults( ArrayList<AbstractCoverageTreeNode> list )
	{
		Collection<String> faults = getFaultNames();
		if( !faults.isEmpty() )
		{
			FaultsCoverageTreeNode faultsNode = new FaultsCoverageTreeNode( this );
			list.add( faultsNode );
			for( String name : faults )
			{
				faultsNode.addChild( new FaultCoverageTreeNode( this, name ) );
			}
		}
	}

	@Override
	public String getText()
	{
		return "Response";
	}

	/**
	 * Registers, by part name, only those output parts that the binding marks as attachments.
	 */
	private void addAttachmentParts( BindingOperation bindingOperation )
	{
		Part[] parts = WsdlUtils.getOutputParts( bindingOperation );
		for( int c = 0; c < parts.length; c++ )
		{
			Part part = parts[c];
			if( WsdlUtils.isAttachmentOutputPart( part, bindingOperation ) )
			{
				addAttachment( part.getName() );
			}
		}
	}

	/**
	 * Resets the base coverage and then every fault document coverage, so all counts start over
	 * together.
	 */
	@Override
	final void clearCoverage()
	{
		super.clearCoverage();

		for( XmlDocumentCoverage coverage : coveragesByPart.values() )
		{
			coverage.reset();
		}
	}

	/**
	 * For each fault part that has a coverage, builds a sample fault and initialises that coverage
	 * from it. The skip-comments setting is forced on during the build, so the fault is generated
	 * without XML comments. The finally block restores the previous value even if buildFault
	 * throws.
	 */
	@Override
	final void captureDefaultMessage( SoapMessageBuilder builder, CoverageConfig config )
	{
		super.captureDefaultMessage( builder, config );

		CoverageConfig coverageConfig = config;
		SoapMessageBuilder messageBuilder = builder;
		boolean skipComments;

		for( MessagePart.FaultPart part : operation.getFaultParts() )
		{
			XmlDocumentCoverage xmlCoverage = coveragesByPart.get( part.getName() );
			if( xmlCoverage != null )
			{
				skipComments = SoapUI.getSettings().getBoolean( WsdlSettings.XML_GENERATION_SKIP_COMMENTS );
				if( !skipComments )
					SoapUI.getSettings().setBoolean( WsdlSettings.XML_GENERATION_SKIP_COMMENTS, true );

				try
				{
					xmlCoverage.initFault( messageBuilder.buildFault( part ), coverageConfig );
				}
				finally
				{
					SoapUI.getSettings().setBoolean( WsdlSettings.XML_GENERATION_SKIP_COMMENTS, skipComments );
				}
			}
		}

	}

	@Override
	protected String buildDefaultMessage( SoapMessageBuilder builder )
	{
		// The response template is generated from the binding operation's output definition.
		return builder.buildSoapMessageFromOutput( operation.getBindingOperation(), true, true );
	}

	/**
	 * Gives each fault part its own RESPONSE-typed XmlDocumentCoverage and also registers it
	 * through add(), so the base class tracks it too.
	 */
	private void createFaultCoverages( SoapVersion soapVersion, MessagePart.FaultPart[] faultParts )
	{
		for( MessagePart.FaultPart part : faultParts )
		{
			XmlDocumentCoverage xmlCoverage = new XmlDocumentCoverage( soapVersion, operation, Type.RESPONSE );
			coveragesByPart.put( part.getName(), xmlCoverage );
			add( xmlCoverage );
		}
	}

	/**
	 * A null model item returns the cached overall fault sum. A non-null item builds a fresh sum
	 * on every call from each part's coverage filtered to that item. With no fault parts, both
	 * branches return a sum with no entries.
	 */
	public Coverage getFaultCoverage( ResultContainer modelItem )
	{
		if( modelItem == null )
		{
			if( faultCoverageSum == null )
			{
				faultCoverageSum = new CoverageSum( operation, Type.FAULT );

				for( XmlDocumentCoverage xmlCoverage : coveragesByPart.values() )
				{
					faultCoverageSum.add( xmlCoverage );
				}
			}

			return faultCoverageSum;
		}
		else
		{
			CoverageSum sum = new CoverageSum( operation, Type.FAULT );
			for( XmlDocumentCoverage xmlCoverage : coveragesByPart.values() )
			{
				sum.add( xmlCoverage.getCoverage( modelItem ) );
			}

			return sum;
		}
	}

	public Collection<String> getFaultNames()
	{
		// Live view of the map's keys, in fault part order.
		return coveragesByPart.keySet();
	}

	public XmlDocumentCoverage getFaultCoverageForPart( String name )
	{
		return coveragesByPart.get( name );
	}

	/**
	 * With no fault parts, the base coverage is returned as is. Otherwise the base coverage plus
	 * each fault part's coverage for this assertion are wrapped in an ASSERTION-typed sum; for
	 * example, two faults give a sum of three entries.
	 */
	@Override
	public Coverage getAssertionCoverage( TestAssertion assertion )
	{
		Coverage coverage = super.getAssertionCoverage( assertion );
		if( coveragesByPart.isEmpty() )
			return coverage;

		CoverageSum sum = new CoverageSum( operation, Type.ASSERTION );
		sum.add( coverage );

		for( XmlDocumentCoverage xmlCoverage : coveragesByPart.values() )
		{
			sum.add( xmlCoverage.getAssertionCoverage( assertion ) );
		}

		return sum;
	}

	/**
	 * Same scheme as getAssertionCoverage: base coverage alone when there are no faults, otherwise
	 * an OPERATION-typed sum of the base coverage and each fault part's coverage for the
	 * invocation.
	 */
	@Override
	public Coverage getCoverage( ResultContainer invocation )
	{
		Coverage coverage = super.getCoverage( invocation );
		if( coveragesByPart.isEmpty() )
			return coverage;

		CoverageSum sum = new CoverageSum( operation, Type.OPERATION );
		sum.add( coverage );

		for( XmlDocumentCoverage xmlCoverage : coveragesByPart.values() )
		{
			sum.add( xmlCoverage.getCoverage( invocation ) );
		}

		return sum;
	}

	/**
	 * The body is accumulated before the response attachments; the assert states the precondition
	 * that the exchange belongs to this operation and is only checked when assertions are enabled.
	 */
	public void accumulate( MessageExchange messageExchange, CoverageConfig config )
	{
		String responseContent = messageExchange.getResponseContent();
		assert ( messageExchange.getOperation() == operation );

		accumulateMessage( responseContent, messageExchange, config );
		accumulateAttachments( messageExchange.getResponseAttachments(), messageExchange );
	}

	@Override
	public void accumulateMessage( String content, MessageExchange messageExchange, CoverageConfig config )
	{
		// A response with no content adds nothing to any coverage.
		if( content == null )
			return;

		// fault coverage?
		if( SoapUtils.isSoapFault( content, operation.getInterface().getSoapVersion() ) )
		{
			try
			{
				WsdlContext wsdlContext = operation.getInterface().getWsdlContext();
				BindingOperation bindingOperation = operation.getBindingOperation();

				// If the fault matches no declared part, or that part has no coverage, the
				// response is counted nowhere.
				String faultPartName = WsdlUtils.findSoapFaultPartName( wsdlContext.getSoapVersion(), bindingOperation, content );

				if( faultPartName != null )
				{
					XmlDocumentCoverage xmlCoverage = coveragesByPart.get( faultPartName );

					if( xmlCoverage != null )
					{
						// update and apply original coverage
						xmlCoverage.accumulateFault( content, messageExchange, config );

						if( messageExchange instanceof ResponseAssertedMessageExchange )
						{
							ResponseAssertedMessageExchange assertedMessageExchange = ( ResponseAssertedMessageExchange )messageExchange;
							for( AssertedXPath xpath : assertedMessageExchange.getAssertedXPathsForResponse() )
							{
								// Assertions on a fault response are applied to that fault's
								// document coverage, not to the main message coverage.
								xmlCoverage.applyAssertion( messageExchange, xpath, config );
							}
						}
					}
				}
			}
			catch( Exception e )
			{
				// Any exception while locating or accumulating the fault is logged as a warning
				// and swallowed, so the caller continues.
				logger.warn( "Could not accumulate fault coverage", e );
			}
		}
		else
		{
			// A non-fault response goes to the base XML statistics, and then each asserted XPath
			// is recorded against the same content.
			accumulateXmlStats( content, messageExchange, config );

			if( messageExchange instanceof ResponseAssertedMessageExchange )
			{
				ResponseAssertedMessageExchange assertedMessageExchange = ( ResponseAssertedMessageExchange )messageExchange;
				for( AssertedXPath xpath : assertedMessageExchange.getAssertedXPathsForResponse() )
				{
					accumulateAssertion( messageExchange, content, xpath, config );
				}
			}
		}
	}

	/**
	 * Returns the coverage of the fault part that the content matches, or null when no part
	 * matches, the name has no coverage, or the lookup throws (the exception is logged as an
	 * error).
	 */
	public XmlDocumentCoverage getFaultCoverageForResponse( String content )
	{
		try
		{
			WsdlContext wsdlContext = operation.getInterface().getWsdlContext();
			BindingOperation bindingOperation = operation.getBindingOperation();
			String faultPartName = WsdlUtils.findSoapFaultPartName( wsdlContext.getSoapVersion(), bindingOperation, content );

			return faultPartName == null ? null : coveragesByPart.get( faultPartName );
		}
		catch( Exception e )
		{
			logger.error( "Could not get fault coverage", e );
		}

		return null;
	}
}
