// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

import com.eviware.soapui.support.UISupport;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import java.awt.BorderLayout;
import java.awt.Component;

/** Creates embedded browsers: an address field over an HTML pane that follows links. */
public class WebViewBasedBrowserComponentFactory
{
    /**
     * Builds the browser on a Swing JEditorPane, which renders only simple HTML and runs no
     * JavaScript, unlike the host framework's browser, which is built on the JavaFX WebView.
     */
    public static WebViewBasedBrowserComponent createBrowserComponent( boolean addNavigationBar )
    {
        final JEditorPane pane = new JEditorPane();
        pane.setEditable( false );
        final JTextField address = new JTextField();
        final JPanel panel = new JPanel( new BorderLayout() );
        panel.add( new JScrollPane( pane ), BorderLayout.CENTER );
        if( addNavigationBar )
            panel.add( address, BorderLayout.NORTH );
        address.addActionListener( e -> {
            try
            {
                pane.setPage( address.getText().trim() );
            }
            catch( Exception ex )
            {
                UISupport.showErrorMessage( "Failed to open [" + address.getText() + "]: " + ex );
            }
        } );
        pane.addHyperlinkListener( e -> {
            if( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null )
            {
                address.setText( e.getURL().toString() );
                address.postActionEvent();
            }
        } );
        return new WebViewBasedBrowserComponent()
        {
            public Component getComponent()
            {
                return panel;
            }

            public void close( boolean cascade )
            {
                pane.setDocument( pane.getEditorKit().createDefaultDocument() );
            }
        };
    }
}
