// Stand-in for the host framework's desktop panel of a REST resource: written from this project's callers.
package com.eviware.soapui.impl.rest.panels.resource;

import java.awt.BorderLayout;

import javax.swing.JLabel;

import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

public class RestResourceDesktopPanel extends ModelItemDesktopPanel<RestResource>
{
    private final RestParamsTable paramsTable;

    public RestResourceDesktopPanel( RestResource resource )
    {
        super( resource );
        setLayout( new BorderLayout() );
        add( new JLabel( "Resource path: " + resource.getFullPath() ), BorderLayout.NORTH );
        paramsTable = new RestParamsTable( resource.getParams() );
        add( paramsTable, BorderLayout.CENTER );
    }

    public RestParamsTable getParamsTable()
    {
        return paramsTable;
    }
}
