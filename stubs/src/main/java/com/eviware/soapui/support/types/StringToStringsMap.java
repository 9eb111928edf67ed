// Stand-in for the host framework's collection types: written from this project's callers.
package com.eviware.soapui.support.types;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A map from a String to a list of Strings, as used for headers and query parameters. */
public class StringToStringsMap extends LinkedHashMap<String, List<String>>
{
    public StringToStringsMap()
    {
    }

    public StringToStringsMap( Map<String, List<String>> map )
    {
        super( map );
    }

    public void add( String key, String value )
    {
        List<String> values = get( key );
        if( values == null )
            put( key, values = new ArrayList<String>() );
        values.add( value );
    }

    /** The first value of the key, or the default when it has none. */
    public String get( String key, String defaultValue )
    {
        List<String> values = get( key );
        return values == null || values.isEmpty() ? defaultValue : values.get( 0 );
    }

    public void put( String key, String value )
    {
        List<String> values = new ArrayList<String>();
        values.add( value );
        put( key, values );
    }
}
