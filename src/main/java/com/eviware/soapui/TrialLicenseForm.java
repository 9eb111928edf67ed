/*
 * Annotation-driven form description in which @AForm supplies the title, description, help link
 * and icon. Each constant names one field through @AField, and its value is identical to that
 * field's name, so it can serve as the field key.
 */
package com.eviware.soapui;

import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

@AForm( description = "Enter information required for Trial License", name = "SoapUI Pro Trial License", helpUrl = "http://www.docs.example/licensemanagement.html", icon = "/applications-system.png" )
public interface TrialLicenseForm
{
	@AField( description = "The Name of the license holder", name = "Name" )
	public final static String NAME = "Name";

	@AField( description = "The Organization of the license holder", name = "Organization" )
	public final static String ORGANIZATION = "Organization";

	@AField( description = "The E-Mail of the license holder", name = "E-Mail" )
	public final static String EMAIL = "E-Mail";

}
