// Stand-in for the host framework's Swing forms toolkit: written from this project's callers.
package com.eviware.x.impl.swing;

import javax.swing.JLabel;

public class JLabelFormField extends AbstractSwingXFormField<JLabel>
{
    public JLabelFormField( String text )
    {
        super( new JLabel( text ) );
    }

    public String getValue()
    {
        return getComponent().getText();
    }

    public void setValue( String value )
    {
        getComponent().setText( value );
    }
}
