package com.eviware.soapui.support.editor.views.xml.form2.components.content;

import java.awt.Color;

/**
 * The input field of a simple value in the form editor.
 */
public interface ContentEditor
{
	Color ERROR_COLOR = new Color( 255, 204, 204 );

	String getFieldValue();

	void setFieldValue( String value );

	void addContentValueListener( ContentValueListener listener );

	void removeContentValueListener( ContentValueListener listener );

	void setInvalid( boolean invalid, String tooltip );

	void setEnabled( boolean enabled );
}
