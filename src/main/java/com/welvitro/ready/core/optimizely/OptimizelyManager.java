/*
 * Builds a lazily created singleton that answers feature-flag questions through the Optimizely
 * SDK, sending a per-user attribute map that describes the installation and its licenses. The
 * constructor fills every attribute, picks the SDK key from the OptimizelyDevMode system property,
 * reads the OptimizelyDisabled property, and only then creates the client. The key decides both
 * the remote project and the name of the bundled fallback datafile. Each flag check refreshes the
 * license- and time-dependent attributes while holding the lock on the shared static map, then
 * asks the client. If no remote config is obtained, a client built from the bundled JSON resource
 * is used instead.
 */
package com.welvitro.ready.core.optimizely;

import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.tools.WorkspaceUtils;
import com.optimizely.ab.Optimizely;
import com.optimizely.ab.OptimizelyFactory;
import com.welvitro.analytics.AnalyticsUtils;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.core.ReadyApiPaths;
import com.welvitro.ready.license.LicenseInfo;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.module.ModuleLicenseType;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.util.LicenseUtil;
import com.welvitro.ready.util.ReadyTools;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.commons.io.IOUtils;

public class OptimizelyManager {

    private static final String devSdkKey = "DEV_SDK_KEY_PLACEHOLDER";
    private static final String sdkKey = "SDK_KEY_PLACEHOLDER";

    private static final int INVALID_VALUE = -1;
    private static final String DASH = "-";
    private static final String COMMA = ",";

    /**
     * Shared attribute map sent with every flag check; keys are the strings written by the record
     * methods, and checkFeatureEnabled synchronizes on this map while refreshing and evaluating.
     */
    private static final Map<String, Object> attributes = new HashMap<>();

    private static final String TEST_LABEL = "TEST";
    private static final String PERFORMANCE_LABEL = "PERFORMANCE";
    private static final String VIRTUALIZATION_LABEL = "VIRTUALIZATION";
    private static final String BUNDLE_LABEL = "BUNDLE";

    private static final String WINDOWS_OS_NAME = "Windows";
    private static final String MAC_OS_NAME = "macOS";
    private static final String LINUX_OS_NAME = "Linux/Unix";
    private static final String OTHER_OS_NAME = "Other";

    private static final String CONFIG_RESOURCE_PATH = "/com/optimizely/";
    private static final String WEB_CONFIG_FALLBACK_MESSAGE = "Optimizely can't load config from the Web and will try to load local config.";
    private static final String LOCAL_CONFIG_LOAD_ERROR = "Failed to load local Optimizely config.";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile OptimizelyManager instance;
    private static Optimizely optimizely;
    /**
     * Chosen key, set by initSdkKey; initOptimizely and getConfigFileName both read it, so it must
     * be set before them.
     */
    private static String sdkKey2;
    private static boolean enabled;

    /**
     * The steps run in this order because initOptimizely and its local fallback both derive from
     * sdkKey2, which initSdkKey sets.
     */
    private OptimizelyManager() {
        recordAllAttributes();

        initSdkKey();

        initEnabledFlag();

        initOptimizely();
    }

    public static OptimizelyManager getInstance() {
        if (instance == null) {
            synchronized (OptimizelyManager.class) {
                if (instance == null) {
                    instance = new OptimizelyManager();
                }
            }
        }

        return instance;
    }

    /**
     * Each record method follows the same pattern: start from a fallback value, try the lookup,
     * log any exception, and always put an entry so the key is present in the map. Here the
     * fallback is "-1".
     */
    private void recordApplicationVersion() {
        String value = String.valueOf(INVALID_VALUE);

        try {
            value = getApplicationVersion();
        } catch (Exception e) {
            Logging.logError(e);
        }

        attributes.put("application-version", value);
    }

    private void recordFirstSeenTime() {
        long value = INVALID_VALUE;

        try {
            value = getFirstSeenTime();
        } catch (Exception e) {
            Logging.logError(e);
        }

        attributes.put("first-seen-ts", value);
    }

    private void recordEmployeeFlag() {
        boolean value = false;

        try {
            value = hasEmployeeLicense();
        } catch (Exception e) {
            Logging.logError(e);
        }

        attributes.put("smartbear-employee", value);
    }

    private void recordTrialUser() {
        // Defaults to true, so a user whose license lookup throws is reported as a trial user.
        boolean value = true;

        try {
            value = isTrialUser();
        } catch (Exception e) {
            Logging.logError(e);
        }

        attributes.put("trial-user", value);
    }

    private void recordLastSeenTime() {
        long value = INVALID_VALUE;

        try {
            value = getCurrentTimeMillis();
        } catch (Exception e) {
            Logging.logError(e);
        }

        attributes.put("last-seen-ts", value);
    }

    private void recordOperatingSystem() {
        String value = "";

        try {
            value = getOperatingSystemName();
        } catch (Exception e) {
            Logging.logError(e);
        }

        attributes.put("operating-system", value);
    }

    private void recordUserLicenses() {
        String value = "";

        try {
            value = getUserLicenses();
        } catch (Exception e) {
            Logging.logError(e);
        }

        attributes.put("user-licenses", value);
    }

    /**
     * Full initial set; refreshAttributes later updates only trial status, licenses and last-seen
     * time, while the other four keep their construction-time values.
     */
    private void recordAllAttributes() {
        recordTrialUser();

        recordUserLicenses();

        recordApplicationVersion();

        recordEmployeeFlag();

        recordOperatingSystem();

        recordFirstSeenTime();

        recordLastSeenTime();
    }

    @Nonnull
    private String getApplicationVersion() {
        return ReadyApiCoreModule.READY_API_VERSION;
    }

    /**
     * Joins the resource's lines with no separator. On a read failure it logs and returns whatever
     * was read so far, which initOptimizely still passes to the datafile builder.
     */
    private String loadLocalConfig() {
        StringBuilder sb = new StringBuilder();

        // For a key "abc" the resource name becomes "/com/optimizely/abc.json".
        String resourceName = CONFIG_RESOURCE_PATH.concat(getConfigFileName());

        try (InputStream in = getClass().getResourceAsStream(resourceName)) {
            List<String> lines = IOUtils.readLines(in, StandardCharsets.UTF_8);

            for (String line : lines) {
                sb.append(line);
            }
        } catch (java.io.UncheckedIOException | IOException e) {
            Logging.log(LOCAL_CONFIG_LOAD_ERROR);
            Logging.logError(e);
        }

        return sb.toString();
    }

    private String getConfigFileName() {
        return sdkKey2.concat(".json");
    }

    private long getFirstSeenTime() {
        long result;

        try {
            // The creation time of the ReadyAPI data directory serves as the first-seen timestamp;
            // an IOException yields -1.
            result = Files.readAttributes(ReadyApiPaths.readyApiDataDir(), BasicFileAttributes.class).creationTime().toMillis();
        } catch (IOException e) {
            Logging.logError(e);

            result = INVALID_VALUE;
        }

        return result;
    }

    private long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    private String getFixedOrFloating(LicenseManagerService service) {
        return LicenseUtil.fixedOrFloating(service);
    }

    private String getOperatingSystemName() {
        String result;

        if (ReadyTools.isWindows()) {
            result = WINDOWS_OS_NAME;
        } else if (ReadyTools.isMac()) {
            result = MAC_OS_NAME;
        } else if (ReadyTools.isLinux()) {
            result = LINUX_OS_NAME;
        } else {
            result = OTHER_OS_NAME;
        }

        return result;
    }

    private String getLicenseTypeName(LicenseManagerService service) {
        // The license type's text plus a trailing dash, so it joins directly with the next segment
        // in getUserLicenses.
        return LicenseUtil.getModuleLicenseType(service).toString().concat(DASH);
    }

    /**
     * Maps the licensed module to a product-area label ending in a dash; modules outside the
     * switch give an empty string, so no stray dash is added.
     */
    private String getModuleLabel(LicenseManagerService service) {
        String label;

        LicensedModule module = service.getLicensedModule();

        switch (module) {
            case SoapUIPro:
            case SoapUING: {
                label = TEST_LABEL;
                break;
            }
            case loadUI: {
                label = PERFORMANCE_LABEL;
                break;
            }
            case ServiceV: {
                label = VIRTUALIZATION_LABEL;
                break;
            }
            case ReadyAPIBundle: {
                label = BUNDLE_LABEL;
                break;
            }
            default:
                label = "";
        }

        if (StringUtils.isNullOrEmpty(label)) {
            return "";
        }

        return label.concat(DASH);
    }

    /**
     * Only load modules get a suffix: a VU limit of 50 gives "-50". Other modules, or null license
     * info, give "".
     */
    private String getVuLimitSuffix(LicenseManagerService service) {
        String result = "";

        if (LicensedModule.loadUI.equals(service.getLicensedModule())) {
            LicenseInfo licenseInfo = service.getLicenseInfo();

            if (licenseInfo != null) {
                result = DASH.concat(String.valueOf(licenseInfo.getVuLimit()));
            }
        }

        return result;
    }

    private String getUniqueUserId() {
        return AnalyticsUtils.getOrCreateUniqueUserId();
    }

    /**
     * One entry per non-trial license manager, made of module label, license type, fixed/floating
     * text and VU suffix, comma-separated and upper-cased. For example, label "PERFORMANCE-", type
     * text "pro-", fixed/floating text "fixed" and limit 50 give "PERFORMANCE-PRO-FIXED-50". With
     * no non-trial licenses the result is "".
     */
    private String getUserLicenses() {
        StringBuilder sb = new StringBuilder();

        for (LicenseManagerService licenseManagerService : LicenseManagerServiceFactory.getInstance().getReadyApiLicenseManagers()) {
            if (ModuleLicenseType.TRIAL.equals(LicenseUtil.getModuleLicenseType(licenseManagerService))) {
                continue;
            }

            sb.append(getModuleLabel(licenseManagerService))
                    .append(getLicenseTypeName(licenseManagerService))
                    .append(getFixedOrFloating(licenseManagerService))
                    .append(getVuLimitSuffix(licenseManagerService)).append(COMMA);
        }

        // drop the trailing separator, if any license was appended
        int lastComma = sb.lastIndexOf(COMMA);
        if (lastComma >= 0) {
            sb.delete(lastComma, sb.length());
        }

        return sb.toString().toUpperCase();
    }

    /**
     * Optimizely stays enabled unless the property parses as true; any other non-empty value, such
     * as "yes", parses as false and leaves it enabled.
     */
    private void initEnabledFlag() {
        String value = System.getProperty("OptimizelyDisabled");

        if (StringUtils.isNullOrEmpty(value)) {
            OptimizelyManager.enabled = true;
        } else {
            OptimizelyManager.enabled = !Boolean.parseBoolean(value);
        }
    }

    /**
     * The remote config counts as loaded only when the default instance exists and returns a
     * non-null config. Otherwise any partly built client is closed before being replaced by one
     * built from the local datafile, so a single client remains referenced.
     */
    private void initOptimizely() {
        boolean webConfigLoadFailed = true;

        try {
            optimizely = OptimizelyFactory.newDefaultInstance(sdkKey2);

            if (optimizely != null) {
                if (optimizely.getOptimizelyConfig() != null) {
                    webConfigLoadFailed = false;
                }
            }
        } catch (Exception e) {
            Logging.logError(e);
        }

        if (webConfigLoadFailed) {
            Logging.log(WEB_CONFIG_FALLBACK_MESSAGE);

            String configData = loadLocalConfig();

            if (optimizely != null) {
                optimizely.close();
            }

            optimizely = Optimizely.builder().withDatafile(configData).build();
        }
    }

    private void initSdkKey() {
        if (isDevMode()) {
            OptimizelyManager.sdkKey2 = devSdkKey;
        } else {
            OptimizelyManager.sdkKey2 = sdkKey;
        }
    }

    /**
     * True when Optimizely is disabled or the AsyncAPI import flag is on for this user.
     */
    public boolean isImportAsyncApiEnabled() {
        // The short-circuit means a disabled manager never refreshes attributes or calls the SDK.
        return !isEnabled() || isFeatureEnabled(OptimizelyFeatures.IMPORT_ASYNC_API);
    }

    /**
     * Uses the singleton rather than this. When the flag is off, the method still returns true if
     * the workspace already contains AMF test steps.
     */
    public boolean isAmfEnabled() {
        OptimizelyManager manager = getInstance();

        if (!manager.isEnabled()) {
            return true;
        }

        if (manager.isFeatureEnabled(OptimizelyFeatures.PROTOCOL_AMF)) {
            return true;
        }

        return WorkspaceUtils.getInstance().isContainsAmfTestSteps();
    }

    /**
     * Only a value that parses as true selects the dev key; a missing or empty property gives
     * false.
     */
    private boolean isDevMode() {
        String value = System.getProperty("OptimizelyDevMode");

        if (StringUtils.isNullOrEmpty(value)) {
            return false;
        }

        return Boolean.parseBoolean(value);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The Optimizely user id is the analytics user id, which AnalyticsUtils fetches or creates.
     */
    public boolean isFeatureEnabled(String featureFlag) {
        String userId = getUniqueUserId();

        return checkFeatureEnabled(featureFlag, userId);
    }

    /**
     * Holding the map's lock keeps the refresh and the evaluation on one consistent attribute set
     * when threads check flags concurrently.
     */
    private boolean checkFeatureEnabled(String featureFlag, String userId) {
        synchronized (attributes) {
            refreshAttributes();

            return optimizely.isFeatureEnabled(featureFlag, userId, attributes);
        }
    }

    /**
     * Returns true at the first license manager whose license info satisfies
     * LicenseUtil.hasLicenseDataWithSBemail; managers with null info are skipped.
     */
    private boolean hasEmployeeLicense() {
        for (LicenseManagerService licenseManagerService : LicenseManagerServiceFactory.getInstance().getReadyApiLicenseManagers()) {
            LicenseInfo licenseInfo = licenseManagerService.getLicenseInfo();

            if (licenseInfo == null) {
                continue;
            }

            if (LicenseUtil.hasLicenseDataWithSBemail(licenseInfo)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A single PRO license anywhere makes the user non-trial; no license managers at all means
     * trial.
     */
    private Boolean isTrialUser() {
        for (LicenseManagerService licenseManagerService : LicenseManagerServiceFactory.getInstance().getReadyApiLicenseManagers()) {
            ModuleLicenseType licenseType = LicenseUtil.getModuleLicenseType(licenseManagerService);

            if (ModuleLicenseType.PRO.equals(licenseType)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Refreshes only the values that can change while the application runs: the license-derived
     * attributes and the last-seen time.
     */
    private void refreshAttributes() {
        recordTrialUser();

        recordUserLicenses();

        recordLastSeenTime();
    }
}
