/*
 * Reminder for paid licenses; passing true makes the store link point at the renewal page.
 */
package com.welvitro.ready.license.ui;

import com.welvitro.ready.license.LicenseExpirationStruct;

import java.util.List;

public class ProLicenseReminderDialog extends LicenseReminderDialog
{
	public ProLicenseReminderDialog(List<LicenseExpirationStruct> structs)
	{
		super("License Expires Soon", "Your license expires soon; renew it to keep working:", structs, true);
	}
}
