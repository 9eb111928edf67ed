/*
 * Chooses which parameter table the security scan configuration dialog shows. If license data is
 * present and not expired, it shows a ProSecurityCheckedParametersTable sized to 400 by 150
 * pixels, over a new model of the scan's parameter holder and its test step's properties.
 * Otherwise it shows the base table.
 */
package com.eviware.soapui.security.ui;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.model.security.SecurityParametersTableModel;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.security.scan.AbstractSecurityScanWithProperties;

import java.awt.Component;
import java.awt.Dimension;

public class ProSecurityConfigurationDialog extends SecurityConfigurationDialog
{
	public ProSecurityConfigurationDialog(SecurityScan securityScan)
	{
		super(securityScan);
	}

	@Override
	protected Component buildParametersTable()
	{
		if(SoapUIPro.getLicenseData() != null
				&& !SoapUIPro.getLicenseData().isExpired())
		{
			// Both casts assume the scan is an AbstractSecurityScanWithProperties.
			ProSecurityCheckedParametersTable parameterTable = new ProSecurityCheckedParametersTable(
					new SecurityParametersTableModel(((AbstractSecurityScanWithProperties)getSecurityScan())
							.getParameterHolder()), getSecurityScan().getTestStep().getProperties(),
					(AbstractSecurityScanWithProperties)getSecurityScan());

			parameterTable.setPreferredSize(new Dimension( 400, 150 ));
			return parameterTable;

		}
		else
		{
			return super.buildParametersTable();
		}
	}



}
