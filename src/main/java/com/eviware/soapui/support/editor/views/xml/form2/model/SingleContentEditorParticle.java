/*
 * Content particle holding one string value, read and written directly.
 */
package com.eviware.soapui.support.editor.views.xml.form2.model;

public interface SingleContentEditorParticle extends ContentEditorParticle
{
	String getValue();

	void setValue( String value );
}
