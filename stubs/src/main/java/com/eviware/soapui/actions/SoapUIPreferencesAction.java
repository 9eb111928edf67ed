// Stand-in for the host framework's preferences dialog action: written from this project's callers.
package com.eviware.soapui.actions;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.settings.Settings;

public class SoapUIPreferencesAction extends AbstractAction
{
    private static SoapUIPreferencesAction instance;
    private final List<Prefs> prefs = new ArrayList<Prefs>();

    public SoapUIPreferencesAction()
    {
        super( "Preferences" );
        putValue( SHORT_DESCRIPTION, "Sets global preferences" );
    }

    public static synchronized SoapUIPreferencesAction getInstance()
    {
        if( instance == null )
            instance = new SoapUIPreferencesAction();
        return instance;
    }

    public void addPrefs( Prefs p )
    {
        prefs.add( p );
    }

    public List<Prefs> getPrefs()
    {
        return prefs;
    }

    public void actionPerformed( ActionEvent e )
    {
        show( null );
    }

    /**
     * Shows all pages in tabs, optionally selecting the page with the given title; stores the
     * values and saves the settings when the user confirms.
     */
    public boolean show( String selectedTitle )
    {
        Settings settings = SoapUI.getSettings();
        JTabbedPane tabs = new JTabbedPane( JTabbedPane.LEFT );
        for( Prefs p : prefs )
        {
            JPanel panel = new JPanel( new BorderLayout() );
            panel.add( p.getForm().getPanel(), BorderLayout.NORTH );
            p.setFormValues( settings );
            tabs.addTab( p.getTitle(), new JScrollPane( panel ) );
            if( p.getTitle().equals( selectedTitle ) )
                tabs.setSelectedIndex( tabs.getTabCount() - 1 );
        }
        if( JOptionPane.showConfirmDialog( SoapUI.getFrame(), tabs, "Preferences", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE ) != JOptionPane.OK_OPTION )
            return false;
        for( Prefs p : prefs )
            p.getFormValues( settings );
        try
        {
            SoapUI.getSoapUICore().saveSettings();
        }
        catch( Exception ex )
        {
            SoapUI.logError( ex );
        }
        return true;
    }
}
