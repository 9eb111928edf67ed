// Stand-in for the host framework's core for the desktop program: prepares the UI before the main
// window is built. Written from this project's callers.
package com.eviware.soapui;

import java.awt.GraphicsEnvironment;

import javax.swing.UIManager;

import com.eviware.soapui.ui.support.dialogs.SettingsPasswordPrompt;

public class SwingSoapUICore extends DefaultSoapUICore
{
    public SwingSoapUICore()
    {
    }

    public SwingSoapUICore( String root, String settingsFile )
    {
        super( root, settingsFile );
    }

    public SwingSoapUICore( boolean settingPassword, String soapUISettingsPassword )
    {
        super( settingPassword, soapUISettingsPassword );
    }

    /** Shows the password prompt for an encrypted settings file. */
    @Override
    protected String promptSettingsPassword()
    {
        if( GraphicsEnvironment.isHeadless() )
            return null;
        SettingsPasswordPrompt prompt = new SettingsPasswordPrompt();
        prompt.setVisible( true );
        char[] password = prompt.getPassword();
        return password == null ? null : new String( password );
    }

    public void prepareUI()
    {
        initSoapUILookAndFeel();
    }

    public void initSoapUILookAndFeel()
    {
        try
        {
            UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
        }
        catch( Exception e )
        {
            SoapUI.logError( e );
        }
    }
}
