/*
 * Coverage for one WSDL operation, made of a request coverage and, when the binding declares
 * output parts, a response coverage. Default messages are captured at most once, through
 * applyConfig, either during construction when reset is true or on the first accumulated message.
 * Each message exchange is accumulated into both children before either is updated, and
 * getCoverage sums the children's results for a given test result.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.support.soap.SoapMessageBuilder;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlUtils;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.testsuite.ResultContainer;

import javax.swing.ImageIcon;
import javax.wsdl.BindingOperation;
import javax.wsdl.Part;

import org.apache.log4j.Logger;

public class WsdlOperationCoverage extends OperationCoverage
{
	private static final Logger logger = Logger.getLogger(WsdlOperationCoverage.class);

	private WsdlOperation wsdlOperation;
	private RequestCoverage requestCoverage;
	private ResponseCoverage responseCoverage;
	private boolean configApplied = false;

	public WsdlOperationCoverage( WsdlOperation wsdlOperation, CoverageConfig config )
	{
		this(wsdlOperation, true, config);
	}

	WsdlOperationCoverage( WsdlOperation wsdlOperation, boolean reset, CoverageConfig config )
	{
		super(wsdlOperation, Type.OPERATION);
		this.wsdlOperation = wsdlOperation;
		BindingOperation bindingOperation = this.wsdlOperation.getBindingOperation();

		// Without a binding operation neither child is created, and every later method checks for
		// the missing children.
		if( bindingOperation != null )
		{
			requestCoverage = new RequestCoverage(wsdlOperation);
			add(requestCoverage);

			Part[] parts = WsdlUtils.getOutputParts(bindingOperation);
			// When the output has no parts there is no response coverage, and getChildCount
			// reports 1.
			if( parts != null && parts.length > 0 )
			{
				responseCoverage = new ResponseCoverage(wsdlOperation);
				add(responseCoverage);
			}

		}
		else
			logger.error("Could not get binding for " + this.wsdlOperation.getName());

		if( reset )
			applyConfig(config);
	}

	@Override
	final void applyConfig( CoverageConfig config )
	{
		// The flag is set even when the binding is missing, so that error is logged only once and
		// default messages are never rebuilt.
		if( configApplied )
			return;

		BindingOperation bindingOperation = wsdlOperation.getBindingOperation();
		if( bindingOperation == null )
		{
			logger.error("init: Could not get binding for " + wsdlOperation.getName());
			configApplied = true;
			return;
		}

		SoapMessageBuilder builder = wsdlOperation.getInterface().getMessageBuilder();
		// The builder comes from the interface and is given the config's multi-value map before
		// either default message is captured.
		builder.setMultiValues(config.getMultiValuesMap());

		if( requestCoverage != null )
			requestCoverage.captureDefaultMessage(builder, config);
		if( responseCoverage != null )
			responseCoverage.captureDefaultMessage(builder, config);

		configApplied = true;
	}

	/**
	 * configApplied is not cleared here, so the captured default messages stay in place after a
	 * reset.
	 */
	final void resetCoverage()
	{
		if( requestCoverage != null )
			requestCoverage.resetCoverage();
		if( responseCoverage != null )
			responseCoverage.resetCoverage();
	}

	@Override
	public final String toString()
	{
		return wsdlOperation.getName() + ": " + super.toString();
	}

	@Override
	public Operation getModelItem()
	{
		return wsdlOperation;
	}

	@Override
	public String getText()
	{
		return wsdlOperation.getName();
	}

	@Override
	public ImageIcon getIcon()
	{
		return wsdlOperation.getIcon();
	}

	@Override
	public void accumulateMessage( MessageExchange messageExchange, CoverageConfig config )
	{
		// Captures the default messages on the first exchange if construction did not, because
		// reset was false.
		applyConfig(config);

		if( requestCoverage != null )
			requestCoverage.accumulate(messageExchange, config);

		if( responseCoverage != null )
			responseCoverage.accumulate(messageExchange, config);

		// Updates run only after both children have accumulated the exchange.
		if( requestCoverage != null )
			requestCoverage.update();
		if( responseCoverage != null )
			responseCoverage.update();
	}

	public RequestCoverage getRequestCoverage()
	{
		return requestCoverage;
	}

	public ResponseCoverage getResponseCoverage()
	{
		return responseCoverage;
	}

	@Override
	public int getChildCount()
	{
		// The count is 1 even when no binding was found, in which case child 0 is null.
		return getResponseCoverage() != null ? 2 : 1;
	}

	@Override
	public Coverage getChildAt( int index )
	{
		if( index == 0 )
			return getRequestCoverage();
		else if( index == 1 )
			return getResponseCoverage();
		else
			return null;
	}

	@Override
	public Coverage getCoverage( ResultContainer result, Type type )
	{
		// Only the present children contribute to the sum, which is labelled with the operation
		// and the requested type.
		CoverageSum coverageSum = new CoverageSum(wsdlOperation, type);

		if( requestCoverage != null )
			coverageSum.add(requestCoverage.getCoverage(result));
		if( responseCoverage != null )
			coverageSum.add(responseCoverage.getCoverage(result));

		return coverageSum;
	}
}
