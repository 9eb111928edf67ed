/*
 * Shows an item overview as a title label above a read-only text area. An editor first calls
 * onProceedingsHaveBegun, which shows a loading title and clears the text. It then calls
 * onItemSelected, which writes the item's type and name into the title and lists its linked
 * matches, signatures and responses below.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows what the selected signature, match or response is linked to.
 */
public class ConditionalMatchItemOverviewView extends JPanel implements ConditionalMatchSelectItemListener
{
    private final JLabel title = new JLabel( "Select an item" );
    private final JTextArea details = new JTextArea( 8, 30 );

    public ConditionalMatchItemOverviewView()
    {
        super( new BorderLayout() );
        // Read-only, because the text is rebuilt from each overview.
        details.setEditable( false );
        add( title, BorderLayout.NORTH );
        add( new JScrollPane( details ), BorderLayout.CENTER );
    }

    public void onProceedingsHaveBegun( ItemOverviewType itemOverviewType )
    {
        title.setText( "Loading..." );
        details.setText( "" );
    }

    public void onItemSelected( ItemOverview overview )
    {
        // The type prints as its enum constant, for example "SIGNATURE: name".
        title.setText( overview.getType() + ": " + overview.getName() );
        StringBuilder sb = new StringBuilder();
        append( sb, "Conditional matches", overview.getMatches() );
        append( sb, "Signatures", overview.getSignatures() );
        append( sb, "Responses", overview.getResponses() );
        details.setText( sb.toString() );
    }

    /**
     * An empty list adds nothing, not even its heading. Each name goes on its own indented line.
     */
    private static void append( StringBuilder sb, String label, List<String> names )
    {
        if( names.isEmpty() )
            return;
        sb.append( label ).append( ":\n" );
        for( String n : names )
            sb.append( "  " ).append( n ).append( '\n' );
    }
}
