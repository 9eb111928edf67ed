/*
 * Sets a local analytics log path and installs a fresh core with analytics switched on. It builds
 * the initializer through a Guice injector that binds its four dependencies to the application's
 * shared instances, then tracks one action and polls the log until that action appears. A second
 * test checks the feature-flag manager's answers from its bundled data, including false for an
 * unknown flag.
 */
package com.welvitro.ready.core.analytics;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.SoapUI;
import com.eviware.soapui.settings.UISettings;
import com.google.inject.Guice;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.AnalyticsManager;
import com.welvitro.analytics.api.ProductInfo;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.core.optimizely.OptimizelyManager;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.analytics.ReadyApiProductInfo;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnalyticsInitializerTest {

    @TempDir
    Path dir;

    @Test
    void startsUsageTrackingThatOnlyWritesTheLocalLog() throws Exception {
        Path log = dir.resolve("analytics.log");
        // Set before the initializer is built, so tracked events are written to this file.
        System.setProperty("readyapi.analytics.log", log.toString());
        SoapUI.setSoapUICore(new DefaultSoapUICore(dir.toString(), dir.resolve("settings.xml").toString()), true);
        // Analytics is switched on explicitly, so this setting cannot suppress tracking.
        SoapUI.getSettings().setBoolean(UISettings.DISABLE_ANALYTICS, false);

        Guice.createInjector(binder -> {
            binder.bind(ProductInfo.class).to(ReadyApiProductInfo.class);
            binder.bind(LicenseManagerServiceFactory.class).toInstance(LicenseManagerServiceFactory.getInstance());
            binder.bind(ReadyApiEventBus.class).toInstance(ReadyApiCoreModule.getEventBus());
            binder.bind(AnalyticsManager.class).toInstance(Analytics.getAnalyticsManager());
        }).getInstance(AnalyticsInitializer.class);
        Analytics.getAnalyticsManager().trackAction("OpenProject", "Type", "REST");

        // Polls every 100 ms, up to 50 times or about 5 seconds, because the event reaches the log
        // some time after trackAction returns.
        for (int i = 0; i < 50 && !(Files.exists(log) && Files.readString(log).contains("OpenProject")); i++) {
            Thread.sleep(100);
        }
        // The logged form is the action name followed by its key and value in braces.
        assertTrue(Files.readString(log).contains("OpenProject{Type=REST}"));
    }

    @Test
    void decidesFeatureFlagsFromTheBundledDatafile() {
        OptimizelyManager manager = OptimizelyManager.getInstance();

        assertTrue(manager.isEnabled());
        assertTrue(manager.isImportAsyncApiEnabled());
        assertTrue(manager.isAmfEnabled());
        assertFalse(manager.isFeatureEnabled("no-such-flag"));
    }
}
