/*
 * Shows a field value as read-only label text; since the label never changes through user input,
 * the listener methods do nothing and no notification is ever sent.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.components;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.FieldValueListener;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditorComponent;

import java.awt.Color;

import javax.swing.JLabel;

public class JLabelTypeEditorComponent extends JLabel implements TypeEditorComponent
{
	public JLabelTypeEditorComponent()
	{
		super();
	}

	public String getFieldValue()
	{
		return getText();
	}

	public void setFieldValue( String text )
	{
		// null is shown as an empty label, so getFieldValue then returns an empty string.
		if( text == null )
			text = "";

		setText( text );
	}

	public void addFieldValueListener( FieldValueListener leader )
	{
	}

	public void removeFieldValueListener( FieldValueListener leader )
	{
	}

	public void setInvalid(boolean invalid, String tooltip)
	{
		setBackground( invalid ? ERROR_COLOR : Color.WHITE );
		setToolTipText(tooltip);
	}
}
