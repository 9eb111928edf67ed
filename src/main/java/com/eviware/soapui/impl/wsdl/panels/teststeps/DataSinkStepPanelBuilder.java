/*
 * Supplies the editor panel for data-sink test steps only when the license check reports VALID and
 * the license data is present and not expired. Otherwise buildDesktopPanel returns null.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.LicenseHandling;
import com.eviware.soapui.LicenseValidationStatus;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSinkTestStep;
import com.eviware.soapui.ui.desktop.DesktopPanel;

public class DataSinkStepPanelBuilder extends EmptyPanelBuilder<WsdlDataSinkTestStep> {

    @Override
    public DesktopPanel buildDesktopPanel(WsdlDataSinkTestStep modelItem) {
        if (LicenseHandling.validateLicense() == LicenseValidationStatus.VALID
                && SoapUIPro.getLicenseData() != null
                && !SoapUIPro.getLicenseData().isExpired()) {
            return new DataSinkDesktopPanel(modelItem);
        }
        return null;
    }

    @Override
    public boolean hasDesktopPanel() {
        return true;
    }
}
