// Stand-in for the host framework's Swing forms toolkit: written from this project's callers.
package com.eviware.x.impl.swing;

import javax.swing.JCheckBox;

public class JCheckBoxFormField extends AbstractSwingXFormField<JCheckBox>
{
    public JCheckBoxFormField( String label )
    {
        super( new JCheckBox( label ) );
        getComponent().addItemListener( e -> fireValueChanged( getValue(), null ) );
    }

    public String getValue()
    {
        return Boolean.toString( getComponent().isSelected() );
    }

    public void setValue( String value )
    {
        getComponent().setSelected( Boolean.parseBoolean( value ) );
    }
}
