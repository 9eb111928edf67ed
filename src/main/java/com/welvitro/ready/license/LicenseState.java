/*
 * Holds, for one module, the license data that passed checking, together with flags that keep
 * expiry reminder popups from repeating. A null licenseData means the license has not been
 * checked, and invalidateLicense returns the state to that.
 */
package com.welvitro.ready.license;

import com.eviware.soapui.lic.LicenseType;

/**
 * The checked license of one module: set by the protection layer once a license passes its check.
 */
public class LicenseState
{
	private LicenseData licenseData;
	private boolean expiredLicensePopupShown;
	private LicenseType expiredLicenseType;
	private boolean expireInNumberOfDaysPopupShown;

	/**
	 * Access to licenseData is synchronized, so threads reading and writing it see one consistent
	 * value.
	 */
	public synchronized LicenseData getLicenseData()
	{
		return licenseData;
	}

	public synchronized void setLicenseData(LicenseData licenseData)
	{
		this.licenseData = licenseData;
	}

	public synchronized boolean isChecked()
	{
		return licenseData != null;
	}

	public synchronized void invalidateLicense()
	{
		// Only the license data is cleared; the popup flags and the expired license type keep
		// their values.
		licenseData = null;
	}

	public boolean isExpiredLicensePopupShown()
	{
		return expiredLicensePopupShown;
	}

	public void setExpiredLicensePopupShown(boolean expiredLicensePopupShown)
	{
		this.expiredLicensePopupShown = expiredLicensePopupShown;
	}

	public LicenseType getExpiredLicenseType()
	{
		return expiredLicenseType;
	}

	public void setExpiredLicenseType(LicenseType expiredLicenseType)
	{
		this.expiredLicenseType = expiredLicenseType;
	}

	public boolean isExpireInNumberOfDaysPopupShown()
	{
		return expireInNumberOfDaysPopupShown;
	}

	public void setExpireInNumberOfDaysPopupShown(boolean expireInNumberOfDaysPopupShown)
	{
		this.expireInNumberOfDaysPopupShown = expireInNumberOfDaysPopupShown;
	}
}
