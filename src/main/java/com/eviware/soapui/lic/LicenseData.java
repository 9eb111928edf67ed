/*
 * Wraps a license4j License as named features (type, email, name, organization, expiration) and
 * reads them back through typed getters. The factory methods build pro or trial licenses from user
 * details. create instead wraps an already loaded License and rejects it if its expiration date
 * has passed. The type checks compare the stored "type" feature with the four type constants.
 */
package com.eviware.soapui.lic;

import com.smardec.license4j.License;

import java.util.Calendar;
import java.util.Date;

public class LicenseData {
	
	/**
	 * These are the values stored under the "type" feature, and isPro, isTrial, isPersonal and
	 * isOpenSource compare against them.
	 */
	public final static String TYPE_PRO = "professional";
	public final static String TYPE_TRIAL = "trial";
	public final static String TYPE_PERSONAL = "personal";
	public final static String TYPE_OPEN_SOURCE = "opensource";
	
	private License license;

	public static LicenseData createProLicense( String email, String name, String organization, Date expirationDate )
	{
		License license = new License();
		
		license.addFeature( "type", TYPE_PRO );
		license.addFeature( "email", email );
		license.addFeature( "name", name );
		license.addFeature( "organization", organization );
		license.addFeature( "expiration", expirationDate );
		
		return new LicenseData(license);
	}
	
	/**
	 * Unlike createProLicense, this sets no organization feature.
	 */
	public static LicenseData createTrialLicense( String email, String name, Date expirationDate )
	{
		License license = new License();
		
		license.addFeature( "type", TYPE_TRIAL );
		license.addFeature( "email", email );
		license.addFeature( "name", name );
		license.addFeature( "expiration", expirationDate );
		
		return new LicenseData( license );
	}
	
	public static LicenseData create( License license ) throws LicenseExpiredException
	{
		LicenseData data = new LicenseData( license );
		// Expiry is checked only when the license is wrapped, so isExpired can still become true
		// later on the returned object.
		if( data.isExpired() )
			throw new LicenseExpiredException( "License expired on " + data.getExpirationDate() );
		
		return data;
	}
	
	/**
	 * Private, so instances come only from the factory methods, and of those only create checks
	 * expiry.
	 */
	private LicenseData( License license )
	{
		this.license = license;
	}

	public License getLicense()
	{
		return license;
	}
	
	public String getEmail() 
	{
		return license.getFeatureAsString( "email" );
	}

	public String getName() 
	{
		return license.getFeatureAsString( "name" );
	}

	public String getOrganization()
	{
		return license.getFeatureAsString( "organization" );
	}

	public Date getExpirationDate() 
	{
		return (Date) license.getFeature( "expiration" );
	}

	public boolean isExpired() 
	{
		// A license that expires at 10:00:00.000 is not yet expired at exactly that instant, but
		// is expired one millisecond later.
		return getExpirationDate().before( Calendar.getInstance().getTime() );
	}

	public String getType()
	{
		return license.getFeatureAsString( "type" );
	}
	
	public boolean isPro()
	{
		return TYPE_PRO.equals( license.getFeatureAsString( "type" ) );
	}

	public boolean isTrial()
	{
		return TYPE_TRIAL.equals( license.getFeatureAsString( "type" ) );
	}

	public boolean isPersonal()
	{
		return TYPE_PERSONAL.equals( license.getFeatureAsString( "type" ) );
	}

	public boolean isOpenSource()
	{
		return TYPE_OPEN_SOURCE.equals( license.getFeatureAsString( "type" ) );
	}

	@Override
	public String toString()
	{
		return "License[type=" + getType() + ", name=" + getName() + ", email=" + getEmail() 
			+ ", organization=" + getOrganization() + ", expirationDate=" + getExpirationDate() + "]";
	}
}
