/*
 * A checked exception that ProtectionLicense's check methods catch to show the
 * missing-expiration-date dialog.
 */
package com.eviware.soapui.impl.protection;

public class ExpireDateNotSetException extends Exception
{

	public ExpireDateNotSetException( String s )
	{
		super( s );
	}

}
