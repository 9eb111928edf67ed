// Stand-in for the host framework's core for the desktop program: prepares the UI before the main
// window is built. Written from this project's callers.
package com.eviware.soapui;

import javax.swing.UIManager;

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
