/*
 * Static entry point for license checks. Each check or install method creates a new
 * SoapuiProtectionSupport and stores it in a static field. Accessors such as
 * getExistingNewStyleLicenseType, the agreement methods, getExpireDate and BackupLicense.revert
 * use that object, so one of those methods must run before them. The licenseChecked, renewable and
 * licenseExpired flags are shared static state that invalidateLicense resets together.
 */
package com.eviware.soapui.impl.protection;

import com.eviware.soapui.CommandLineUtils;
import com.eviware.soapui.LicenseHandling;
import com.eviware.soapui.LicenseInstallationStatus;
import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.lic.LicenseType;
import com.eviware.soapui.support.UISupport;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.security.SecurityProviderFactory;
import com.smardec.license4j.License;

import java.awt.HeadlessException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Date;

public class ProtectionLicense
{

	/**
	 * Global flags: licenseExpired is set only by checkLicenseExpired, and renewable only by the
	 * renewability methods and setCanRenew.
	 */
	private static boolean licenseChecked = false;
	private static boolean renewable = false;
	private static boolean licenseExpired = false;

	public static boolean isLicenseChecked()
	{
		return licenseChecked;
	}

	private static SoapuiProtectionSupport protectionSupport;
	private static License soapUILicense;

	/**
	 * With no arguments it checks the installed license; otherwise it checks the file named by the
	 * first argument.
	 */
	public static void main( String[] args )
	{
		if( args.length == 0 )
		{
			checkLicense();
		}
		else
		{
			checkLicense( new File( args[0] ) );
		}
	}

	/**
	 * Returns a stream only for names ending in ".key"; it returns null for any other name or when
	 * the file is missing (logged), and the caller must close it.
	 */
	private static InputStream openLicenseStream( File licenseFile )
	{
		if( licenseFile == null )
		{
			return null;
		}
		if( licenseFile.getName().endsWith( ".key" ) )
		{
			FileInputStream fileInputStream = null;
			try
			{
				fileInputStream = new FileInputStream( licenseFile );
			}
			catch( FileNotFoundException e )
			{
				SoapUI.logError( e, "license file not found on path:" + licenseFile.getAbsolutePath() );
			}
			return fileInputStream;
		}
		else
		{
			return null;
		}
	}

	public static LicenseInstallationStatus installTestRunnerLicense( File licenseFile,
																												LicenseHandling.LicenseData oldLicense )
	{
		protectionSupport = new SoapuiProtectionSupport( ProtectionLicense.class, "/com/eviware/soapui/resources/protection/launcher.png" );
		InputStream licenseFileFile = ProtectionLicense.openLicenseStream( licenseFile );

		protectionSupport.installLicenseWithoutValidation( licenseFileFile );
		// Order matters: when renewable is true, the installed type is not queried at all;
		// renewable must be set beforehand through the renewability methods.
		if( !canRenew() && getExistingNewStyleLicenseType().equals( ProtectionLicenseType.renewal ) )
		{
			protectionSupport.deleteLicenseFile();
			return LicenseInstallationStatus.RENEWAL_CANT_BE_APPLIED;
		}
		else
			return LicenseInstallationStatus.SUCCESS;

	}

	public static boolean checkLicense( File licenseFile )
	{
		if( licenseFile != null )
		{
			// A null result means the zip held no ".key" entry and the user has already been shown
			// a message.
			licenseFile = LicenseUtil.unzipIfZipped( licenseFile );
			if( licenseFile == null )
				return false;

			// These provider settings are applied before each new SoapuiProtectionSupport is
			// built, as in the other check methods.
			SecurityProviderFactory.setUseBouncyCastleSecurityProvider( false );
			LicenseHostPro.setUseJava6Context( true );

			protectionSupport = new SoapuiProtectionSupport( ProtectionLicense.class, "/com/eviware/soapui/resources/protection/launcher.png" );
			try
			{
				// When the license cannot be applied as a renewal, only the instructions are
				// shown, and the returned licenseChecked value is left as it was.
				boolean isRenewable = protectionSupport.checkForRenewal( openLicenseStream( licenseFile ) );
				if( isRenewable )
				{
					protectionSupport.initLicenseListener();
					licenseChecked = protectionSupport.checkLicense();
					if( licenseChecked )
						SoapUIPro.updateFrameTitle();
				}
				else
				{
					StringBuilder message = new StringBuilder();
					message.append( "In order to renew your license you need to have a valid SoapUI Pro license. Please do the following:" );
					message.append( "\n1) Place your original license on your computer" );
					message.append( "\n2) Select the path to the license in and install it, even if it is expired" );
					message.append( "\n3) Upgrade the license to your renewal" );
					message.append( "\n4) You can now delete the original license " );
					UISupport.showInfoMessage( message.toString() );
				}
				return licenseChecked;
			}
			catch( ExpireDateNotSetException e )
			{
				SoapUI.logError( e );
				showExpireDateNotSetMessage();
				licenseChecked = false;
				return false;
			}
			catch( Throwable e )
			{
				// Catches Throwable, so errors as well as exceptions are logged and reported as a
				// failed check.
				SoapUI.logError( e );
				licenseChecked = false;
				return false;
			}
		}
		else
			return false;
	}

	public static boolean checkLicense()
	{
		return checkLicense( false );
	}

	/**
	 * ignoreExisting is passed straight to the support object's check along with false.
	 */
	public static boolean checkLicense( boolean ignoreExisting )
	{
		SecurityProviderFactory.setUseBouncyCastleSecurityProvider( false );
		LicenseHostPro.setUseJava6Context( true );

		protectionSupport = new SoapuiProtectionSupport( ProtectionLicense.class, "/com/eviware/soapui/resources/protection/launcher.png" );
		try
		{
			protectionSupport.init();
			licenseChecked = protectionSupport.checkLicense( false, ignoreExisting );
			return licenseChecked;
		}
		catch( ExpireDateNotSetException e )
		{
			SoapUI.logError( e );
			showExpireDateNotSetMessage();
			licenseChecked = false;
			return false;
		}
		catch( HeadlessException e )
		{
			// With no display, no dialog can be shown, so the command-line message is printed to
			// standard error instead.
			System.err.println( CommandLineUtils.LICENSE_NOT_VALID_MESSAGE );
			licenseChecked = false;
			return false;
		}
		catch( Exception e )
		{
			SoapUI.logError( e );
			licenseChecked = false;
			return false;
		}

	}

	public static boolean checkLicenseExpired()
	{
		SecurityProviderFactory.setUseBouncyCastleSecurityProvider( false );
		LicenseHostPro.setUseJava6Context( true );

		protectionSupport = new SoapuiProtectionSupport( ProtectionLicense.class, "/com/eviware/soapui/resources/protection/launcher.png" );
		try
		{
			licenseExpired = protectionSupport.isExpired();
			return licenseExpired;
		}
		catch( Exception e )
		{
			SoapUI.logError( e );
			// Any failure counts as expired, but licenseExpired keeps its previous value in that
			// case.
			return true;
		}
	}

	public static SoapuiProtectionSupport getSoapuiProtectionSupport()
	{
		return protectionSupport;
	}

	public static License getSoapUILicense()
	{
		return soapUILicense;
	}

	/**
	 * Stores the license both here and in LicenseHandling, so both stay in step.
	 */
	public static void setSoapUILicense( License soapUILicense )
	{
		ProtectionLicense.soapUILicense = soapUILicense;
		LicenseHandling.setLicense( soapUILicense );
	}

	public static void setChecked( boolean checked )
	{
		licenseChecked = checked;
	}

	/**
	 * Resets every flag and the stored license, then refreshes the frame title to reflect the
	 * missing license.
	 */
	public static void invalidateLicense()
	{
		licenseChecked = false;
		licenseExpired = false;
		renewable = false;
		soapUILicense = null;
		LicenseHandling.clearLicenseData();
		SoapUIPro.updateFrameTitle();
	}

	public static ProtectionLicenseType getExistingNewStyleLicenseType()
	{
		return protectionSupport.getExistingNewStyleLicenseType();
	}

	public static void updateRenewabilityStatusForOldStyleLicense( LicenseHandling.LicenseData licenseData )
	{
		// When the license is known to be expired, renewable is left unchanged.
		if( !licenseExpired )
		{
			if( licenseData == null )
			{
				try
				{
					// With no data supplied, the old-style license on disk is read; a missing file
					// or a TRIAL license makes renewable false, any other type makes it true, and
					// a load error also gives false.
					File licenseFile = new File( LicenseHandling.getLicensePath() );
					if( licenseFile.exists() )
						licenseData = LicenseHandling.loadLicense( new FileInputStream( new File( LicenseHandling.getLicensePath() ) ) );
					if( licenseData == null || licenseData.getType().equals( LicenseType.TRIAL ) )
						renewable = false;
					else
						renewable = true;
				}
				catch( Exception e )
				{
					SoapUI.logError( e );
					renewable = false;
				}
			}
			else if( licenseData.getType().equals( LicenseType.TRIAL ) )
				renewable = false;
			else
				renewable = true;
		}
	}

	/**
	 * Sets renewable from the license a renewal would replace (see
	 * updateRenewabilityStatusForOldStyleLicense).
	 */
	public static void checkForRenew( SoapUIPro.LicenseData licenseData )
	{
		// A null argument passes null through, so the license file on disk is read instead.
		updateRenewabilityStatusForOldStyleLicense( licenseData == null ? null
				: new LicenseHandling.LicenseData( licenseData.getLicense() ) );
	}

	public static boolean canRenew()
	{
		return renewable;
	}

	/**
	 * Shown by both checkLicense variants when the support object throws
	 * ExpireDateNotSetException.
	 */
	private static void showExpireDateNotSetMessage()
	{
		StringBuilder dialogMessage = new StringBuilder();
		dialogMessage.append( "There is something wrong with the license. Expiration date is not set!" );
		dialogMessage.append( "\nPlease send your license back to license-support@vendor.example so we can provide you a valid one." );
		UISupport.showInfoMessage( dialogMessage.toString() );
	}

	public static void setCanRenew( boolean renewable )
	{
		ProtectionLicense.renewable = renewable;
	}

	public static boolean licenseAgreementIsAccepted()
	{
		return protectionSupport.licenseAgreementIsAccepted();
	}

	public static void promptUserForLicenseAgreement()
	{
		protectionSupport.promptUserForLicenseAgreement();
	}

	public static Date getExpireDate()
	{
		try
		{
			// Returns null on any failure, including when no support object has been created yet.
			return protectionSupport.fProtectionLauncher.getLicenseReader().getLicense().getLicenseExpireDate();
		}
		catch( Exception e )
		{
			SoapUI.logError( e );
			return null;
		}
	}
}
