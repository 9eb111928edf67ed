/*
 * Per-module license manager that reads, validates and tracks the license file for one licensed
 * module. It holds its validity in a shared LicenseState, plus an initialized flag.
 * initLicenseSupport is the central step: it may first install a reserve license whose start date
 * has passed, then either validates the main license or records its expiry. Most queries delegate
 * to the protection support object. isLicenseValid triggers initialization lazily on first use.
 * runtimeExpiration is meant for periodic polling: it swaps in a reserve license or marks the
 * license lost once an active license expires. Collaborators other than the state and module
 * arrive by setter injection after construction.
 */
package com.welvitro.ready.license;

import com.eviware.soapui.LicenseValidationStatus;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.lic.LicenseType;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.preferences.UserPreferences;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.jp.protection.pub.License;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.license.analytics.ReadyApiLicenseAnalytics;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.events.LicenseLostMessage;
import com.welvitro.ready.license.events.LicenseUpdatedMessage;
import com.eviware.soapui.impl.protection.ExpireDateNotSetException;
import com.eviware.soapui.lic.InvalidLicenseException;
import com.welvitro.ready.license.headless.HeadlessLicenseInstaller;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.protection.ProtectionLicense;
import com.welvitro.ready.license.util.LicenseFileUtil;
import com.welvitro.ready.license.util.LicenseUtil;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.prefs.BackingStoreException;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseManagerServiceImpl implements LicenseManagerService
{
	/**
	 * Format string whose %s receives the module's display name when a reserve license is
	 * installed at startup.
	 */
	public static final String INSTALL_NOTIFICATION_MESSAGE = "A new license has been installed for %s.\n\nYou now need to activate the license.";
	private static Logger logger = LoggerFactory.getLogger(LicenseManagerServiceImpl.class);

	private ProtectionLicense protectionLicense;

	private final LicenseState licenseState;

	private LicensedModule licensedModule;
	private Provider<ReadyApiLicenseAnalytics> analyticsProvider;
	/**
	 * Set at the end of every initLicenseSupport run that gets past the early return, including
	 * runs where no valid license was found. Read without the lock by isLicenseValid and
	 * isLicenseInitialized.
	 */
	private boolean initialized;

	private HeadlessLicenseInstaller headlessInstaller;

	/**
	 * Serializes initLicenseSupport, so concurrent first calls from isLicenseValid and other
	 * callers run the setup only once at a time.
	 */
	private final Object lock = new Object();

	@Inject
	public LicenseManagerServiceImpl(LicenseState licenseState, LicensedModule licensedModule)
	{
		this.licenseState = licenseState;
		this.licensedModule = licensedModule;
	}

	@Inject
	public void setReadyApiLicenseAnalyticsProvider(Provider<ReadyApiLicenseAnalytics> provider)
	{
		this.analyticsProvider = provider;
	}

	@Inject
	public void setProtectionLicense(ProtectionLicense protectionLicense)
	{
		this.protectionLicense = protectionLicense;
	}

	@Inject
	public void setHeadlessLicenseInstaller(HeadlessLicenseInstaller headlessInstaller)
	{
		this.headlessInstaller = headlessInstaller;
	}

	/**
	 * force is passed through to checkLicense. reinitialize bypasses the initialized early return
	 * and also enables the INSTALL_LICENSE analytics event after a successful check.
	 */
	@Override
	public void initLicenseSupport(boolean force, boolean reinitialize) throws IOException, InvalidLicenseException
	{
		synchronized (lock)
		{
			if (initialized && !reinitialize )
			{
				return;
			}

			LicenseUtil.initLicenseReader();

			// The reserve file is installed before the protection launcher is initialized, so the
			// presence and expiry checks below see the new license.
			if (canReinstallReserveLicense())
			{
				if (LicenseFileUtil.installReserveLicenseFile(licensedModule))
				{
					UISupport.showInfoMessage(String.format(INSTALL_NOTIFICATION_MESSAGE, licensedModule.getModernName()));
				}
			}

			protectionLicense.getSoapuiProtectionSupport().initProtectionLauncher();

			boolean licenseFilePresent = isLicensePresent();

			// A missing, expired or not-yet-started license skips checkLicense entirely. Only a
			// present license with a past expiry date goes on to the reserve attempt. A future
			// start date leaves the state untouched apart from the initialized flag.
			if (!licenseFilePresent || protectionLicense.checkLicenseExpired() || protectionLicense.isStartDateInFuture())
			{
				if (licenseFilePresent)
				{
					License license = protectionLicense.getSoapuiProtectionSupport().readLicense();

					Date exp = license == null ? null : license.getLicenseExpireDate();
					// A license that cannot be read, or that has no expiry date, falls through
					// without recording anything.
					if (exp != null && exp.before(new Date()))
					{
						// tryInstallReserveLicense returns false, and only logs, when the license
						// data is null or not expired. On false, the expired type is recorded and
						// the expiry is reported to analytics.
						if (!tryInstallReserveLicense(protectionLicense.getSoapuiProtectionSupport().getLicenseData()))
						{
							licenseState.setExpiredLicenseType(LicenseUtil.extractLicenseType(license));

							LicenseData licenseInfo = new LicenseData(LicenseUtil.initOldStyleLicense(license));
							licenseInfo.setLicensedModule(licensedModule);

							analyticsProvider.get().trackEvent(ReadyApiActions.LICENSE_EXPIRED.getActionName(), licenseInfo,
									protectionLicense.getSoapuiProtectionSupport().getLicenseActivationTimeString());
						}
					}
				}
			}
			else
			{
				protectionLicense.checkLicense(force);
				// Setting the flag before isLicenseValid stops that call from re-entering
				// initLicenseSupport. The same applies to isLicenseValid inside
				// saveTrialOrProVersion.
				initialized = true;
				if (isLicenseValid())
				{
					ReadyApiCoreModule.getEventBus().postAsync(new LicenseUpdatedMessage(licensedModule.name()));
					saveTrialOrProVersion();
					if (reinitialize)
					{
						analyticsProvider.get().trackEvent(ReadyApiActions.INSTALL_LICENSE.getActionName(), getLicenseInfo(),
								protectionLicense.getSoapuiProtectionSupport().getLicenseActivationTimeString());
					}
				}
			}
			// Because the flag is set even when no valid license was found, later isLicenseValid
			// calls do not retry. A call with reinitialize set to true is needed to re-read the
			// license.
			initialized = true;
		}
	}

	@Override
	public boolean hasTrialExpiredRecently()
	{
		return isLicenseExpiredRecently(LicenseType.TRIAL);
	}

	@Override
	public boolean hasProExpiredRecently()
	{
		return isLicenseExpiredRecently(LicenseType.PROFESSIONAL);
	}

	/**
	 * Returns {@code true} if there is specified license present and it's expired no later than 7 days ago.
	 *
	 * @param licenseType Type of license.
	 */
	private boolean isLicenseExpiredRecently(LicenseType licenseType)
	{
		if (!isLicensePresent())
		{
			return false;
		}
		License license = protectionLicense.getSoapuiProtectionSupport().readLicense();
		// Applies only when the installed license has the requested type and the protection layer
		// reports it expired.
		if (license != null && LicenseUtil.extractLicenseType(license) == licenseType && protectionLicense.checkLicenseExpired())
		{
			// Despite its name, this holds the current time. The check is now < expiry + 7 days.
			// For example, with expiry on day 10, a check on day 16 returns true and one on day 18
			// returns false. 7*24*60*60*1000 = 604,800,000 still fits in an int.
			Date lastWeek = new Date(System.currentTimeMillis());
			if (license != null && license.getLicenseExpireDate() != null &&
					lastWeek.before(new Date(license.getLicenseExpireDate().getTime() + (7 * 24 * 60 * 60 * 1000))))
			{
				return true;
			}
		}
		return false;
	}

	public String getExpiredLicenseNumber()
	{
		// With no license file, the sentinel "NoLicenseData" is returned instead of a number.
		if (!isLicensePresent())
		{
			return "NoLicenseData";
		}
		else
			return protectionLicense.getSoapuiProtectionSupport().readLicense().getLicenseNumber();
	}

	@Override
	public boolean isFloatingLicense()
	{
		// An invalid license is never reported as floating, and isLicenseValid may trigger
		// initialization here.
		if (!isLicenseValid())
		{
			return false;
		}
		return protectionLicense.getSoapuiProtectionSupport().isFloating();
	}

	@Override
	public void checkInFloatingLicense() throws IOException, InvalidLicenseException
	{
		// The floating seat is released first, then the cached state is cleared, then the license
		// is read again with reinitialize set so the early return is bypassed.
		protectionLicense.getSoapuiProtectionSupport().unlockFloatingLicense();
		invalidateLicense();
		initLicenseSupport(false, true);
	}

	@Override
	public void deleteExistingLicense()
	{
		// Removes the main license first, then the reserve file. A failed delete of the reserve
		// file is only logged, so reserveLicenseExists can still return true afterwards.
		protectionLicense.getSoapuiProtectionSupport().deleteExistingLicense();
		final File file = new File(licensedModule.getReserveLicenseFilePath());
		if (file.exists())
		{
			boolean deleted = file.delete();
			if (!deleted)
			{
				LicenseManagerServiceImpl.logger.warn("Not able to delete reserve license file {}", file);
			}
		}
	}

	@Override
	public String getFloatingLicenseServerAddress()
	{
		return protectionLicense.getSoapuiProtectionSupport().getFloatingLicenseServerAddress();
	}

	@Override
	public boolean reserveLicenseExists()
	{
		return new File(licensedModule.getReserveLicenseFilePath()).exists();
	}

	/**
	 * @return {@code true} once license support has been initialized.
	 */
	@Override
	public boolean isLicenseInitialized()
	{
		return initialized;
	}

	@Override
	public void promptForLicenseInHeadlessMode() throws IOException, InvalidLicenseException
	{
		headlessInstaller.installLicense(this, licensedModule);
	}

	@Override
	public boolean isLicensePresent()
	{
		return protectionLicense.getSoapuiProtectionSupport().isLicenseFilePresent();
	}

	@Override
	public String getLicenseFilePath()
	{
		return protectionLicense.getSoapuiProtectionSupport().getLicenseFilePath();
	}

	@Override
	public int deactivateLicense( final Frame parentFrame )
	{
		return protectionLicense.getSoapuiProtectionSupport().deactivateLicense( parentFrame );
	}

	@Override
	public void invalidateLicense()
	{
		licenseState.invalidateLicense();
	}

	@Override
	public void saveTrialVersionAndInstallationType()
	{
		// Does nothing until the license state has been checked. The stored installation type is
		// the enum ordinal, so it depends on the declaration order of the license type enum.
		if (!licenseState.isChecked())
		{
			return;
		}
		try
		{
			new UserPreferences().setShowProReminderOnStartup(licensedModule.name(), true);
		}
		catch (BackingStoreException e)
		{
			logger.warn("Failed to save ShowProReminderOnStartup", e);
		}

		saveTrialOrProVersion();

		LicenseUtil.saveInstallationType(licensedModule, licenseState.getLicenseData().getType().ordinal());
	}

	@Override
	public boolean isLicenseValid()
	{
		// Lazy initialization: any failure is logged and swallowed, and the method then reports
		// from whatever state exists.
		if (!initialized)
		{
			try
			{
				initLicenseSupport(false, false);
			}
			catch (Exception e)
			{
				logger.error("Failed to initialize license.", e);
			}
		}
		// Logs an error on every call while the cached license is expired, which includes every
		// five-second poll.
		if (licenseState.getLicenseData() != null && licenseState.getLicenseData().isExpired())
		{
			logger.error("License expired for module " + licensedModule.name());
		}
		// Valid requires cached license data that is present and not expired, and also a VALID
		// status from the protection layer.
		return licenseState.getLicenseData() != null && !licenseState.getLicenseData().isExpired()
				&& LicenseValidationStatus.VALID.equals(protectionLicense.getLicenseValidationStatus());
	}

	@Nullable
	@Override
	public LicenseInfo getLicenseInfo()
	{
		LicenseInfo licenseInfo = licenseState.getLicenseData();
		if (licenseInfo == null)
		{
			return null;
		}
		((LicenseData) licenseInfo).setLicensedModule(licensedModule);
		return licenseInfo;
	}

	@Override
	public int getNumberOfAllowedRunningVirts()
	{
		LicenseInfo licenseInfo = getLicenseInfo();

		// No license info yields zero allowed running instances.
		return licenseInfo == null ? 0 : licenseInfo.getNumberOfAllowedRunningVirts();
	}

	@Override
	public void runtimeExpiration()
	{
		// Called periodically. It returns immediately while there is no license or the license has
		// not expired.
		LicenseInfo licenseInfo = licenseState.getLicenseData();
		if (licenseInfo == null || !licenseInfo.isExpired())
		{
			return;
		}
		// A reserve license that validates replaces the expired one silently, and none of the
		// lost-license handling runs.
		if (tryInstallReserveLicense(licenseInfo))
		{
			return;
		}
		// The popup flag makes this block run once per expiry rather than on every poll. The event
		// is posted synchronously here, unlike the async update message.
		if (licenseInfo.isExpired() && !licenseState.isExpiredLicensePopupShown())
		{
			licenseState.invalidateLicense();
			licenseState.setExpiredLicensePopupShown(true);
			licenseState.setExpiredLicenseType(licenseInfo.getType());
			analyticsProvider.get().trackEvent(ReadyApiActions.LICENSE_EXPIRED.getActionName(), licenseInfo,
					protectionLicense.getSoapuiProtectionSupport().getLicenseActivationTimeString());
			ReadyApiCoreModule.getEventBus().post(
					new LicenseLostMessage(licensedModule.name(), LicenseLostMessage.Reason.LICENSE_EXPIRED));
		}
	}

	/**
	 * Returns true only when a reserve file could be installed and the relaunched check reports
	 * VALID. A validation exception shows an error dialog and yields false.
	 */
	private boolean tryInstallReserveLicense(LicenseInfo licenseInfo)
	{
		if (licenseInfo != null && licenseInfo.isExpired())
		{
			if (canReinstallReserveLicense())
			{
				if (LicenseFileUtil.installReserveLicenseFile(licensedModule))
				{
					UISupport.showInfoMessage("The old license for " + licensedModule.getModernName()+ " has expired.\n\n" + "You now need to activate the new license.");
					try
					{
						protectionLicense.getSoapuiProtectionSupport().initProtectionLauncher();
						protectionLicense.checkLicense(false);
						if (protectionLicense.getLicenseValidationStatus() == LicenseValidationStatus.VALID)
						{
							return true;
						}
					}
					catch (Exception e)
					{
						logger.warn("Reserve license couldn't be validated!", e);
						UISupport.showErrorMessage("The licenses couldn't be activated! Please contact support.");
					}
				}
			}
		}
		else
		{
			logger.warn("Bad attempt to install reserve license for {}", licenseInfo);
		}
		return false;
	}

	/**
	 * A reserve license qualifies only when its file exists and its start date is already in the
	 * past. An unreadable file is logged and treated as not qualifying.
	 */
	private boolean canReinstallReserveLicense()
	{
		if (!reserveLicenseExists())
		{
			return false;
		}

		try
		{
			File file = new File(licensedModule.getReserveLicenseFilePath());
			LicenseData licenseData = LicenseFileUtil.readLicense(file, file.getName());
			Date now = new Date();
			if (licenseData.getLicenseStartDate().before(now))
			{
				return true;
			}
		}
		catch (InvalidLicenseException e)
		{
			logger.warn("Couldn't read reserve license!", e);
		}

		return false;
	}

	@Override
	public boolean installFloatingLicense() throws IOException, ExpireDateNotSetException, InvalidLicenseException
	{
		// The existing license is deleted and the launcher reset before re-reading, so the check
		// picks up the newly configured floating license.
		protectionLicense.getSoapuiProtectionSupport().deleteExistingLicenseAndReInitializeLauncher();
		initLicenseSupport(false, true);
		return licenseState.isChecked();
	}

	@Override
	public LicensedModule getLicensedModule()
	{
		return licensedModule;
	}

	public LicenseState getLicenseState()
	{
		return licenseState;
	}

	ProtectionLicense getProtectionLicense()
	{
		return protectionLicense;
	}

	/**
	 * Stores the current product version under the trial or pro preference key, depending on the
	 * license kind. It does nothing unless the license is valid and present.
	 */
	private void saveTrialOrProVersion()
	{
		try
		{
			final LicenseInfo licenseInfo = getLicenseInfo();
			if (!isLicenseValid() || licenseInfo == null)
			{
				return;
			}

			if (licenseInfo.isTrial())
			{
				new UserPreferences().setTrialVersion(licensedModule.name(), ReadyApiCoreModule.READY_API_VERSION);
			}
			else
			{
				new UserPreferences().setVersionForProLicense(licensedModule.name(), ReadyApiCoreModule.READY_API_VERSION);
			}
		}
		catch (BackingStoreException e)
		{
			logger.warn("Failed to save trial version.", e);
		}
	}
}
