// Stand-in for the host framework's online help action: written from this project's callers.
package com.eviware.soapui.impl.support.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import com.eviware.soapui.support.Tools;
import com.eviware.soapui.support.UISupport;

public class ShowOnlineHelpAction extends AbstractAction
{
    private final String helpUrl;

    public ShowOnlineHelpAction( String helpUrl )
    {
        this( null, helpUrl );
    }

    public ShowOnlineHelpAction( String title, String helpUrl )
    {
        this( title, helpUrl, "Show online help" );
    }

    public ShowOnlineHelpAction( String title, String helpUrl, String description )
    {
        super( title == null ? "Online Help" : title );
        this.helpUrl = helpUrl;
        putValue( Action.SHORT_DESCRIPTION, description );
        if( title == null )
            putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/help.png" ) );
    }

    public void actionPerformed( ActionEvent e )
    {
        if( helpUrl == null || helpUrl.length() == 0 )
            UISupport.showErrorMessage( "Missing help URL" );
        else
            Tools.openURL( helpUrl );
    }
}
