// Stand-in for the host framework's usage-statistics facade: written from this project's callers.
// No provider is configured here, so tracked actions are only written to the "analytics" log.
package com.eviware.soapui.analytics;

import java.util.Arrays;

import org.apache.log4j.Logger;

public class Analytics
{
    private static final Logger log = Logger.getLogger( "analytics" );

    public static void trackSessionStart()
    {
        trackAction( "SessionStart" );
    }

    public static void trackAction( ReadyApiActions action, String... params )
    {
        trackAction( action.getActionName(), params );
    }

    public static void trackAction( String action, String... params )
    {
        if( log.isDebugEnabled() )
            log.debug( action + ( params.length > 0 ? " " + Arrays.asList( params ) : "" ) );
    }
}
