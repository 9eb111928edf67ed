package com.eviware.soapui.model.conditionalMatching.services;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import com.eviware.soapui.support.types.StringToStringsMap;

public class ConditionalMatchQueryParamsExtractor
{
    // "a=1&b=2&a=3" gives a: [1, 3], b: [2]; names and values are url-decoded.
    public static StringToStringsMap extractQueryParameters( String query )
    {
        StringToStringsMap result = new StringToStringsMap();
        if( query == null || query.isEmpty() )
            return result;
        for( String pair : query.split( "&" ) )
        {
            if( pair.isEmpty() )
                continue;
            int ix = pair.indexOf( '=' );
            String name = URLDecoder.decode( ix < 0 ? pair : pair.substring( 0, ix ), StandardCharsets.UTF_8 );
            String value = ix < 0 ? "" : URLDecoder.decode( pair.substring( ix + 1 ), StandardCharsets.UTF_8 );
            result.add( name, value );
        }
        return result;
    }
}
