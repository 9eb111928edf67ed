/*
 * Converts an old-style protection license into a license4j License by copying its properties into
 * features named by the constants below. Missing user, company and email properties get defaults.
 */
package com.eviware.soapui.impl.protection;

import com.smardec.license4j.License;

public class OldLicenseUtil
{

	public static final String LICENSE_ID = "id";
	public static final String EMAIL = "EMail";
	public static final String NAME = "name";
	public static final String ORGANIZATION = "organization";
	public static final String EXPIRATION_DATE = "expiration";
	public static final String TYPE = "type";
	public static final String RENEWAL = "renewal";

	public static License initOldStyleLicense( com.jp.protection.pub.License oldLicense )
	{
		License soapUILicense = new License();
		// The stored type is lowercased to match the enum constants, for example "Standard"
		// becomes standard; a missing property gives "", and valueOf then throws
		// IllegalArgumentException.
		ProtectionLicenseType type = ProtectionLicenseType.valueOf( oldLicense.getProperty( ProtectionLicenseProperty.LICENSE_TYPE, "" ).toLowerCase() );

		soapUILicense.addFeature( NAME, oldLicense.getProperty( ProtectionLicenseProperty.USER, "Unknown User" ) );
		soapUILicense.addFeature( ORGANIZATION, oldLicense.getProperty( ProtectionLicenseProperty.COMPANY, "Unknown Company" ) );
		soapUILicense.addFeature( LICENSE_ID, oldLicense.getLicenseNumber() );
		soapUILicense.addFeature( EMAIL, oldLicense.getProperty( OldLicenseUtil.EMAIL, "" ) );
		soapUILicense.addFeature( EXPIRATION_DATE, oldLicense.getLicenseExpireDate() );
		// A renewal license is stored as PROFESSIONAL, with the separate RENEWAL feature set to
		// true.
		soapUILicense.addFeature( TYPE, ProtectionLicenseType.getOldLicenseType( type ) );
		soapUILicense.addFeature( RENEWAL, type.equals( ProtectionLicenseType.renewal ) );
		// The feature key is the protection property name, not one of this class's constants.
		soapUILicense.addFeature( ProtectionLicenseProperty.SALES_FORCE_ID, oldLicense.getProperty( ProtectionLicenseProperty.SALES_FORCE_ID, "" ) );
		return soapUILicense;
	}

}
