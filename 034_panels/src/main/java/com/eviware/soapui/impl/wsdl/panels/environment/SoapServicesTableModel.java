/*
 * Lists the SOAP services of the panel's environment as table rows, giving zero rows while no
 * environment is set and reading each row by index from it.
 */
package com.eviware.soapui.impl.wsdl.panels.environment;

import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.ServiceImpl;

public class SoapServicesTableModel extends AbstractServicesTableModel
{
	@Override
	protected int getServiceCount()
	{
		return (environment == null) ? 0 : ((EnvironmentImpl) environment).getSoapServiceCount();
	}

	@Override
	protected ServiceImpl getServiceForRow(int rowIndex)
	{
		return (ServiceImpl) ((EnvironmentImpl) environment)
				.getSoapServiceAt(rowIndex);
	}
}
