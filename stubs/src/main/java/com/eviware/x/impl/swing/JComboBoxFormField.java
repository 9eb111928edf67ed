// Stand-in for the host framework's Swing forms toolkit: written from this project's callers.
package com.eviware.x.impl.swing;

import com.eviware.x.form.XFormOptionsField;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import java.awt.event.ItemEvent;

public class JComboBoxFormField extends AbstractSwingXFormField<JComboBox<Object>> implements XFormOptionsField
{
    private final DefaultComboBoxModel<Object> model;

    public JComboBoxFormField( Object[] values )
    {
        super( new JComboBox<Object>() );
        model = new DefaultComboBoxModel<Object>( values == null ? new Object[0] : values );
        getComponent().setModel( model );
        getComponent().addItemListener( e -> {
            if( e.getStateChange() == ItemEvent.SELECTED )
                fireValueChanged( getValue(), null );
        } );
    }

    public String getValue()
    {
        Object selected = getComponent().isEditable() ? getComponent().getEditor().getItem()
                : getComponent().getSelectedItem();
        return selected == null ? null : selected.toString();
    }

    /** Selects the option whose text is the value (the value itself if the combo is editable). */
    public void setValue( String value )
    {
        for( int i = 0; i < model.getSize(); i++ )
            if( String.valueOf( model.getElementAt( i ) ).equals( value ) )
            {
                getComponent().setSelectedIndex( i );
                return;
            }
        if( getComponent().isEditable() || value == null )
            getComponent().setSelectedItem( value );
    }

    public void addItem( Object value )
    {
        model.addElement( value );
    }

    public Object[] getOptions()
    {
        Object[] options = new Object[model.getSize()];
        for( int i = 0; i < options.length; i++ )
            options[i] = model.getElementAt( i );
        return options;
    }

    public void setOptions( Object[] values )
    {
        Object selected = getComponent().getSelectedItem();
        model.removeAllElements();
        for( Object value : values )
            model.addElement( value );
        if( selected != null && model.getIndexOf( selected ) >= 0 )
            getComponent().setSelectedItem( selected );
    }

    public Object[] getSelectedOptions()
    {
        Object selected = getComponent().getSelectedItem();
        return selected == null ? new Object[0] : new Object[] { selected };
    }

    public void setSelectedOptions( Object[] options )
    {
        getComponent().setSelectedItem( options.length == 0 ? null : options[0] );
    }

    public int[] getSelectedIndexes()
    {
        int index = getComponent().getSelectedIndex();
        return index < 0 ? new int[0] : new int[] { index };
    }
}
