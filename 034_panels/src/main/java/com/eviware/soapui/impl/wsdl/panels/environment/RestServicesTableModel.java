/*
 * Lists the REST services of the panel's environment as table rows, giving zero rows while no
 * environment is set and reading each row by index from it.
 */
package com.eviware.soapui.impl.wsdl.panels.environment;

import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.ServiceImpl;

public class RestServicesTableModel extends AbstractServicesTableModel
{
	@Override
	public int getServiceCount()
	{
		return (environment == null) ? 0 : ((EnvironmentImpl) environment).getRestServiceCount();
	}

	@Override
	protected ServiceImpl getServiceForRow(int rowIndex)
	{
		return (ServiceImpl) ((EnvironmentImpl) environment).getRestServiceAt(rowIndex);
	}
}
