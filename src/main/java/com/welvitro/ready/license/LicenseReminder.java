/*
 * Shows startup reminders about expiring or recently expired licenses, then polls for expiry while
 * the program runs. start() collects modules for the trial dialog and then for the pro dialog,
 * shows each non-empty dialog, and sends one analytics event per listed module. Collecting a
 * module sets its per-state popup flag, so a module appears in at most one dialog. The timer then
 * asks each module's manager to handle runtime expiry every five seconds.
 */
package com.welvitro.ready.license;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.preferences.UserPreferences;
import com.google.inject.Inject;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.ui.ProLicenseReminderDialog;
import com.welvitro.ready.license.ui.TrialLicenseReminderDialog;
import com.welvitro.ready.license.util.LicenseUtil;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JDialog;

public class LicenseReminder
{

	private static final int CHECK_PERIOD_MS = 5000; // 5000ms
	private static final int UNUSED_LIMIT = 5;

	private UserPreferences userPreferences = new UserPreferences();

	@Inject
	private LicenseManagerServiceFactory licenseManagerServiceFactory;

	public void start()
	{
		showTrialReminder();
		showProReminder();

		Timer timer = new Timer();
		// The first check runs after 5000 ms and then repeats every 5000 ms.
		timer.schedule(new CheckingExpireDateTask(), CHECK_PERIOD_MS, CHECK_PERIOD_MS);
	}

	class CheckingExpireDateTask extends TimerTask
	{
		@Override
		public void run()
		{
			for (LicensedModule module : LicensedModule.getReadyApiLicensedModules())
			{
				// Each licensed module has its own manager, and runtimeExpiration does nothing
				// unless that module's license has expired.
				LicenseManagerService manager = licenseManagerServiceFactory.getLicenseManagerServiceForModule(module);

				manager.runtimeExpiration();
			}
		}
	}

	private void showTrialReminder()
	{
		// The trial pass runs first and marks every module it collects, so the later pro pass
		// skips those modules.
		final List<LicenseExpirationStruct> stucts = collectExpiringLicenses(false);
		if (!stucts.isEmpty())
		{
            final JDialog dialog = new TrialLicenseReminderDialog(stucts);
            showDialog(dialog);
            trackReminders(stucts, ReadyApiActions.SHOW_TRIAL_REMINDER);
		}
	}

	private void showProReminder()
	{
		final List<LicenseExpirationStruct> expiringProLicenseModules = collectExpiringLicenses(true);
		if (!expiringProLicenseModules.isEmpty())
		{
			final JDialog dialog = new ProLicenseReminderDialog(expiringProLicenseModules);
			showDialog(dialog);
			trackReminders(expiringProLicenseModules, ReadyApiActions.SHOW_PRO_REMINDER);
		}
	}

	private void showDialog(final JDialog dialog)
	{
		UISupport.invokeAndWaitIfNotInEDT(new Runnable()
		{
			@Override
			public void run()
			{
				UISupport.showDialog(dialog);
			}
		});
	}

	private void trackReminders(List<LicenseExpirationStruct> stucts, ReadyApiActions readyApiActions)
	{
		for (LicenseExpirationStruct proStruct : stucts)
		{
			LicenseManagerService manager = licenseManagerServiceFactory.getLicenseManagerServiceForModule(proStruct.getLicensedModule());
			// A valid license reports its license id. Otherwise the expired license number is read
			// through a cast to the concrete manager class.
			if (manager.isLicenseValid())
			{
				String licenseId = manager.getLicenseInfo().getLicenseId();
				Analytics.trackAction(readyApiActions, new String[]{"licenseId", licenseId});
			}
			else
			{
				Analytics.trackAction(readyApiActions, new String[]{"licenseId",
						((LicenseManagerServiceImpl) manager).getExpiredLicenseNumber()});
			}
		}
	}

	private List<LicenseExpirationStruct> collectExpiringLicenses(boolean isPro)
	{
		List<LicenseExpirationStruct> expiringLicenseModules = new LinkedList<LicenseExpirationStruct>();
		for (LicensedModule module : LicensedModule.getReadyApiLicensedModules())
		{
			LicenseManagerService manager = licenseManagerServiceFactory.getLicenseManagerServiceForModule(module);
			// Skips modules that have a reserve license waiting, were already shown, or do not
			// qualify for this reminder kind.
			if (manager.reserveLicenseExists()
					|| isExpireInDaysPopupShown( manager ) || !shouldRemind(manager, module, isPro))
			{
				continue;
			}
			long days = 0L;
            // -1 marks a license that expired within the last week. Otherwise the remaining days
            // come from the license info.
            if (manager.hasTrialExpiredRecently() || manager.hasProExpiredRecently())
            {
                days = -1;
            }
            else
            {
                days = LicenseUtil.getDaysUntilExpiration(manager.getLicenseInfo());
            }
            String licenceId = manager.getLicenseInfo() == null ? "" : manager.getLicenseInfo().getLicenseId();
            expiringLicenseModules.add(new LicenseExpirationStruct(module, days, isPro, licenceId));

			// Set license expire in days popup to show flag not to allow it to show one more time
			markExpireInDaysPopupShown( manager );
		}
		return expiringLicenseModules;
	}

	private boolean shouldRemind(LicenseManagerService manager, LicensedModule module, boolean isPro)
	{
        // && binds tighter than ||, so the trial conditions apply whatever isPro is. For example,
        // isPro=false with a valid trial gives true. A pro reminder needs isPro, an expiring or
        // recently expired pro license, and the startup reminder preference.
        if (isPro
                && (isExpiringProLicense(manager) || manager.hasProExpiredRecently())
                && userPreferences.getShowProReminderOnStartup(module.name())
                || isTrialLicenseValid(manager) || manager.hasTrialExpiredRecently())
        {
            return true;
        }
		return false;
	}

	private boolean isTrialLicenseValid(LicenseManagerService manager)
	{
		if (manager.isLicenseValid() && manager.getLicenseInfo().isTrial())
		{
            return true;
        }
		return false;
	}

	/**
	 * If the current Pro license expires before another 30 days this method will return {@code true}.
	 *
	 * @return {@code true} if the current license is a Pro license and it expires within one month.
	 */
    public static boolean isExpiringProLicense(LicenseManagerService manager)
	{
		// 30 days is 2,592,000,000 ms, which exceeds the int maximum of 2,147,483,647, hence the
		// 30L long literal.
		Date expireMonthLater = new Date(System.currentTimeMillis() + (30L * 24 * 60 * 60 * 1000));
		return (manager.isLicenseValid()
				&& manager.getLicenseInfo().isProfessionalLicense()
				&& manager.getLicenseInfo().getExpirationDate().before(expireMonthLater)
			);
	}

	private boolean isExpireInDaysPopupShown(LicenseManagerService manager)
	{
		// Managers of other classes never count as shown and are never marked, so they can be
		// listed on every start.
		return (manager instanceof LicenseManagerServiceImpl
				&& ((LicenseManagerServiceImpl) manager).getLicenseState().isExpireInNumberOfDaysPopupShown());
	}

	private void markExpireInDaysPopupShown( LicenseManagerService manager )
	{
		if (manager instanceof LicenseManagerServiceImpl)
		{
			((LicenseManagerServiceImpl) manager).getLicenseState().setExpireInNumberOfDaysPopupShown( true );
		}
	}
}
