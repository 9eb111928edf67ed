// Stand-in for the host framework's writer of JSON as XML: written from this project's callers.
package com.eviware.soapui.impl.rest.support.handlers;

import java.util.Iterator;

import net.sf.json.JSON;
import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

/**
 * Writes a JSON value as XML: object members become elements named after their keys, array items
 * become repeated "e" elements, all under the root element.
 */
public class JsonXmlSerializer
{
    private String rootName = "o";

    public void setRootName( String rootName )
    {
        this.rootName = rootName;
    }

    public String getRootName()
    {
        return rootName;
    }

    public String write( JSON json )
    {
        StringBuilder xml = new StringBuilder();
        writeElement( xml, rootName, json );
        return xml.toString();
    }

    private void writeElement( StringBuilder xml, String name, Object value )
    {
        String tag = toElementName( name );
        if( value == null || value instanceof JSONNull )
        {
            xml.append( '<' ).append( tag ).append( "/>" );
            return;
        }
        xml.append( '<' ).append( tag ).append( '>' );
        if( value instanceof JSONObject )
        {
            JSONObject object = ( JSONObject )value;
            for( Iterator<?> keys = object.keys(); keys.hasNext(); )
            {
                String key = String.valueOf( keys.next() );
                writeElement( xml, key, object.get( key ) );
            }
        }
        else if( value instanceof JSONArray )
        {
            for( Object item : ( JSONArray )value )
                writeElement( xml, "e", item );
        }
        else
            xml.append( escape( String.valueOf( value ) ) );
        xml.append( "</" ).append( tag ).append( '>' );
    }

    private static String toElementName( String name )
    {
        String result = name.replaceAll( "[^A-Za-z0-9_.-]", "_" );
        return result.isEmpty() || !Character.isLetter( result.charAt( 0 ) ) && result.charAt( 0 ) != '_' ? "_" + result : result;
    }

    private static String escape( String text )
    {
        return text.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" );
    }
}
