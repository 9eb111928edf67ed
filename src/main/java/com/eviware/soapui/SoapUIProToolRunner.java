/*
 * Command-line tool runner whose main exits with the result of runFromCommandLine, and whose core
 * is always a SoapUIProCore built with true and the settings file.
 */
package com.eviware.soapui;

import com.eviware.soapui.tools.SoapUIToolRunner;

public class SoapUIProToolRunner extends SoapUIToolRunner
{
	public SoapUIProToolRunner()
	{
		super( SoapUIPro.SOAPUI_PRO_TITLE + " Tool Runner" );
	}

	public SoapUIProToolRunner( String title )
	{
		super( title );
	}

	public static void main( String[] args )
	{
		System.exit( new SoapUIProToolRunner().runFromCommandLine( args ) );
	}

	protected SoapUICore createSoapUICore()

	{
		return new SoapUIPro.SoapUIProCore( true, getSettingsFile() );
	}
}
