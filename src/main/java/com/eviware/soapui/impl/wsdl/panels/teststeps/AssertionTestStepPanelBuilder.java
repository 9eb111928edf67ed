/*
 * Builds the editor panel for an assertion test step. It returns a new panel only when the license
 * check reports VALID and the license data exists and is not expired. hasDesktopPanel reports true
 * whatever the license state.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.LicenseHandling;
import com.eviware.soapui.LicenseValidationStatus;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.ui.desktop.DesktopPanel;

public class AssertionTestStepPanelBuilder extends EmptyPanelBuilder<AssertionTestStep>
{
    @Override
    public DesktopPanel buildDesktopPanel( AssertionTestStep modelItem )
    {
        // When any license condition fails, null is returned and no panel is built for the step.
        if( LicenseHandling.validateLicense() != LicenseValidationStatus.VALID || SoapUIPro.getLicenseData() == null
                || SoapUIPro.getLicenseData().isExpired() )
            return null;
        return new AssertionTestStepDesktopPanel( modelItem );
    }

    @Override
    public boolean hasDesktopPanel()
    {
        return true;
    }
}
