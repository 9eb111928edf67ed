/*
 * Holds one WsdlOperationCoverage per operation of a WSDL interface, keyed by operation in
 * interface order, and forwards config application and coverage resets to each child. No listener
 * is registered, so the set of operation coverages is fixed when the object is built.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;

import java.util.Collection;
import java.util.LinkedHashMap;

import javax.swing.ImageIcon;

public class WsdlInterfaceCoverage extends InterfaceCoverage<WsdlOperationCoverage>
{
	private WsdlInterface wsdlInterface;
	private LinkedHashMap<Operation, WsdlOperationCoverage> operationCoverages = new LinkedHashMap<Operation, WsdlOperationCoverage>();

	public WsdlInterfaceCoverage( WsdlInterface wsdlInterface, CoverageConfig config )
	{
		this(wsdlInterface, true, config);
	}

	WsdlInterfaceCoverage( WsdlInterface wsdlInterface, boolean reset, CoverageConfig config )
	{
		super(wsdlInterface, Type.INTERFACE);

		this.wsdlInterface = wsdlInterface;

		for( int i = 0; i < wsdlInterface.getOperationCount(); i++ )
		{
			WsdlOperation wsdlOperation = wsdlInterface.getOperationAt(i);

			// Children are built with reset false; the config is applied to all of them below only
			// when reset is true, and otherwise later through applyConfig or the lazy call in
			// WsdlOperationCoverage.accumulateMessage.
			WsdlOperationCoverage operationCoverage = new WsdlOperationCoverage(wsdlOperation, false, config);
			operationCoverages.put(wsdlOperation, operationCoverage);
			add(operationCoverage);
		}

		if( reset )
		{
			applyConfig(config);
		}
	}

	@Override
	final void applyConfig( CoverageConfig config )
	{
		for( WsdlOperationCoverage operationCoverage : operationCoverages.values() )
		{
			operationCoverage.applyConfig(config);
		}
	}

	@Override
	final void resetCoverage()
	{
		for( WsdlOperationCoverage operationCoverage : operationCoverages.values() )
		{
			operationCoverage.resetCoverage();
		}
	}

	@Override
	public Interface getModelItem()
	{
		return wsdlInterface;
	}

	@Override
	public String getText()
	{
		return wsdlInterface.getName();
	}

	@Override
	public ImageIcon getIcon()
	{
		return wsdlInterface.getIcon();
	}

	@Override
	public WsdlOperationCoverage getOperationCoverage( Operation operation )
	{
		return operationCoverages.get(operation);
	}

	@Override
	public Collection<WsdlOperationCoverage> getOperations()
	{
		return operationCoverages.values();
	}

	@Override
	public int getChildCount()
	{
		// Count and position come from the interface, so an operation added after construction has
		// no map entry and getChildAt returns null for it.
		return getModelItem().getOperationCount();
	}

	@Override
	public Object getChildAt( int index )
	{
		return getOperationCoverage(getModelItem().getOperationAt(index));
	}
}
