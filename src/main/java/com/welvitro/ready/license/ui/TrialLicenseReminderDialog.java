/*
 * Reminder for trial licenses; passing false makes the store link point at the purchase page.
 */
package com.welvitro.ready.license.ui;

import com.welvitro.ready.license.LicenseExpirationStruct;

import java.util.List;

public class TrialLicenseReminderDialog extends LicenseReminderDialog
{
	public TrialLicenseReminderDialog(List<LicenseExpirationStruct> structs)
	{
		super("Trial Expires Soon", "Your trial license expires soon:", structs, false);
	}
}
