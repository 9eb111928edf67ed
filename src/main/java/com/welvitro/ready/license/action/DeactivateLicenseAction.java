/*
 * Deactivates the license of the single module passed as param, inside a temporary proxy setup and
 * a backup of the license state. The proxy is set up and the backup taken before the module's
 * LicenseManagerService is asked to deactivate. A failed deactivation reverts the backup. A
 * successful one invalidates and deletes the local license, then posts a LicenseLostMessage
 * asynchronously. The finally block clears the backup and restores the proxy on every exit. All
 * three collaborators arrive through Guice setter injection, and perform relies on every one
 * having been set.
 */
package com.welvitro.ready.license.action;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.google.inject.Inject;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.events.LicenseLostMessage;
import com.welvitro.ready.license.protection.BackupLicense;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.proxy.ProtectionProxyHandler;

import java.util.ArrayList;
import java.util.List;

@ActionConfiguration(targetType = Workspace.class)
public class DeactivateLicenseAction extends AbstractSoapUIAction<Workspace> {
    private BackupLicense backupLicense;
    private ProtectionProxyHandler protectionProxyHandler;
    private LicenseManagerServiceFactory licenseManagerServiceFactory;

    public DeactivateLicenseAction() {
        super("Deactivate License", "Deactivate license so it can be used on another machine");
    }

    @Inject
    public void setBackupLicense(BackupLicense backupLicense) {
        this.backupLicense = backupLicense;
    }

    @Inject
    public void setProtectionProxyHandler(ProtectionProxyHandler protectionProxyHandler) {
        this.protectionProxyHandler = protectionProxyHandler;
    }

    @Inject
    public void setLicenseServiceFactory(LicenseManagerServiceFactory licenseServiceFactory) {
        this.licenseManagerServiceFactory = licenseServiceFactory;
    }

    @Override
    public void perform(Workspace workspace, Object param) {
        // A param that is not a LicensedModule throws here, before the try block, so neither the
        // proxy nor the backup has been touched.
        LicensedModule moduleToDeactivate = (LicensedModule) param;

        try {
            protectionProxyHandler.setUpProxy();
            backupLicense.backup();
            Analytics.trackAction(ReadyApiActions.DEACTIVATE_LICENSE);

            boolean wasLicenseDeactivated = false;
            List<LicensedModule> modulesToSave = new ArrayList<>();

            LicenseManagerService licenseManagerService = licenseManagerServiceFactory.getLicenseManagerServiceForModule(moduleToDeactivate);
            if (canDeactivateLicense(licenseManagerService)) {
                int deactivationResult = licenseManagerService.deactivateLicense(UISupport.getMainFrame());

                // results 0 and 1 mean the deactivation failed
                if (deactivationResult == 0 || deactivationResult == 1) {
                    backupLicense.revertAllModulesExcept(modulesToSave);
                    UISupport.showErrorMessage("Failed to deactivate " + moduleToDeactivate.name() + " license. License is still active!");
                    return;
                }
                wasLicenseDeactivated = true;
                UISupport.showInfoMessage(moduleToDeactivate.name() + " license was deactivated successfully!");
                modulesToSave.add(moduleToDeactivate);

                // These steps run only after a successful deactivation: drop the in-memory
                // license, delete its file, then notify listeners asynchronously with reason
                // LICENSE_DEACTIVATED.
                licenseManagerService.invalidateLicense();
                licenseManagerService.deleteExistingLicense();

                ReadyApiCoreModule.getEventBus()
                        .postAsync(new LicenseLostMessage(moduleToDeactivate.name(), LicenseLostMessage.Reason.LICENSE_DEACTIVATED));
            } else if (licenseManagerService.isLicensePresent()) {
                UISupport.showInfoMessage(moduleToDeactivate.name() +
                        ": Deactivation is not required for floating/inactive/expired/Trial licenses!. It will skipped.");
            }

            // This message is reached by every path that did not deactivate, so the skip case
            // shows two messages in a row.
            if (!wasLicenseDeactivated) {
                UISupport.showInfoMessage("No license was deactivated!");
            }

        } finally {
            // This block also runs on the early return after a failed deactivation and on any
            // exception.
            backupLicense.clearBackUp();
            protectionProxyHandler.restore();
        }
    }

    public boolean canDeactivateLicense(LicenseManagerService licenseManagerService) {
        // All three conditions must hold. Because && short-circuits, getLicenseInfo is called only
        // for a valid license.
        return licenseManagerService.isLicenseValid() && !licenseManagerService.getLicenseInfo().isTrial()
                && !licenseManagerService.isFloatingLicense();
    }
}
