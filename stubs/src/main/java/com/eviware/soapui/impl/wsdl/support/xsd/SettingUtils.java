// Stand-in for the host framework's helpers turning setting strings into qualified names: written from this project's callers.
package com.eviware.soapui.impl.wsdl.support.xsd;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

public class SettingUtils
{
    // "{ns}local, {ns}other" or "local"
    public static Collection<QName> string2QNames( String names )
    {
        List<QName> result = new ArrayList<QName>();
        if( names != null )
            for( String s : names.split( "[,\\s]+" ) )
                if( s.trim().length() > 0 )
                    result.add( QName.valueOf( s.trim() ) );
        return result;
    }

    // one "{ns}local=value1,value2" per line
    public static Map<QName, String[]> string2QNameValues( String values )
    {
        Map<QName, String[]> result = new HashMap<QName, String[]>();
        if( values != null )
            for( String line : values.split( "\n" ) )
            {
                int ix = line.indexOf( '=' );
                if( ix > 0 )
                    result.put( QName.valueOf( line.substring( 0, ix ).trim() ), line.substring( ix + 1 ).trim().split( "," ) );
            }
        return result;
    }
}
