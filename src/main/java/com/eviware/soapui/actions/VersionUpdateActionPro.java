/*
 * Overrides the inherited version-update action so that triggering it runs the Pro update check,
 * passing true.
 */
package com.eviware.soapui.actions;

import com.eviware.soapui.support.SoapUIProVersionUpdate;

import java.awt.event.ActionEvent;

public class VersionUpdateActionPro extends VersionUpdateAction {
    @Override
    public void actionPerformed(ActionEvent event) {
        new SoapUIProVersionUpdate().checkForNewVersion(true);
    }
}
