/*
 * Package-private interface that gathers the user-facing operations license handling needs:
 * dialogs, browser links, license file and expiry checks, and the installed license type.
 */
package com.eviware.soapui;

import com.eviware.soapui.lic.LicenseType;
import com.eviware.x.form.XFormDialog;

import java.io.File;

interface LicenseUserInteractionHandler
{
	public XFormDialog createDialog();

	public void showUrlInExternalBrowser( String url );

	boolean checkLicenseFile( File form );

	boolean checkLicenseExpired();

	void showAboutLicenseDialog();

	void showNewLicenseInfo( String string );

	LicenseType getInstalledLicenseType();

}
