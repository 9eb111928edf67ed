/*
 * Contract for a value widget: a string value, enabling, change listeners, and invalid marking
 * with a message.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form;

import java.awt.Color;

public interface TypeEditorComponent
{

	/**
	 * Red brightened twice via Color.brighter.
	 */
	public static final Color ERROR_COLOR = Color.RED.brighter().brighter();

	public void setFieldValue( String value );

	public String getFieldValue();

	public void setEnabled( boolean enabled );

	public void addFieldValueListener( FieldValueListener listener );

	public void removeFieldValueListener( FieldValueListener listener );

	public void setInvalid( boolean invalid, String message );
}
