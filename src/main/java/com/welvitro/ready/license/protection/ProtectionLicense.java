/*
 * Tracks the validation status of one module's license by delegating to its
 * SoapuiProtectionSupport. checkLicense first looks for the license file, then runs init on the
 * support before its checkLicense, and maps the outcome to VALID, EXPIRED, CORRUPTED or NOT_FOUND.
 * The status stays UNDETERMINED until the first check. The expiry and start-date helpers read the
 * license again each time rather than using the stored status.
 */
package com.welvitro.ready.license.protection;

import com.eviware.soapui.LicenseValidationStatus;
import com.google.inject.Inject;
import com.jp.protection.pub.License;
import com.eviware.soapui.impl.protection.ExpireDateNotSetException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * License check of one module on top of its SoapuiProtectionSupport; holds the result of the
 * last check.
 */
public class ProtectionLicense
{
	private final SoapuiProtectionSupport protectionSupport;
	private LicenseValidationStatus licenseValidationStatus = LicenseValidationStatus.UNDETERMINED;

	@Inject
	public ProtectionLicense(SoapuiProtectionSupport protectionSupport)
	{
		this.protectionSupport = protectionSupport;
	}

	public SoapuiProtectionSupport getSoapuiProtectionSupport()
	{
		return protectionSupport;
	}

	public LicenseValidationStatus getLicenseValidationStatus()
	{
		return licenseValidationStatus;
	}

	/**
	 * A license that cannot be read counts as expired.
	 */
	public boolean checkLicenseExpired()
	{
		License license = protectionSupport.readLicense();
		return license == null || license.getLicenseExpireDate() == null || license.getLicenseExpireDate().before(new Date());
	}

	public boolean isStartDateInFuture()
	{
		License license = protectionSupport.readLicense();
		// A missing license or a missing LicenseStartDate property gives false.
		String start = license == null ? null : license.getProperty("LicenseStartDate", null);
		try
		{
			return start != null && new SimpleDateFormat("yyyy-MM-dd").parse(start).after(new Date());
		}
		catch (ParseException e)
		{
			// A start date that does not parse as yyyy-MM-dd counts as still to come, so such a
			// license is treated as not yet started.
			return true;
		}
	}

	public boolean checkLicense(boolean force)
	{
		if (!protectionSupport.isLicenseFilePresent())
		{
			licenseValidationStatus = LicenseValidationStatus.NOT_FOUND;
			return false;
		}
		try
		{
			protectionSupport.init();
			// force is inverted into the suppressed flag: a forced check lets the launcher report
			// the problem, a normal one stays quiet.
			boolean valid = protectionSupport.checkLicense(!force);
			// A failed check is EXPIRED only when the expiry date is missing or past; any other
			// failure, such as a missing activation, becomes CORRUPTED.
			licenseValidationStatus = valid ? LicenseValidationStatus.VALID
					: checkLicenseExpired() ? LicenseValidationStatus.EXPIRED : LicenseValidationStatus.CORRUPTED;
			return valid;
		}
		catch (ExpireDateNotSetException | IllegalStateException e)
		{
			// init throws these when the reader returns no license or the license has no expiry
			// date.
			licenseValidationStatus = LicenseValidationStatus.CORRUPTED;
			return false;
		}
	}
}
