// Stand-in for the host framework's endpoint check before a step sends: written from this project's
// callers.
package com.eviware.soapui.ui.support;

import com.eviware.soapui.support.MissedEndpointException;

public class EndpointUtil
{
    public static void checkEndpoint( String endpoint, String stepName ) throws MissedEndpointException
    {
        if( endpoint == null || endpoint.trim().length() == 0 )
            throw new MissedEndpointException( "Missing endpoint for [" + stepName + "]" );
    }
}
