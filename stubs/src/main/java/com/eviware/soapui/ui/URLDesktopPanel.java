// Stand-in for the host framework's desktop panel showing a web page (the starter page): the page
// is shown with Swing's HTML view; links open in it, links of the form
// "javascript:handler.method()" call the no-argument method of the registered handler. Written
// from this project's callers.
package com.eviware.soapui.ui;

import java.awt.BorderLayout;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.ui.support.DefaultDesktopPanel;

public class URLDesktopPanel extends DefaultDesktopPanel
{
    private final Browser browser;

    public URLDesktopPanel( String title, String description, String url )
    {
        this( title, description, url, new Browser() );
    }

    private URLDesktopPanel( String title, String description, String url, Browser browser )
    {
        super( title, description, browser );
        this.browser = browser;
        if( url != null )
            browser.navigate( url );
    }

    public Browser getBrowser()
    {
        return browser;
    }

    public static class Browser extends JPanel
    {
        private final JEditorPane pane = new JEditorPane();
        private final Map<String, Object> handlers = new HashMap<String, Object>();

        public Browser()
        {
            super( new BorderLayout() );
            pane.setEditable( false );
            pane.setContentType( "text/html" );
            pane.addHyperlinkListener( e -> {
                if( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED )
                    navigate( e.getURL() != null ? e.getURL().toString() : e.getDescription() );
            } );
            add( new JScrollPane( pane ), BorderLayout.CENTER );
        }

        public void addJavaScriptEventHandler( String name, Object handler )
        {
            handlers.put( name, handler );
        }

        public void navigate( String url, String errorUrl )
        {
            try
            {
                load( url );
            }
            catch( Exception e )
            {
                SoapUI.log.warn( "Failed to load [" + url + "]: " + e );
                navigate( errorUrl );
            }
        }

        // the page is opened here first, as the HTML view loads it in the background and drops errors
        private void load( String url ) throws Exception
        {
            URL page = new URL( url );
            page.openStream().close();
            pane.setPage( page );
        }

        public void navigate( String url )
        {
            try
            {
                // The stub runs no script: a "javascript:" link only calls, by reflection, the
                // public no-argument method named after the dot on the handler registered under
                // the name before it, and drops any arguments. Unlike a real web browser view, a
                // page script cannot reach these handlers, and a name with no registered handler
                // does nothing.
                if( url.startsWith( "javascript:" ) )
                {
                    String call = url.substring( "javascript:".length() ).replaceAll( "\\(.*$", "" );
                    int dot = call.indexOf( '.' );
                    Object handler = dot < 0 ? null : handlers.get( call.substring( 0, dot ) );
                    if( handler != null )
                    {
                        Method method = handler.getClass().getMethod( call.substring( dot + 1 ) );
                        method.invoke( handler );
                    }
                }
                else
                    load( url );
            }
            catch( Exception e )
            {
                pane.setText( "<html><body>Failed to load [" + url + "]: " + e + "</body></html>" );
                SoapUI.log.warn( "Failed to load [" + url + "]: " + e );
            }
        }
    }
}
