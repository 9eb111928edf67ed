/*
 * Parses a URL query string into a multi-valued map, keeping repeated names in order and decoding
 * each part as UTF-8.
 */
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
        // A null or empty query gives an empty map rather than null. Empty pairs, as in
        // "a=1&&b=2", are skipped.
        if( query == null || query.isEmpty() )
            return result;
        for( String pair : query.split( "&" ) )
        {
            if( pair.isEmpty() )
                continue;
            // A pair with no '=' becomes a name with an empty value, so "flag" gives flag: [""].
            // Only the first '=' splits the pair, so "a=b=c" gives a: [b=c].
            int ix = pair.indexOf( '=' );
            String name = decode( ix < 0 ? pair : pair.substring( 0, ix ) );
            String value = ix < 0 ? "" : decode( pair.substring( ix + 1 ) );
            result.add( name, value );
        }
        return result;
    }

    private static String decode( String s )
    {
        try
        {
            // URLDecoder also turns '+' into a space, so "a=x+y" gives a: [x y].
            return URLDecoder.decode( s, StandardCharsets.UTF_8 );
        }
        catch( IllegalArgumentException e )
        {
            // A malformed percent escape, such as "%zz", makes URLDecoder throw, and the raw text
            // is kept instead.
            return s;
        }
    }
}
