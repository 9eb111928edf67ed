/*
 * Edits a field as free text. Every document change becomes a listener notification carrying the
 * whole current text, with empty text reported as null. setFieldValue raises settingValue around
 * setText, so programmatic loads notify no one.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.components;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.FieldValueListener;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditorComponent;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.AbstractTypeEditor;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.swing.JTextComponentPopupMenu;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class JTextFieldTypeEditorComponent extends JTextField implements TypeEditorComponent
{
	private Set<FieldValueListener> listeners = new HashSet<FieldValueListener>();
	/**
	 * Checked both in the document listener and in fireFieldValueChanged, and reset after setText
	 * returns.
	 */
	private boolean settingValue;

	public JTextFieldTypeEditorComponent( AbstractTypeEditor editor, int columns )
	{
		super( columns );
		
		JTextComponentPopupMenu.add( this );

		// notify listeners whenever the text is edited
		getDocument().addDocumentListener( new DocumentListenerAdapter()
		{
			@Override
			public void update( Document document )
			{
				if( settingValue )
					return;
				
				try
				{
					// Reads from offset 0 to the document length, so each keystroke sends the
					// whole value; the range lies within the document, so the catch only logs.
					fireFieldValueChanged( document.getText( 0, document.getLength() ));
				}
				catch( BadLocationException e )
				{
					SoapUI.logError( e );
				}
			}
		} );
	}

	public String getFieldValue()
	{
		return getText();
	}

	public void setFieldValue( String text )
	{
		// null is stored as empty text, and getFieldValue then returns an empty string.
		if( text == null )
			text = "";

		settingValue = true;
		
		setText( text );
		
		settingValue = false;
	}

	public void addFieldValueListener( FieldValueListener leader )
	{
		listeners.add( leader );
	}
	
	public void removeFieldValueListener( FieldValueListener leader )
	{
		listeners.remove( leader );
	}

	public void fireFieldValueChanged( String value )
	{
		// Also covers callers that fire directly while a programmatic set is under way.
		if( settingValue )
			return;
		
		for( FieldValueListener leader : listeners )
		{
			// value must be non-null; for example, clearing the field sends null and typing "a"
			// sends "a".
			leader.fieldValueChanged( this, value.length() == 0 ? null : value );
		}
	}

	public void setInvalid( boolean invalid, String tooltip )
	{
		setBackground( invalid ? ERROR_COLOR : Color.WHITE );
		setToolTipText( tooltip );
	}
}
