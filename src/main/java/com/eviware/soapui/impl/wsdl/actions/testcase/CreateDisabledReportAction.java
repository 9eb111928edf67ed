/*
 * Swing action that stands in for report creation. It sets the report icons and the tooltip, and
 * when triggered it only shows an info dialog saying reporting is disabled in global settings.
 */
package com.eviware.soapui.impl.wsdl.actions.testcase;

import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ReadyApiCoreModule;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CreateDisabledReportAction extends AbstractAction {

    public CreateDisabledReportAction() {
        putValue(SMALL_ICON, UISupport.createImageIcon("/report.svg"));
        putValue("rolloverIcon", UISupport.createImageIcon("/report_hovered.svg"));
        putValue("disabledIcon", UISupport.createImageIcon("/report_disabled.svg"));
        putValue(SHORT_DESCRIPTION, "Create Reports");

    }

    public void actionPerformed(ActionEvent e) {
        // Nothing is generated here. The dialog text is built from READY_API_NAME, so it names
        // whatever product that constant holds.
        UISupport.showInfoMessage(
                "Reporting is Disabled in Global " + ReadyApiCoreModule.READY_API_NAME + " settings",
                "Reporting Disabled");
    }
}
