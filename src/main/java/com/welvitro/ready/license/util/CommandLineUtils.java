/*
 * Console helpers for a headless run: yes/no and free-text prompts on standard input, collecting
 * customer details into a Customer, and checking or deactivating a module license.
 * checkLicenseForModule fetches the module's LicenseManagerService, and only when its license is
 * invalid does it sync the analytics setting from a marker file and then prompt in headless mode.
 * SwingUtils.exit is called with code 9 when no valid license results or any Throwable occurs. The
 * analytics flag is written into the shared SoapUI core settings and saved at once.
 */
package com.welvitro.ready.license.util;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.swing.SwingUtils;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;

import dev.entities.Customer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * License helper functions
 */
public class CommandLineUtils {
    private static final Logger LOG = LoggerFactory.getLogger(CommandLineUtils.class);

    /**
     * Built once at class load; each %n becomes the platform line separator.
     */
    public static final String LICENSE_NOT_VALID_MESSAGE =
            String.format("%n*************************************************************************************%n" +
                    "INVALID LICENSE%n" +
                    "The license you have supplied is invalid%n" +
                    "This error will occur if you haven't activated your license yet%n" +
                    "For instructions on how to activate your license, go to%n" +
                    "%n" +
                    "Follow the guidelines on the website, then retry this procedure%n" +
                    "Shutting down...%n" +
                    "*************************************************************************************%n");

    /**
     * The answer counts as yes if it contains a y or Y anywhere, so "yes" and "okay" both return
     * true, while an empty line returns false.
     */
    public static boolean userConfirmsToYesNoPrompt(String header, String message) {
        System.out.println(header);
        System.out.print(message + " [y/N]: ");
        if (new Scanner(System.in).nextLine().toLowerCase().contains("y")) {
            return true;
        }

        return false;
    }

    public static String readLine(String message) {
        System.out.println(message);
        return new Scanner(System.in).nextLine();
    }

    /**
     * Prompts for eleven fields in the fixed order of the keys list, reading exactly one line per
     * field; a blank answer is stored as an empty string rather than skipped.
     */
    public static Customer readCustomerInfo() {

        List<String> keys = new ArrayList<>();
        keys.add(Customer.PROPERTY_TITLE);
        keys.add(Customer.PROPERTY_FIRST_NAME);
        keys.add(Customer.PROPERTY_LAST_NAME);
        keys.add(Customer.PROPERTY_COMPANY);
        keys.add(Customer.PROPERTY_ADDRESS);
        keys.add(Customer.PROPERTY_CITY);
        keys.add(Customer.PROPERTY_STATE);
        keys.add(Customer.PROPERTY_COUNTRY);
        keys.add(Customer.PROPERTY_PHONE);
        keys.add(Customer.PROPERTY_EMAIL);
        keys.add(Customer.PROPERTY_ZIP);

        HashMap<String, String> map = new HashMap<String, String>();
        System.out.println("Please provide following customer information for license activation");

        Scanner scanner = new Scanner(System.in);

        for (String key : keys) {
            System.out.println(key + " :");
            map.put(key, scanner.nextLine());
        }

        Customer customer = new Customer();
        customer.fromHashMap(map);

        return customer;
    }

    /**
     * Analytics are synced before prompting, so the setting is saved even if the prompt later
     * throws.
     */
    public static void checkLicenseForModule(LicenseManagerServiceFactory factory, LicensedModule module) {
        try {
            // check license for the module
            LicenseManagerService licenseManagerService = factory.getLicenseManagerServiceForModule(module);
            if (!licenseManagerService.isLicenseValid()) {
                updateAnalyticsSetting();
                promptForLicense(licenseManagerService);
            }
        } catch (Throwable e) {
            // The full stack trace is logged only when debug logging is on; otherwise just the
            // message. The rethrow runs only if exit returns.
            if (LOG.isDebugEnabled()) {
                LOG.error("Failed to validate license.", e);
            } else {
                LOG.error("Failed to validate license. Reason: " + e.getMessage());
            }
            SwingUtils.exit(9);
            throw new RuntimeException(e);
        }
    }

    private static void promptForLicense(LicenseManagerService licenseManagerService) throws Exception {
        // short pause before prompting
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // ignored
        }

        // Validity is read again afterwards because the prompt may or may not have activated a
        // license.
        licenseManagerService.promptForLicenseInHeadlessMode();
        // license missing, user did not activate it either, quit!
        if (!licenseManagerService.isLicenseValid()) {
            LOG.error("No valid license found, shutting down.");
            SwingUtils.exit(9);
        }
    }

    public static void deactivateLicense(LicenseManagerService licenseManagerService) {
        // no valid license, nothing to deactivate, quit!
        if (!licenseManagerService.isLicenseValid()) {
            LOG.error("No license to deactivate, shutting down.");
            SwingUtils.exit(-1);
        }
        // A nonzero result from deactivateLicense is treated as success and leads to exit code 0;
        // zero leads to -1.
        if (licenseManagerService.deactivateLicense(null) != 0) {
            LOG.info("License deactivated successfully.");
            SwingUtils.exit(0);
        } else {
            LOG.info("Failed to deactivate license.");
            SwingUtils.exit(-1);
        }
    }

    private static void updateAnalyticsSetting() {
        // analytics stay enabled only if analytics.dat exists
        setAnalyticsDisabled(!isAnalyticsEnabled());
    }

    public static boolean isAnalyticsEnabled() {
        // A relative path, so the file is looked up in the process's working directory.
        return (new File("analytics.dat")).exists();
    }

    public static void setAnalyticsDisabled(boolean disabled) {
        // A save failure is only logged, so callers such as updateAnalyticsSetting carry on
        // without an exception.
        SoapUI.getSoapUICore().getSettings().setBoolean(UISettings.DISABLE_ANALYTICS, disabled);
        try {
            SoapUI.getSoapUICore().saveSettings();
        } catch (Exception e) {
            LOG.error("Failed to save settings", e);
        }
    }
}
