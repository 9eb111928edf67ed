// Stand-in for the host framework's Swing forms toolkit: written from this project's callers.
package com.eviware.x.impl.swing;

import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.components.JUndoableTextArea;
import com.eviware.x.form.XFormTextField;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.Document;

public class JTextAreaFormField extends AbstractSwingXFormField<JComponent> implements XFormTextField
{
    private final JTextArea textArea;

    public JTextAreaFormField()
    {
        this( new JUndoableTextArea() );
    }

    private JTextAreaFormField( JTextArea textArea )
    {
        super( new JScrollPane( textArea ) );
        this.textArea = textArea;
        textArea.setRows( 4 );
        textArea.getDocument().addDocumentListener( new DocumentListenerAdapter()
        {
            public void update( Document document )
            {
                fireValueChanged( getValue(), null );
            }
        } );
    }

    public JTextArea getTextArea()
    {
        return textArea;
    }

    public String getValue()
    {
        return textArea.getText();
    }

    public void setValue( String value )
    {
        textArea.setText( value );
        textArea.setCaretPosition( 0 );
    }

    public void setWidth( int columns )
    {
        textArea.setColumns( columns );
    }

    @Override
    public void setEnabled( boolean enabled )
    {
        textArea.setEnabled( enabled );
    }

    @Override
    public void setToolTip( String tooltip )
    {
        textArea.setToolTipText( tooltip );
    }

    @Override
    public boolean isMultiRow()
    {
        return true;
    }
}
