// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.ComboBoxAdapter;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/** A SimpleForm whose fields are bound to properties of a presentation model's bean. */
public class SimpleBindingForm extends SimpleForm
{
    private final PresentationModel<?> presentationModel;

    public SimpleBindingForm( PresentationModel<?> presentationModel )
    {
        this.presentationModel = presentationModel;
    }

    public PresentationModel<?> getPresentationModel()
    {
        return presentationModel;
    }

    public JTextField appendTextField( String propertyName, String label, String tooltip )
    {
        JTextField field = BasicComponentFactory.createTextField( presentationModel.getModel( propertyName ) );
        field.setColumns( 30 );
        field.setToolTipText( tooltip );
        return append( label, field );
    }

    public JCheckBox appendCheckBox( String propertyName, String label, String tooltip )
    {
        JCheckBox box = BasicComponentFactory.createCheckBox( presentationModel.getModel( propertyName ), label );
        box.setToolTipText( tooltip );
        return append( label, box );
    }

    @SuppressWarnings( { "unchecked", "rawtypes" } )
    public JComboBox appendComboBox( String propertyName, String label, Object[] values, String tooltip )
    {
        JComboBox box = new JComboBox( new ComboBoxAdapter( values, presentationModel.getModel( propertyName ) ) );
        box.setToolTipText( tooltip );
        return append( label, box );
    }
}
