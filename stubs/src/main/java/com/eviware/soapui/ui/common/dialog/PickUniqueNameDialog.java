// Stand-in for the host framework's dialog asking for a name that is not taken yet (or, with
// "save as new", for an existing one to overwrite): written from this project's callers.
package com.eviware.soapui.ui.common.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.eviware.soapui.SoapUI;

public class PickUniqueNameDialog extends JDialog
{
    private final List<String> existingNames;
    private final JComboBox<String> nameBox;
    private final JLabel messageLabel = new JLabel();
    private final JLabel errorLabel = new JLabel( " " );
    private final JButton saveAsNewButton;
    private String errorMessage = "The name is already in use";
    private String selectedName;
    private boolean approved;

    public PickUniqueNameDialog( String title, List<String> existingNames, String selectedName )
    {
        super( SoapUI.getFrame(), title, true );
        this.existingNames = existingNames;
        nameBox = new JComboBox<String>( existingNames.toArray( new String[existingNames.size()] ) );
        nameBox.setEditable( true );
        nameBox.setSelectedItem( selectedName );
        errorLabel.setForeground( java.awt.Color.RED );

        JPanel center = new JPanel( new BorderLayout( 4, 4 ) );
        center.setBorder( BorderFactory.createEmptyBorder( 8, 8, 8, 8 ) );
        center.add( messageLabel, BorderLayout.NORTH );
        center.add( nameBox, BorderLayout.CENTER );
        center.add( errorLabel, BorderLayout.SOUTH );

        JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        saveAsNewButton = new JButton( new AbstractAction( "Save as New" )
        {
            public void actionPerformed( ActionEvent e )
            {
                finish( false );
            }
        } );
        saveAsNewButton.setVisible( false );
        buttons.add( saveAsNewButton );
        buttons.add( new JButton( new AbstractAction( "OK" )
        {
            public void actionPerformed( ActionEvent e )
            {
                finish( true );
            }
        } ) );
        buttons.add( new JButton( new AbstractAction( "Cancel" )
        {
            public void actionPerformed( ActionEvent e )
            {
                dispose();
            }
        } ) );
        getContentPane().add( center, BorderLayout.CENTER );
        getContentPane().add( buttons, BorderLayout.SOUTH );
        pack();
        setLocationRelativeTo( getOwner() );
    }

    /**
     * OK accepts a new name, or an existing one when "Save as New" is offered (to overwrite it);
     * "Save as New" needs a name that is not taken.
     */
    private void finish( boolean overwriteAllowed )
    {
        Object item = nameBox.getEditor().getItem();
        String name = item == null ? "" : item.toString().trim();
        if( name.isEmpty() )
            return;
        boolean exists = existingNames.contains( name );
        if( exists && !( overwriteAllowed && saveAsNewButton.isVisible() ) )
        {
            errorLabel.setText( errorMessage );
            return;
        }
        selectedName = name;
        approved = true;
        dispose();
    }

    public void setMessage( String message )
    {
        messageLabel.setText( message );
        pack();
    }

    public void setErrorMessage( String errorMessage )
    {
        this.errorMessage = errorMessage;
    }

    public void setUseSaveAsNewButton( boolean use )
    {
        saveAsNewButton.setVisible( use );
        pack();
    }

    public boolean isApproved()
    {
        return approved;
    }

    public String getSelectedName()
    {
        return selectedName;
    }
}
