/*
 * Wraps a combo box as a form field whose value is the selected item's text. It notifies field
 * listeners on item events, except while a value is being set programmatically.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.components;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.FieldValueListener;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditorComponent;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class JComboBoxTypeEditorComponent extends JComboBox implements TypeEditorComponent, ItemListener
{
	private Set<FieldValueListener> listeners = new HashSet<FieldValueListener>();
	/**
	 * True only during setFieldValue, so itemStateChanged ignores the events that setSelectedItem
	 * raises.
	 */
	private boolean settingValue;

	public JComboBoxTypeEditorComponent()
	{
		super();
	}

	public JComboBoxTypeEditorComponent(ComboBoxModel aModel)
	{
		super(aModel);
	}

	public JComboBoxTypeEditorComponent(Object[] items)
	{
		super(items);
	}

	public JComboBoxTypeEditorComponent(Vector<?> items)
	{
		super(items);
	}

	public String getFieldValue()
	{
		Object item = getSelectedItem();
		// No selection and an item whose text is empty both yield null.
		if( item != null && item.toString().length() == 0 )
			return null;
		
		return item == null ? null : item.toString();
	}

	public void setFieldValue( String value )
	{
		// Made editable so that a value missing from the item list can still be shown and
		// selected.
		setEditable(true);
		settingValue = true;
		setSelectedItem( value );
		settingValue = false;
	}

	public void addFieldValueListener( FieldValueListener listener )
	{
		// Registers itself as item listener only while at least one field listener exists, and
		// unregisters when the last one is removed.
		if( listeners.isEmpty() )
			addItemListener( this );
		
		listeners.add( listener );
	}
	
	public void removeFieldValueListener( FieldValueListener listener )
	{
		listeners.remove( listener );
		if( listeners.isEmpty() )
			removeItemListener( this );
	}

	public void fireFieldValueChanged( String fieldValue )
	{
		for( FieldValueListener leader : listeners )
		{
			leader.fieldValueChanged( this, fieldValue );
		}
	}

	public void itemStateChanged(ItemEvent e)
	{
		// A selection change raises both a deselect and a select event, so listeners may receive
		// the current value twice.
		if( !settingValue )
			fireFieldValueChanged( getFieldValue());
	}

	public void setInvalid(boolean invalid, String tooltip)
	{
		setBackground( invalid ? ERROR_COLOR : Color.WHITE );
		setToolTipText(tooltip);
	}
}
