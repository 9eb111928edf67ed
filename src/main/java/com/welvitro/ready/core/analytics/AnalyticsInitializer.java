/*
 * Sets up usage analytics once the object is built by Guice: the constructor subscribes to the
 * event bus, and the @Inject method initializeAnalytics runs as part of that same injection.
 * Providers are registered at once when analytics is not disabled, or after the user agrees in a
 * Swing confirm dialog. Declining stores the current major version, so the question comes back
 * only after a major upgrade. A later license update that passes the startup license check removes
 * every registered provider.
 */
package com.welvitro.ready.core.analytics;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.plugins.Version;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.google.inject.Inject;
import com.welvitro.analytics.AnalyticsManager;
import com.welvitro.analytics.api.ProductInfo;
import com.welvitro.analytics.impl.GoogleAnalyticsProviderFactory;
import com.welvitro.analytics.impl.KeenIOProviderFactory;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.analytics.ReadyApiLicenseAnalytics;
import com.welvitro.ready.license.events.LicenseUpdatedMessage;
import com.welvitro.ready.license.util.LicenseUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.swing.SwingUtilities;

import net.engio.mbassy.listener.Handler;

public class AnalyticsInitializer {

	/**
	 * System property that, when "true", disables analytics even if the stored setting does not.
	 */
	public static final String READYAPI_DISABLE_ANALYTICS = "readyapi.disableAnalytics";
	private static final String analyticsTrackingId = "YOUR_GA_TRACKING_ID";

	private final AnalyticsManager analyticsManager;
	private final ProductInfo productInfo;
	private final String version;
	private final LicenseManagerServiceFactory licenseManagerServiceFactory;

	@Inject
	public AnalyticsInitializer(AnalyticsManager analyticsManager, ProductInfo productInfo,
			LicenseManagerServiceFactory licenseManagerServiceFactory, ReadyApiEventBus bus) {
		this.analyticsManager = analyticsManager;
		this.productInfo = productInfo;
		this.version = productInfo.getVersion();
		this.licenseManagerServiceFactory = licenseManagerServiceFactory;
		// Registering here is what lets handleLicenseUpdate receive LicenseUpdatedMessage from the
		// bus.
		bus.register(this);
	}

	@Inject
	public void initializeAnalytics() {
		// When this license check passes, nothing is set up: no executor, no prompt and no
		// providers.
		if (LicenseUtil.hasLicenseWithSmartBearEmail(licenseManagerServiceFactory)) {
			return;
		}

		// Five worker threads send analytics data. Each keeps the default factory's thread name
		// but has the "pool-N-" part replaced, so "pool-2-thread-1" becomes a fixed analytics
		// prefix followed by "thread-1".
		analyticsManager.setExecutorService(Executors.newFixedThreadPool(5, new ThreadFactory() {
			private ThreadFactory defaultThreadFactory = Executors.defaultThreadFactory();

			public Thread newThread(Runnable r) {
				Thread thread = defaultThreadFactory.newThread(r);
				thread.setName(thread.getName().replaceAll("pool-\\d+-", "smartbear-analytics-"));
				return thread;
			}
		}));

		Settings settings = SoapUI.getSettings();
		// The setting defaults to !isCommandLine(). In the GUI, analytics therefore counts as
		// disabled until the user opts in. On the command line it stays enabled unless the setting
		// or the system property turns it off.
		if (settings.getBoolean(UISettings.DISABLE_ANALYTICS, !SoapUI.isCommandLine()) ||
					Boolean.valueOf(System.getProperty(READYAPI_DISABLE_ANALYTICS))) {
			// Only major numbers are compared, and the default "0.0.0" gives major 0, so a first
			// GUI run prompts. After a user declines under 3.x, "3" is stored: a 3.2 build won't
			// ask again, but 4.0 will.
			Version optOutVersion = Version.fromString(settings.getString(UISettings.ANALYTICS_OPT_OUT_VERSION, "0.0.0"));
			Version currentVersion = Version.fromString(version);
			if (optOutVersion.getMajorVersion() !=
					currentVersion.getMajorVersion() &&
					!SoapUI.isCommandLine() && !UISupport.isHeadless()) {

				// The dialog runs later on the Swing event thread, so initializeAnalytics returns
				// before the user answers.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						boolean confirm = UISupport.confirm(
								"Do you want to help us improve Ready! API by sending usage statistics?",
								"Ready! API Usage Statistics");

						Settings settings = SoapUI.getSettings();
						SoapUI.getSettings().setBoolean(UISettings.DISABLE_ANALYTICS, !confirm);

						if (confirm) {
							registerAnalyticsProviders();
						} else {
							// Only the major number is stored, which is what the comparison above
							// reads back.
							settings.setString(UISettings.ANALYTICS_OPT_OUT_VERSION, String.valueOf(Version
									.fromString(version).getMajorVersion()));
						}
					}
				});
			}
		} else {
			registerAnalyticsProviders();
		}
	}

	@Handler
	public void handleLicenseUpdate(LicenseUpdatedMessage message) {
		// Runs for every license update; providers are dropped only when the same check that skips
		// setup at startup now passes.
		if (LicenseUtil.hasLicenseWithSmartBearEmail(licenseManagerServiceFactory)) {
			analyticsManager.clearProviders();
		}
	}

	/**
	 * Registers the two remote providers, plus a file-logging provider when the
	 * readyapi.analytics.log system property names a file.
	 */
	private void registerAnalyticsProviders() {
		analyticsManager.registerAnalyticsProviderFactory(
				new GoogleAnalyticsProviderFactory(productInfo, analyticsTrackingId));
		analyticsManager.registerAnalyticsProviderFactory(
				new KeenIOProviderFactory(productInfo,
						ReadyApiLicenseAnalytics.KEEN_PROJECT_ID,
						ReadyApiLicenseAnalytics.KEEN_IO_WRITE_KEY,
						ReadyApiLicenseAnalytics.KEEN_IO_READ_KEY,
						true,
						false));

		String filename = System.getProperty("readyapi.analytics.log");
		if (StringUtils.hasContent(filename)) {
			analyticsManager.registerAnalyticsProviderFactory(new LogAnalyticsProviderFactory(filename));
		}
	}
}
