/*
 * Swing action shown in place of a disabled feature: triggering it runs license validation and,
 * when the result is VALID, tells the user to reopen the affected editors; perform returns whether
 * validation succeeded.
 */
package com.eviware.soapui.support;

import com.eviware.soapui.LicenseHandling;
import com.eviware.soapui.LicenseValidationStatus;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EnterMissingLicenseAction extends AbstractAction
{
	public EnterMissingLicenseAction()
	{
		super("This feature is disabled, press here to enter a valid SoapUI Pro license");
	}

	public void actionPerformed(ActionEvent event)
	{
		perform();
	}

	public static boolean perform()
	{
		if( LicenseHandling.validateLicense() == LicenseValidationStatus.VALID )
		{
			UISupport.showInfoMessage("Please reopen editors/windows requiring license to active");
			return true;
		}
		else
		{
			return false;
		}
	}
}
