/*
 * Snapshots whichever license files exist at the paths LicenseHandling reports, and can later put
 * that state back. The constructor creates three temp files and calls backup. backup records in
 * backupMode which files it found and copies them into those temp files. revert reads backupMode
 * to decide which files to copy back or delete, then asks ProtectionLicense's current protection
 * support to re-check the license unless test mode is on.
 */
package com.eviware.soapui.impl.protection;

import com.eviware.soapui.LicenseHandling;
import com.eviware.soapui.SoapUI;

import java.io.File;
import java.io.IOException;

import lombok.SneakyThrows;
import org.apache.commons.io.FileUtils;

public class BackupLicense
{

	/**
	 * Static, so it affects every instance; when true, revert skips the final license re-check,
	 * which needs ProtectionLicense to have created its protection support first.
	 */
	private static boolean testMode = false;

	/**
	 * Records which license files existed when backup ran, so that revert knows which files to
	 * restore and which to delete.
	 */
	private enum BackupMode
	{
		STANDARD_LICENSE, OLD_LICENSE, NO_LICENSE

	}

	/**
	 * Created once in the constructor and overwritten on each backup call; a temp file whose mode
	 * is not chosen keeps its old or empty content.
	 */
	private File licenseKeyBackup;
	private File secretStorageBackup;
	private File oldLicenseBackup;
	private BackupMode backupMode;

	/**
	 * SneakyThrows lets an IOException from createTempFile escape without a throws clause.
	 */
	@SneakyThrows
	public BackupLicense()
	{
		licenseKeyBackup = File.createTempFile( "soapuiKey", "bck" );
		secretStorageBackup = File.createTempFile( "soapuiDat", "bck" );
		oldLicenseBackup = File.createTempFile( "soapuiLic", "bck" );
		backup();
	}

	public void backup()
	{
		try
		{
			File protectionLicenseFile = new File( LicenseHandling.getProtectionLicensePath() );
			File licenseFile = new File( LicenseHandling.getLicensePath() );

			// The protection license takes precedence: if the old-style license file also exists,
			// it is not backed up.
			if( protectionLicenseFile.exists() )
			{
				// The mode is set before copying, so a copy that fails is only logged and leaves
				// the mode already chosen.
				this.backupMode = BackupMode.STANDARD_LICENSE;
				File secretStorageFile = new File( LicenseHandling.getProtectionSecretStoragePath() );
				FileUtils.copyFile( protectionLicenseFile, licenseKeyBackup );
				FileUtils.copyFile( secretStorageFile, secretStorageBackup );
			}
			else if( licenseFile.exists() )
			{
				this.backupMode = BackupMode.OLD_LICENSE;
				FileUtils.copyFile( licenseFile, oldLicenseBackup );
			}
			else
			{
				this.backupMode = BackupMode.NO_LICENSE;
			}

		}
		catch( IOException e )
		{
			SoapUI.logError( e );
		}
	}

	public void revert()
	{
		if( backupMode == BackupMode.NO_LICENSE )
		{
			// The && chain short-circuits, so after the first failed delete the remaining files
			// are not tried; a missing file counts as deleted, so the warning means a file existed
			// and could not be removed.
			boolean isDeleted = deleteFile( LicenseHandling.getProtectionLicensePath() ) && deleteFile( LicenseHandling.getProtectionSecretStoragePath() ) && deleteFile( LicenseHandling.getLicensePath() );
			if( !isDeleted )
				SoapUI.log.warn( "Could not delete license!" );
		}
		else if( backupMode == BackupMode.STANDARD_LICENSE )
		{
			try
			{
				File protectionLicenseFile = new File( LicenseHandling.getProtectionLicensePath() );
				File secretStorageFile = new File( LicenseHandling.getProtectionSecretStoragePath() );

				// Only the two protection files are overwritten; an old-style license file created
				// after the backup is left in place.
				FileUtils.copyFile( licenseKeyBackup, protectionLicenseFile );
				FileUtils.copyFile( secretStorageBackup, secretStorageFile );
			}
			catch( IOException e )
			{
				SoapUI.logError( e );
			}

		}
		else
		{
			try
			{
				// Restores the old-style license and removes any protection license files, so that
				// the old license is the one found afterwards; the delete results are ignored
				// here.
				File licenseFile = new File( LicenseHandling.getLicensePath() );
				FileUtils.copyFile( oldLicenseBackup, licenseFile );
				deleteFile( LicenseHandling.getProtectionLicensePath() );
				deleteFile( LicenseHandling.getProtectionSecretStoragePath() );
			}
			catch( IOException e )
			{
				SoapUI.logError( e );
			}
		}

		// Uses the support object from ProtectionLicense's most recent check or install call, so
		// one of those must have run before revert.
		if( !testMode )
			ProtectionLicense.getSoapuiProtectionSupport().checkLicense( true, false );
	}

	/**
	 * Returns false only when the file exists and File.delete fails; an absent file returns true.
	 */
	private static boolean deleteFile( String filePath )
	{
		File file = new File( filePath );
		if( file.exists() )
		{
			if( !file.delete() )
			{
				return false;
			}
		}
		return true;
	}

	public File getLicenseKeyBackup()
	{
		return licenseKeyBackup;
	}

	public File getSecretStorageBackup()
	{
		return secretStorageBackup;
	}

	/**
	 * A replaced file becomes the target of the next backup and the source of the next revert.
	 */
	public void setLicenseKeyBackup( File licenseKeyBackup )
	{
		this.licenseKeyBackup = licenseKeyBackup;
	}

	public void setSecretStorageBackup( File secretStorageBackup )
	{
		this.secretStorageBackup = secretStorageBackup;
	}

	public static void setTestMode( boolean testMode )
	{
		BackupLicense.testMode = testMode;
	}
}
