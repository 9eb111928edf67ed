// Stand-in for the host framework's Swing forms toolkit: written from this project's callers.
package com.eviware.x.impl.swing;

import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.x.form.XFormTextField;

import javax.swing.JPasswordField;
import javax.swing.text.Document;

public class JPasswordFieldFormField extends AbstractSwingXFormField<JPasswordField> implements XFormTextField
{
    public JPasswordFieldFormField()
    {
        super( new JPasswordField() );
        getComponent().getDocument().addDocumentListener( new DocumentListenerAdapter()
        {
            public void update( Document document )
            {
                fireValueChanged( getValue(), null );
            }
        } );
    }

    public String getValue()
    {
        return new String( getComponent().getPassword() );
    }

    public void setValue( String value )
    {
        getComponent().setText( value );
    }

    public void setWidth( int columns )
    {
        getComponent().setColumns( columns );
    }
}
