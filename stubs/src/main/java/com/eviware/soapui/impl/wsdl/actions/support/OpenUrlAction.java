// Stand-in for the host framework's action opening a URL in the browser: written from this project's callers.
package com.eviware.soapui.impl.wsdl.actions.support;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.eviware.soapui.support.Tools;

public class OpenUrlAction extends AbstractAction
{
    private final String url;

    public OpenUrlAction( String name, String url )
    {
        super( name );
        this.url = url;
        putValue( SHORT_DESCRIPTION, url );
    }

    public String getUrl()
    {
        return url;
    }

    public void actionPerformed( ActionEvent e )
    {
        Tools.openURL( url );
    }
}
