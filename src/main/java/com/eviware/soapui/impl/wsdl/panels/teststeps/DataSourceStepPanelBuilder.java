/*
 * Decides whether a data source test step gets an editor panel. It always reports that a panel
 * exists, but builds a DataSourceDesktopPanel only when license validation returns VALID and
 * license data exists and has not expired.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.LicenseHandling;
import com.eviware.soapui.LicenseValidationStatus;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.ui.desktop.DesktopPanel;

/**
 * Builds a panel for a DataSourceTestStep
 */

public class DataSourceStepPanelBuilder extends EmptyPanelBuilder<WsdlDataSourceTestStep> {
	@Override
	public boolean hasDesktopPanel() {
		return true;
	}

	@Override
	public DesktopPanel buildDesktopPanel(WsdlDataSourceTestStep modelItem) {
		LicenseValidationStatus validationStatus = LicenseHandling.validateLicense();
		if( validationStatus == LicenseValidationStatus.VALID && SoapUIPro.getLicenseData() != null && !SoapUIPro.getLicenseData().isExpired() )
			return new DataSourceDesktopPanel(modelItem);
		else
			return null;
	}
}
