/*
 * Base for workspace actions that install licenses from a file and keep only the results that
 * work. The license server URL is fixed once at class load and can be replaced per subclass. The
 * two injected collaborators must be set before installLicensesFromFile runs, because it uses
 * both. Changes are undone through the caller's BackupLicense when a module ends up without a
 * valid license or when the file step fails.
 */
package com.welvitro.ready.license.action;

import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.google.inject.Inject;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.eviware.soapui.lic.InvalidLicenseException;
import com.welvitro.ready.license.protection.BackupLicense;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.util.InstallationResult;
import com.welvitro.ready.license.util.LicenseFileUtil;
import com.welvitro.ready.license.validation.LicenseInstallationValidator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class AbstractLicenseUpdateAction extends AbstractSoapUIAction<Workspace> {
    /**
     * Public and non-final, so any code can reassign it after the static block has run.
     */
    public static String LICENSE_SERVER_URL = "https://activation.example/";
    private static final String LICENSE_SERVER_URL_PROPERTY = "licenseServerUrl";

    static {
        // Runs once at class load; a missing or empty property leaves the default URL in place.
        String systemServer = System.getProperty(LICENSE_SERVER_URL_PROPERTY, null);
        if (StringUtils.hasContent(systemServer)) {
            LICENSE_SERVER_URL = systemServer;
        }
    }

    protected LicenseManagerServiceFactory licenseManagerServiceFactory;
    protected Set<LicenseInstallationValidator> licenseInstallationValidators;

    public AbstractLicenseUpdateAction(String name, String description) {
        super(name, description);
    }

    /**
     * The injector fills this set, which is passed to LicenseFileUtil to vet each license in the
     * file.
     */
    @Inject
    public void setLicenseInstallationValidators(Set<LicenseInstallationValidator> licenseInstallationValidators) {
        this.licenseInstallationValidators = licenseInstallationValidators;
    }

    /**
     * Subclasses may override this to use a different server than the static value.
     */
    protected String getLicenseServerUrl() {
        return LICENSE_SERVER_URL;
    }

    public InstallationResult installLicensesFromFile(BackupLicense backupLicense, File file, LicensedModule... modulesToInstall)
            throws IOException, InvalidLicenseException {
        try {
            // Installs from the file first, then keeps only those modules whose new license passes
            // validation after reinitialisation.
            InstallationResult installationResult = LicenseFileUtil.validateAndInstallLicensesFromFile(backupLicense, file, licenseInstallationValidators,
                    modulesToInstall);
            List<LicensedModule> modulesWithNewLicenses = installationResult.getModulesWithNewLicenses();

            List<LicensedModule> modulesWithValidLicenses = new ArrayList<>();
            // Each module with a newly installed license is reinitialised and saved. Only those
            // that then report a valid license are kept.
            for (LicensedModule module : modulesWithNewLicenses) {
                // Validity is checked only after initLicenseSupport and
                // saveTrialVersionAndInstallationType, so it reflects the state those calls leave.
                LicenseManagerService licenseManagerService = licenseManagerServiceFactory.getLicenseManagerServiceForModule(module);
                licenseManagerService.initLicenseSupport(false, true);
                licenseManagerService.saveTrialVersionAndInstallationType();

                if (licenseManagerService.isLicenseValid()) {
                    modulesWithValidLicenses.add(module);
                }
            }

            // Every other module goes back to its backed-up license. An empty list reverts all of
            // them.
            backupLicense.revertAllModulesExcept(modulesWithValidLicenses);

            // Only the valid modules are reported as new. For example, if A, B and C got new
            // licenses and only A is valid, the result lists A, and B and C are reverted.
            // Reserve-license modules pass through unchanged.
            return new InstallationResult(modulesWithValidLicenses, installationResult.getModulesWithReserveLicense());
        } catch (IOException | InvalidLicenseException e) {
            // Only these two exception types revert every module before rethrowing; a runtime
            // exception skips the revert.
            backupLicense.revert();
            throw e;
        }
    }

    /**
     * Must be injected before installLicensesFromFile, which looks up one service per module
     * through this factory.
     */
    @Inject
    public void setLicenseManagerServiceFactory(LicenseManagerServiceFactory licenseManagerServiceFactory) {
        this.licenseManagerServiceFactory = licenseManagerServiceFactory;
    }
}
