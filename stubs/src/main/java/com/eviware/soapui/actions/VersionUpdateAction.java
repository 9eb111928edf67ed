// Stand-in for the host framework's "Check for Updates" action: opens the download page. Written
// from this project's callers.
package com.eviware.soapui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.support.Tools;

public class VersionUpdateAction extends AbstractAction
{
    public VersionUpdateAction()
    {
        super( "Check for Updates" );
        putValue( SHORT_DESCRIPTION, "Checks if a newer version is available" );
    }

    public void actionPerformed( ActionEvent event )
    {
        Tools.openURL( SoapUI.UPDATE_URL );
    }
}
