/*
 * Annotation-described form for entering license data: a radio group chooses between acquiring a
 * floating license and browsing for a file, and a file field holds the license path.
 */
package com.eviware.soapui;

import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

@AForm( description = "Enter SoapUI Pro license data as obtained at purchase", name = "SoapUI Pro License", helpUrl = "http://www.vendor-portal.example/licensemanagement.html", icon = "/applications-system.png" )
public interface LicenseForm
{

	public final static String ACQUIRE_FLOATING_RADIO_BUTTON = "Acquire floating license from server";
	public final static String LICENSE_FILE_RADIO_BUTTON = "Browse for license file";

	/**
	 * The two radio values are the button constants above, and the constant's string equals the
	 * field name given in the annotation.
	 */
	@AField( description = "", name = "###Choose license type", type = AField.AFieldType.RADIOGROUP, values = {
			ACQUIRE_FLOATING_RADIO_BUTTON, LICENSE_FILE_RADIO_BUTTON } )
	public final static String CHOOSE_LICENSE_TYPE = "###Choose license type";

	@AField( description = "The license file", name = "License File", type = AField.AFieldType.FILE )
	public final static String LICENSEFILE = "License File";

}
