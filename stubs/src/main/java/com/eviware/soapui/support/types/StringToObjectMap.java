// Stand-in for the host framework's collection types: written from this project's callers.
package com.eviware.soapui.support.types;

import java.util.LinkedHashMap;
import java.util.Map;

public class StringToObjectMap extends LinkedHashMap<String, Object>
{
    public StringToObjectMap()
    {
    }

    public StringToObjectMap( Map<String, ?> map )
    {
        super( map );
    }
}
