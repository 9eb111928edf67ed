// Stand-in for the host framework's Swing forms toolkit: written from this project's callers.
package com.eviware.x.impl.swing;

import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormTextField;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Document;
import java.awt.BorderLayout;
import java.io.File;

/** A path field with a Browse button choosing a file or a folder (open, or save with dialog state 1). */
public class FileFormField extends AbstractSwingXFormField<JPanel> implements XFormTextField
{
    private final JTextField textField = new JTextField( 30 );
    private final XForm.FieldType type;
    private int dialogState = JFileChooser.OPEN_DIALOG;

    public FileFormField( String tooltip, XForm.FieldType type )
    {
        super( new JPanel( new BorderLayout( 4, 0 ) ) );
        this.type = type;
        textField.setToolTipText( tooltip );
        JButton browse = new JButton( "Browse..." );
        browse.addActionListener( e -> browse() );
        getComponent().add( textField, BorderLayout.CENTER );
        getComponent().add( browse, BorderLayout.EAST );
        textField.getDocument().addDocumentListener( new DocumentListenerAdapter()
        {
            public void update( Document document )
            {
                fireValueChanged( getValue(), null );
            }
        } );
    }

    private void browse()
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogType( dialogState );
        if( type == XForm.FieldType.FOLDER )
            chooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
        if( getValue().length() > 0 )
            chooser.setSelectedFile( new File( getValue() ) );
        if( chooser.showDialog( getComponent(), null ) == JFileChooser.APPROVE_OPTION )
            setValue( chooser.getSelectedFile().getAbsolutePath() );
    }

    public void setDialogState( int dialogState )
    {
        this.dialogState = dialogState;
    }

    public String getValue()
    {
        return textField.getText();
    }

    public void setValue( String value )
    {
        textField.setText( value );
    }

    public void setWidth( int columns )
    {
        textField.setColumns( columns );
    }

    @Override
    public void setEnabled( boolean enabled )
    {
        super.setEnabled( enabled );
        for( java.awt.Component c : getComponent().getComponents() )
            c.setEnabled( enabled );
    }
}
