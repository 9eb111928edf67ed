// Stand-in for the host framework's load-testing tool link helpers: written from this project's callers.
package com.eviware.soapui.integration.loadui;

import java.util.HashMap;

import com.eviware.soapui.integration.impl.CajoClient;

public class IntegrationUtils
{
    // Asks the other program to show its window.
    public static void bringLoadUIToFront()
    {
        try
        {
            CajoClient.getInstance().invoke( "bringToFront", new HashMap<String, Object>() );
        }
        catch( Exception e )
        {
            com.eviware.soapui.SoapUI.log.warn( "Could not bring the load-testing tool to front: " + e );
        }
    }
}
