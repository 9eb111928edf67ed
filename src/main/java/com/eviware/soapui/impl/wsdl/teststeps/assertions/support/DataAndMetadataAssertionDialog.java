/*
 * A modal dialog that shows the assertable's current content read-only, or a notice when no
 * data-and-metadata content exists yet. Optional buttons run the received-data and schema
 * selectors. OK sets the approved flag and hides the dialog, and Cancel only hides it.
 * propertyChange refreshes the text from the assertable, so the dialog can stay open while a
 * selector changes the content.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.eviware.soapui.assertion.datametadata.DataAndMetadataContent;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.UISupport;

/**
 * Shows the received content a data-and-metadata assertion compares against and lets the user
 * fill it from received data or from the schema, then approve or cancel.
 */
public class DataAndMetadataAssertionDialog extends JDialog implements PropertyChangeListener
{
    private final Assertable assertable;
    private final JTextArea contentArea = new JTextArea( 20, 70 );
    private boolean approved;

    public DataAndMetadataAssertionDialog( DataAndMetadataContent content, Assertable assertable,
                                           Supplier<Boolean> selector, Supplier<Boolean> schemaSelector )
    {
        // The dialog is modal, so a caller's setVisible(true) blocks until OK or Cancel hides it;
        // isApproved is then read.
        super( UISupport.getMainFrame(), "Data and Metadata Assertion", true );
        this.assertable = assertable;
        getContentPane().setLayout( new BorderLayout() );
        // The content argument only decides which view is shown; the displayed text always comes
        // from the assertable.
        if( content == null )
        {
            getContentPane().add( new JLabel( "No structured data received yet; run the request first." ),
                    BorderLayout.CENTER );
        }
        else
        {
            // String.valueOf turns null content into the text "null" rather than failing.
            contentArea.setText( String.valueOf( assertable.getAssertableContent() ) );
            contentArea.setEditable( false );
            getContentPane().add( new JScrollPane( contentArea ), BorderLayout.CENTER );
        }
        JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        // The Boolean a selector returns is ignored; the button is simply left out when no
        // selector is given.
        if( selector != null )
            buttons.add( button( "From Received Data", () -> selector.get() ) );
        if( schemaSelector != null )
            buttons.add( button( "From Schema", () -> schemaSelector.get() ) );
        buttons.add( button( "OK", () -> {
            approved = true;
            setVisible( false );
        } ) );
        buttons.add( button( "Cancel", () -> setVisible( false ) ) );
        getContentPane().add( buttons, BorderLayout.SOUTH );
        pack();
        UISupport.centerDialog( this );
    }

    private static JButton button( String label, Runnable action )
    {
        JButton b = new JButton( label );
        b.addActionListener( e -> action.run() );
        return b;
    }

    public boolean isApproved()
    {
        // Stays false unless OK was pressed, so Cancel or closing the window reads as not
        // approved.
        return approved;
    }

    public void propertyChange( PropertyChangeEvent evt )
    {
        // When content was null the text area was never added, so this update is made but not
        // shown.
        contentArea.setText( String.valueOf( assertable.getAssertableContent() ) );
    }
}
