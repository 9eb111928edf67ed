/*
 * Property names looked up on old-style protection licenses; OldLicenseUtil reads them and reuses
 * SALES_FORCE_ID as a feature key.
 */
package com.eviware.soapui.impl.protection;

public class ProtectionLicenseProperty
{
	public static final String SALES_FORCE_ID = "SalesForceID";
	public static final String PURCHASE_ORDER = "PurcheseOrder";
	public static final String USER = "User";
	public static final String LICENSE_TYPE = "LicenseType";
	public static final String COMPANY = "Company";
}
