// Stand-in for the host framework's HTTP helper functions: written from this project's callers.
package com.eviware.soapui.impl.support;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class HttpUtils
{
    /**
     * Status codes from 400 up are errors.
     */
    public static boolean isErrorStatus( int statusCode )
    {
        return statusCode >= 400;
    }

    public static String urlEncodeWithUtf8( String text )
    {
        return URLEncoder.encode( text, StandardCharsets.UTF_8 );
    }
}
