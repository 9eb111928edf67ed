/*
 * Exposes a check box as a form field whose value is the string true or false, and forwards the
 * box's change events to the field listeners.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.components;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.FieldValueListener;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditorComponent;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JCheckBoxTypeEditorComponent extends JCheckBox implements TypeEditorComponent, ChangeListener
{
	private Set<FieldValueListener> listeners = new HashSet<FieldValueListener>();

	public JCheckBoxTypeEditorComponent()
	{
	}

	public String getFieldValue()
	{
		return isSelected() ? "true" : "false";
	}

	public void setFieldValue( String value )
	{
		// Only the exact string true selects the box; null, false or TRUE all clear it.
		setSelected( "true".equals( value ) );
	}

	public void addFieldValueListener( FieldValueListener listener )
	{
		// The component registers itself as change listener only while it has field listeners: it
		// is added with the first and removed after the last.
		if( listeners.isEmpty() )
			addChangeListener( this );
		
		listeners.add( listener );
	}
	
	public void removeFieldValueListener( FieldValueListener listener )
	{
		listeners.remove( listener );
		if( listeners.isEmpty() )
			removeChangeListener( this );
	}

	public void fireFieldValueChanged( String fieldValue )
	{
		for( FieldValueListener leader : listeners )
		{
			leader.fieldValueChanged( this, fieldValue );
		}
	}

	public void stateChanged( ChangeEvent e )
	{
		// A disabled box reports null instead of its state. Change events also fire for pressed
		// and rollover changes, so listeners can receive the same value repeatedly.
		String value = null;
		if( isEnabled() )
			value = isSelected() ? "true" : "false";
		
		fireFieldValueChanged( value);
	}

	public void setInvalid(boolean invalid, String tooltip)
	{
		setBackground( invalid ? ERROR_COLOR : Color.WHITE );
		setToolTipText(tooltip);
	}
}
