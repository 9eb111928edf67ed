/*
 * Annotation-described form with a single file field that asks for the path to an existing
 * non-trial license so a renewal can be installed over it.
 */
package com.eviware.soapui;

import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

@AForm( description = "Please specify path to your existing (non trial) Pro License to install the Renewal", name = "SoapUI Pro License", helpUrl = "http://www.vendor-portal.example/licensemanagement.html", icon = "/applications-system.png" )
public interface LastNonTrialLicenseForm
{

	@AField( description = "The license file", name = "License File", type = AField.AFieldType.FILE )
	public final static String LICENSEFILE = "License File";
}
