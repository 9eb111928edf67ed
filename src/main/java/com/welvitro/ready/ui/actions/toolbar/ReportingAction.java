/*
 * Toolbar action that shows a modal dialog holding a reporting panel for the open project; unlike
 * the events action, its perform entry point carries a license annotation set to prompt for a
 * valid license.
 */
package com.welvitro.ready.ui.actions.toolbar;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.analytics.ReadyApiTrackedAction;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.project.ProProjectReportingPanel;
import com.welvitro.ready.license.annotation.RequiresLicense;

import java.awt.Component;

@ReadyApiTrackedAction(ReadyApiActions.REPORTING_ACTION)
public class ReportingAction extends OpenProjectDependentModalDialogToolbarAction
{

    public ReportingAction() {
        super("Reporting", "Manage report templates");
    }

    @RequiresLicense(promptForValidLicense = true)
    @Override
    public void perform( WsdlProjectPro target, Object param ) {
        // Behaviour is the parent's unchanged; only the license annotation above sets this method
        // apart from the inherited one.
        super.perform( target, param );
    }

    @Override
    protected Component buildComponent( WsdlProjectPro project )
    {
        return new ProProjectReportingPanel( project );
    }

}
