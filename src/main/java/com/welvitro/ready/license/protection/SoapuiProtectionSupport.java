/*
 * Owns the protection launcher adapter of one licensed module and routes every license operation
 * through it: reading, validating, headless activation, reading a candidate file without keeping
 * it, deleting and unlocking. The constructor builds the adapter from the module's launcher
 * settings. Several operations rebuild it with initProtectionLauncher followed by init, so the
 * reader sees the current files on disk. init has to run before checkLicense, because only init
 * hands the LicenseState to the adapter; without it a passing license updates no state.
 * readLicense and checkLicense are synchronized on this object.
 */
package com.welvitro.ready.license.protection;

import com.eviware.soapui.SoapUI;
import com.google.inject.Inject;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseReaderIssueResolver;
import com.jp.protection.pub.launch.ProtectionLauncherConfigReader;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.license.LicenseData;
import com.welvitro.ready.license.LicenseState;
import com.welvitro.ready.license.analytics.ReadyApiLicenseAnalytics;
import com.welvitro.ready.license.events.LicenseLostMessage;
import com.eviware.soapui.impl.protection.ExpireDateNotSetException;
import com.welvitro.ready.license.protection.floating.ReadyRmiLicensingServiceProvider;
import com.welvitro.ready.license.util.LicenseUtil;
import com.welvitro.ready.util.ReadyTools;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.apache.commons.io.FileUtils;

/**
 * Central access point to protection layer.
 */
public class SoapuiProtectionSupport {
    private static final String SECURITY_ALGORITHM = "RSA - SunJCE - 512";
    public static final String TRIAL = "trial";

    /**
     * Replaced on every initProtectionLauncher call, so a reference taken from it goes stale after
     * a rebuild.
     */
    protected ProtectionLauncherAdapter protectionLauncher;
    private final LicensedModule licensedModule;
    private final LicenseState licenseState;
    /**
     * Chooses between the headless and the graphical adapter in createLauncherAdapter.
     */
    private final boolean headless;
    /**
     * Set by method injection after construction; trackActivationRequired swallows the failure if
     * it is still null.
     */
    private ReadyApiLicenseAnalytics licenseAnalytics;

    @Inject
    public SoapuiProtectionSupport(LicenseState licenseState, LicensedModule licensedModule, boolean headless) {
        this.headless = headless;

        // Checked before initProtectionLauncher, which takes the launcher settings path from the
        // module.
        if (licensedModule == null) {
            throw new IllegalStateException("Licensed Module can't be null!");
        }
        this.licensedModule = licensedModule;

        this.licenseState = licenseState;
        // The adapter exists right after construction, but it has no LicenseState until init runs.
        initProtectionLauncher();
    }

    @Inject
    public void setReadyApiLicenseAnalytics(ReadyApiLicenseAnalytics licenseAnalytics) {
        this.licenseAnalytics = licenseAnalytics;
    }

    public synchronized License readLicense() {
        return protectionLauncher.getLicenseReader().getLicense();
    }

    public String getLicenseFilePath() {
        return licenseFile().getAbsolutePath();
    }

    /**
     * Reads a license file through this module's reader without leaving it installed. The current
     * .key and .dat files are backed up, the given file is copied over the license file and read,
     * and then the backup is restored, or the copied file is deleted when nothing was backed up. A
     * null file just reads the installed license.
     */
    public LicenseData createLicenseDataForLicenseFile(File licenseFile) throws IOException {
        File licenseBackup = backupLicenseFiles();

        LicenseReaderIssueResolver issueResolver = protectionLauncher.getLicenseReader().getIssueResolver();

        try {
            if (licenseFile != null) {
                // Clearing the issue resolver stops the reader from acting on problems with the
                // candidate file; the finally block puts the previous resolver back.
                protectionLauncher.getLicenseReader().setIssueResolver(null);
                FileUtils.copyFile(licenseFile, protectionLauncher.getLicenseReader().getLicenseFile());
            }

            return getLicenseData();
        } finally {
            protectionLauncher.getLicenseReader().setIssueResolver(issueResolver);

            if (licenseBackup != null) {
                try {
                    restoreLicenseBackup(licenseBackup);
                } catch (ExpireDateNotSetException e) {
                    // A restored license without an expiry date is only printed, so the data read
                    // from the candidate is still returned.
                    e.printStackTrace();
                }
            } else {
                // With no earlier license, only the copied .key file is removed.
                if (licenseFile().exists()) {
                    licenseFile().delete();
                }
            }
        }
    }

    /**
     * Returns null when the file is absent or the reader returns no license.
     */
    public LicenseData getLicenseData() throws IOException {
        LicenseData licenseData = null;
        if (new File(getLicenseFilePath()).exists()) {
            License license = readLicense();
            if (license != null) {
                licenseData = new LicenseData(LicenseUtil.initOldStyleLicense(license));
                licenseData.setLicensedModule(licensedModule);
            }
        }

        return licenseData;
    }

    /**
     * Builds a new adapter from the classpath launcher settings and registers its licensing
     * servers; it does not run init.
     */
    public void initProtectionLauncher() {
        final ProtectionLauncherConfigReader configReader = new ProtectionLauncherConfigReader();
        configReader.setDecryptKeyBytes(licensedModule.getDecryptionKeyBytes());
        configReader.setSecurityAlgorithm(SECURITY_ALGORITHM);
        final String launcherFilePath = licensedModule.getLauncherFilePath();
        protectionLauncher = createLauncherAdapter(configReader, launcherFilePath, headless);
        ReadyRmiLicensingServiceProvider.registerProvider(protectionLauncher.getLauncherConfig());
    }

    private ProtectionLauncherAdapter createLauncherAdapter(ProtectionLauncherConfigReader configReader, String launcherFilePath,
                                                            boolean headless) {
        ProtectionLauncherAdapter launcher = null;
        try {
            if (headless) {
                launcher = new HeadlessProtectionLauncherAdapter(configReader.read(SoapuiProtectionSupport.class, launcherFilePath), licensedModule);
            } else {
                launcher = new GraphicalProtectionLauncherAdapter(configReader.read(SoapuiProtectionSupport.class, launcherFilePath), null, licensedModule);
            }

            launcher.init();
        } catch (final IOException e) {
            // On an IOException the error is logged and null is returned.
            SoapUI.logError(e, "Could not read the Protection Launcher configuration file (launcher.png)");
        }
        return launcher;
    }

    /**
     * Copies every backed-up file back into the license folder and deletes the backup directory,
     * ignoring a failure to delete it. It then rebuilds and re-initialises the launcher so that it
     * reads the restored files.
     */
    private void restoreLicenseBackup(File licenseBackup) throws IOException, ExpireDateNotSetException {
        File[] files = licenseBackup.listFiles();
        if (files != null) {
            for (File file : files) {
                FileUtils.copyFile(file, new File(licenseFile().getParentFile(), file.getName()));
            }
        }
        try {
            FileUtils.deleteDirectory(licenseBackup);
        } catch (IOException e) {
            // silently fail to delete directory
        }

        initProtectionLauncher();
        init();

        // A restored license that has already expired is not rechecked; one still in date is
        // checked with reporting on.
        if (!protectionLauncher.getLicenseReader().getLicense().getLicenseExpireDate().before(new Date())) {
            checkLicense(false);
        }
    }

    /**
     * Copies the .key file, and the matching .dat file if it exists, into a fresh temporary
     * directory; for example api-test.key also brings api-test.dat. null means no license file
     * existed.
     */
    private File backupLicenseFiles() throws IOException {
        final File file = licenseFile();
        if (file.exists()) {
            File tempDirectory = ReadyTools.createTemporaryDirectory();
            FileUtils.copyFile(file, new File(tempDirectory, file.getName()));

            File dat = new File(file.getAbsolutePath().replaceAll(".key$", ".dat"));
            if (dat.exists()) {
                FileUtils.copyFile(dat, new File(tempDirectory, dat.getName()));
            }

            return tempDirectory;
        }
        return null;
    }

    /**
     * Rejects a license the reader cannot return (IllegalStateException) or one with no expiry
     * date (ExpireDateNotSetException); only after both pass does the adapter get the LicenseState
     * that checkLicense updates.
     */
    public void init() throws ExpireDateNotSetException {
        final License license = readLicense();
        if (license == null) {
            throw new IllegalStateException("No license available!");
        }

        if (license.getLicenseExpireDate() == null) {
            throw new ExpireDateNotSetException("License without expire date");
        }

        protectionLauncher.initLicenseListener(licenseState);
    }

    /**
     * Records analytics first, then validates; suppressed true keeps the adapter from reporting a
     * problem.
     */
    public synchronized boolean checkLicense(boolean suppressed) throws HeadlessException {
        trackActivationRequired();
        return protectionLauncher.checkLicense(suppressed);
    }

    /**
     * Any failure here, including a missing license or missing analytics, is ignored, so tracking
     * never stops the check that follows.
     */
    private void trackActivationRequired() {
        try {
            LicenseHostPro licenseHost = (LicenseHostPro) protectionLauncher.getLicenseHost();
            if (requiresActivation(licenseHost)) {
                licenseAnalytics.trackLicenseRequiresActivationEvent(licenseHost, licensedModule);
            }
        } catch (Exception ignored) {
            //ignore errors
        }
    }

    private boolean requiresActivation(final LicenseHostPro licenseHost) {
        // Activation is needed for a fixed, non-trial license whose activation key differs from
        // the key the host gives for this machine.
        return !isTrialLicense() && !isFloating() && !licenseHost.getActivationKey().equals(licenseHost.getLicense().getActivationKey());
    }

    public String getLicenseActivationTimeString() {
        // Gives an empty string when no activation time has been stored.
        return protectionLauncher.getLicenseHost().loadSecretStorageProperty("activationTime", "");
    }

    /**
     * For a fixed, non-trial license whose "pr.ak" key differs from the host's key, it activates
     * through the first configured licensing server and throws with the resolver's message on
     * failure. activationKey stays null for a trial license, for a floating license and for a
     * fixed license without "pr.ak". A non-trial license with a null key makes the launcher
     * rebuild from disk. The license is then checked with reporting on.
     */
    public boolean checkHeadlessLicense() throws ExpireDateNotSetException, IOException {
        boolean trialLicense = isTrialLicense();
        String activationKey = null;
        if (!trialLicense && !isFloating()) {
            activationKey = protectionLauncher.getLicenseHost().getLicense().getProperty("pr.ak", null);
            if (!((LicenseHostPro) protectionLauncher.getLicenseHost()).getActivationKey().equals(activationKey)) {
                HeadlessLicenseIssueResolver issueResolver = new HeadlessLicenseIssueResolver(protectionLauncher.getProductInfo(),
                        protectionLauncher.getLauncherConfig().getFacadeConnectionConfigs()[0]);

                LicenseActivationResult licenseActivationResult = issueResolver.activateLicense(protectionLauncher.getLicenseHost(),
                        licensedModule);
                if (!licenseActivationResult.isActivationSuccessful()) {
                    throw new IllegalStateException(licenseActivationResult.getMessage());
                }
            }
        }
        if (!trialLicense && activationKey == null) {
            initProtectionLauncher();
            init();
        }
        return checkLicense(false);
    }

    private boolean isTrialLicense() {
        // Matches the LicenseType property exactly; a license without the property counts as
        // standard.
        return TRIAL.equals(protectionLauncher.getLicenseHost().getLicense().getProperty("LicenseType", "standard"));
    }

    public int deactivateLicense(final Component parent) {
        // The adapter reports a refusal and returns 0 in every case.
        return protectionLauncher.deactivateLicense(parent);
    }

    public boolean isFloating() {
        // Without a license file this is false, even if the reader still holds a license.
        if (!isLicenseFilePresent()) {
            return false;
        }
        final License license = protectionLauncher.getLicenseReader().getLicense();
        // Compares the licensing model of the license that was read with 4.
        return license != null && license.getUserLicensingModel() == 4;
    }

    public void deleteExistingLicenseAndReInitializeLauncher() throws IOException, ExpireDateNotSetException {
        deleteExistingLicense();
        initProtectionLauncher();
        init();
    }

    public void deleteExistingLicense() {
        File file = licenseFile();
        file.delete();
        // Also deletes the .dat file next to the license; neither delete result is checked.
        File datFile = new File(file.getAbsolutePath().replaceAll(".key$", ".dat").toLowerCase());
        datFile.delete();
    }

    public void unlockFloatingLicense() {
        ((LicenseHostPro) protectionLauncher.getLicenseHost()).unlockLicense();
        ReadyApiCoreModule.getEventBus().postAsync(
                new LicenseLostMessage(licensedModule.name(), LicenseLostMessage.Reason.LICENSE_LOCK_REVOKED));
        deleteExistingLicense();
    }

    public boolean isLicenseFilePresent() {
        // Uses the current reader's file, so it follows the launcher settings rather than
        // LicensedModule.getLicenseFilePath.
        return new File(getLicenseFilePath()).exists();
    }

    private File licenseFile() {
        return protectionLauncher.getLicenseReader().getLicenseFile();
    }

    public String getFloatingLicenseServerAddress() {
        // Gives null when no server address has been stored.
        return protectionLauncher.getLicenseHost().loadSecretStorageProperty("licensingServerAddress", null);
    }
}
