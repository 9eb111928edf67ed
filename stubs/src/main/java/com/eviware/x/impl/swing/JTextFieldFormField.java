// Stand-in for the host framework's Swing forms toolkit: written from this project's callers.
package com.eviware.x.impl.swing;

import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.components.JUndoableTextField;
import com.eviware.x.form.XFormTextField;

import javax.swing.text.Document;

public class JTextFieldFormField extends AbstractSwingXFormField<JUndoableTextField> implements XFormTextField
{
    private String oldValue;

    public JTextFieldFormField()
    {
        super( new JUndoableTextField() );
        getComponent().getDocument().addDocumentListener( new DocumentListenerAdapter()
        {
            public void update( Document document )
            {
                String value = getValue();
                fireValueChanged( value, oldValue );
                oldValue = value;
            }
        } );
    }

    public String getValue()
    {
        return getComponent().getText();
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
