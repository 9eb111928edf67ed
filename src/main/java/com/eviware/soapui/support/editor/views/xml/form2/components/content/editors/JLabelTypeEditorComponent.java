/*
 * Shows a form field's value as fixed label text, ignores content-value listeners, and flags an
 * invalid value through the background color and tooltip.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.editors;

import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentValueListener;

import java.awt.Color;

import javax.swing.JLabel;

public class JLabelTypeEditorComponent extends JLabel implements ContentEditor
{
	public JLabelTypeEditorComponent()
	{
	}

	public String getFieldValue()
	{
		return getText();
	}

	public void setFieldValue( String value )
	{
		// A null value becomes empty text, so getFieldValue returns an empty string rather than
		// null afterwards.
		if( value == null )
			value = "";

		setText( value );
	}

	/**
	 * Listeners are dropped because a label's text changes only through setFieldValue.
	 */
	public void addContentValueListener( ContentValueListener listener )
	{
	}

	public void removeContentValueListener( ContentValueListener listener )
	{
	}

	public void setInvalid( boolean invalid, String tooltip )
	{
		this.setBackground( invalid ? ERROR_COLOR : Color.WHITE );
		this.setToolTipText( tooltip );
	}
}
