/*
 * Reads typed values out of a license4j License. Each getter looks up one named feature and falls
 * back to a fixed default when that feature is absent or of another type. Dates, counts and the
 * license type are derived here. The licensed module is a separate mutable field that is set from
 * outside and shown in toString.
 */
package com.welvitro.ready.license;

import com.eviware.soapui.impl.protection.OldLicenseUtil;
import com.eviware.soapui.lic.LicenseType;
import com.smardec.license4j.License;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.util.LicenseUtil;

import java.util.Date;

/**
 * License features read from a license that passed validation (see LicenseUtil.initOldStyleLicense).
 */
public class LicenseData implements LicenseInfo
{
	/**
	 * Milliseconds in one day, used to turn the time left before expiry into whole days.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private final License license;
	/**
	 * This is not read from the license; it stays null until setLicensedModule is called.
	 */
	private LicensedModule licensedModule;

	public LicenseData(License license)
	{
		this.license = license;
	}

	public License getLicense()
	{
		return license;
	}

	@Override
	public LicenseType getType()
	{
		Object type = license.getFeature(OldLicenseUtil.TYPE);
		// A missing value, or any value that is not a LicenseType, is treated as a trial.
		return type instanceof LicenseType ? (LicenseType) type : LicenseType.TRIAL;
	}

	@Override
	public boolean isExpired()
	{
		// A license without expire date counts as expired.
		Date date = getExpirationDate();
		return date == null || date.before(new Date());
	}

	@Override
	public boolean isTrial()
	{
		return getType() == LicenseType.TRIAL;
	}

	@Override
	public boolean isProfessional()
	{
		return getType() == LicenseType.PROFESSIONAL;
	}

	@Override
	public boolean isProfessionalLicense()
	{
		return isProfessional();
	}

	@Override
	public Date getExpirationDate()
	{
		return date(OldLicenseUtil.EXPIRATION_DATE);
	}

	@Override
	public Date getLicenseStartDate()
	{
		Date start = date(LicenseUtil.START_DATE);
		// A missing start date becomes the epoch, so callers always get a non-null date.
		return start == null ? new Date(0) : start;
	}

	private Date date(String feature)
	{
		Object value = license.getFeature(feature);
		return value instanceof Date ? (Date) value : null;
	}

	@Override
	public String getLicenseId()
	{
		return license.getFeatureAsString(OldLicenseUtil.LICENSE_ID);
	}

	@Override
	public String getEmail()
	{
		return license.getFeatureAsString(OldLicenseUtil.EMAIL);
	}

	@Override
	public String getName()
	{
		return license.getFeatureAsString(OldLicenseUtil.NAME);
	}

	@Override
	public String getOrganization()
	{
		return license.getFeatureAsString(OldLicenseUtil.ORGANIZATION);
	}

	@Override
	public int getDaysLeft()
	{
		Date date = getExpirationDate();
		// Integer division truncates: 36 hours left gives 129,600,000 / 86,400,000 = 1 day. A past
		// date gives a negative count, which is clamped to 0.
		return date == null ? 0 : (int) Math.max(0, (date.getTime() - System.currentTimeMillis()) / DAY);
	}

	@Override
	public int getNumberOfAllowedRunningVirts()
	{
		return number(LicenseUtil.ALLOWED_VIRTS);
	}

	@Override
	public int getVuLimit()
	{
		return number(LicenseUtil.VU_LIMIT);
	}

	private int number(String feature)
	{
		try
		{
			// A missing feature turns into the text "null", fails parsing and yields 0; so does
			// any non-numeric value.
			return Integer.parseInt(String.valueOf(license.getFeature(feature)));
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	@Override
	public LicensedModule getLicensedModule()
	{
		return licensedModule;
	}

	@Override
	public void setLicensedModule(LicensedModule licensedModule)
	{
		this.licensedModule = licensedModule;
	}

	@Override
	public String toString()
	{
		return "License[module=" + licensedModule + ", type=" + getType() + ", id=" + getLicenseId() + ", expires="
				+ getExpirationDate() + "]";
	}
}
