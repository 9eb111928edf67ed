// Stand-in for the host framework's action opening an online help page: written from this project's callers.
package com.eviware.soapui.impl.wsdl.actions.support;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.eviware.soapui.support.Tools;
import com.eviware.soapui.support.UISupport;

public class ShowOnlineHelpAction extends AbstractAction
{
    private final String url;

    public ShowOnlineHelpAction( String url )
    {
        this( null, url );
    }

    public ShowOnlineHelpAction( String title, String url )
    {
        super( title == null ? "Online Help" : title );
        this.url = url;
        putValue( SHORT_DESCRIPTION, "Show online help" );
        putValue( SMALL_ICON, UISupport.createImageIcon( "/help-browser.png" ) );
    }

    public void actionPerformed( ActionEvent e )
    {
        Tools.openURL( url );
    }
}
