// Stand-in for the host framework's support helpers: written from this project's callers.
package com.eviware.soapui.support;

import com.eviware.soapui.SoapUI;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Checks a version file (properties: version, releaseNotes, releaseNotesPro, downloadLink,
 * downloadLinkPro) and offers the download when a newer version than the running one is out.
 */
public class SoapUIVersionUpdate
{
    public static final String VERSION_UPDATE_URL = SoapUI.HOME_URL + "/version/version.properties";
    private final Properties latest = new Properties();

    public void checkForNewVersion( boolean helpAction )
    {
        try( InputStream in = new URL( VERSION_UPDATE_URL ).openStream() )
        {
            latest.load( in );
        }
        catch( Exception e )
        {
            SoapUI.log.warn( "Failed to check for a new version: " + e );
            if( helpAction )
                UISupport.showErrorMessage( "Could not check for a new version: " + e.getMessage() );
            return;
        }
        String version = latest.getProperty( "version", "" );
        if( compare( version, SoapUI.SOAPUI_VERSION ) > 0 )
            showNewVersionDownloadDialog( version );
        else if( helpAction )
            UISupport.showInfoMessage( "You are running the latest version", "Version Update" );
    }

    /** Compares dotted version numbers part by part. */
    private static int compare( String a, String b )
    {
        String[] pa = a.split( "\\." ), pb = b.split( "\\." );
        for( int i = 0; i < Math.max( pa.length, pb.length ); i++ )
        {
            int x = i < pa.length ? StringUtils.parseInt( pa[i].replaceAll( "\\D.*", "" ), 0 ) : 0;
            int y = i < pb.length ? StringUtils.parseInt( pb[i].replaceAll( "\\D.*", "" ), 0 ) : 0;
            if( x != y )
                return x - y;
        }
        return 0;
    }

    private void showNewVersionDownloadDialog( String version )
    {
        if( UISupport.isHeadless() )
        {
            SoapUI.log.info( "A new version [" + version + "] is available at " + getDownloadLink() );
            return;
        }
        JDialog dialog = new JDialog( UISupport.getMainFrame(), "New Version " + version + " Available", true );
        JEditorPane notes = new JEditorPane( "text/html", getReleaseNotes() );
        notes.setEditable( false );
        JScrollPane scroll = new JScrollPane( notes );
        scroll.setPreferredSize( new Dimension( 500, 350 ) );
        dialog.getContentPane().add( scroll, BorderLayout.CENTER );
        dialog.getContentPane().add( buildToolbar( dialog ), BorderLayout.SOUTH );
        dialog.pack();
        UISupport.showDialog( dialog );
    }

    protected JPanel buildToolbar( final JDialog dialog )
    {
        JPanel toolbar = new JPanel( new BorderLayout() );
        toolbar.add( new JButton( new AbstractAction( "Close" )
        {
            public void actionPerformed( ActionEvent e )
            {
                dialog.dispose();
            }
        } ), BorderLayout.WEST );
        JPanel downloadPanel = new JPanel();
        downloadPanel.add( new JButton( new OpenDownloadUrlAction( this, "Download latest version", getDownloadLink(),
                dialog ) ) );
        toolbar.add( downloadPanel, BorderLayout.EAST );
        return toolbar;
    }

    protected String getReleaseNotes()
    {
        return latest.getProperty( "releaseNotes", "" );
    }

    protected String getReleaseNotesPro()
    {
        return latest.getProperty( "releaseNotesPro", getReleaseNotes() );
    }

    protected String getDownloadLink()
    {
        return latest.getProperty( "downloadLink", SoapUI.UPDATE_URL );
    }

    protected String getDownloadLinkPro()
    {
        return latest.getProperty( "downloadLinkPro", getDownloadLink() );
    }

    /** Opens the download page and closes the dialog. */
    public static class OpenDownloadUrlAction extends AbstractAction
    {
        private final String url;
        private final JDialog dialog;

        public OpenDownloadUrlAction( SoapUIVersionUpdate update, String name, String url, JDialog dialog )
        {
            super( name );
            this.url = url;
            this.dialog = dialog;
        }

        public void actionPerformed( ActionEvent e )
        {
            Tools.openURL( url );
            dialog.dispose();
        }
    }
}
