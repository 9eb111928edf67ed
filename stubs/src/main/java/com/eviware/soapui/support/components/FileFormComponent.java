// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.model.ModelItem;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import java.awt.BorderLayout;
import java.io.File;

/** A file path field with a Browse button; relative paths start from the model item's resource root. */
public class FileFormComponent extends AbstractFormComponent
{
    private final JTextField textField = new JUndoableTextField( 30 );
    private ModelItem modelItem;

    public FileFormComponent( String tooltip )
    {
        super();
        setLayout( new BorderLayout( 3, 0 ) );
        textField.setToolTipText( tooltip );
        JButton browse = new JButton( "Browse..." );
        browse.addActionListener( e -> browse() );
        add( textField, BorderLayout.CENTER );
        add( browse, BorderLayout.EAST );
    }

    protected int getSelectionMode()
    {
        return JFileChooser.FILES_ONLY;
    }

    protected File getStartFolder()
    {
        return modelItem == null ? null : new File( PathUtils.getExpandedResourceRoot( modelItem ) );
    }

    private void browse()
    {
        JFileChooser chooser = new JFileChooser( getStartFolder() );
        chooser.setFileSelectionMode( getSelectionMode() );
        File current = new File( getValue() );
        if( getValue().length() > 0 && !current.isAbsolute() && getStartFolder() != null )
            current = new File( getStartFolder(), getValue() );
        if( getValue().length() > 0 )
            chooser.setSelectedFile( current );
        if( chooser.showOpenDialog( this ) == JFileChooser.APPROVE_OPTION )
            setValue( chooser.getSelectedFile().getAbsolutePath() );
    }

    public void setModelItem( ModelItem modelItem )
    {
        this.modelItem = modelItem;
    }

    public JTextField getTextField()
    {
        return textField;
    }

    public String getValue()
    {
        return textField.getText();
    }

    // leaves the field alone when it already shows the value (a listener of the field may call this)
    public void setValue( String value )
    {
        if( !getValue().equals( value == null ? "" : value ) )
            textField.setText( value );
    }
}
