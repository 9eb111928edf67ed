// Stand-in for the host framework's XML helpers: written from this project's callers.
package com.eviware.soapui.support.xml;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

import java.util.ArrayList;
import java.util.List;

/** Reads the named child elements of a configuration XmlObject, as written by XmlObjectConfigurationBuilder. */
public class XmlObjectConfigurationReader
{
    private final XmlObject config;

    public XmlObjectConfigurationReader( XmlObject config )
    {
        this.config = config;
    }

    public String[] readStrings( String name )
    {
        List<String> result = new ArrayList<String>();
        if( config != null )
        {
            XmlCursor cursor = config.newCursor();
            if( cursor.toFirstChild() )
            {
                do
                {
                    if( cursor.getName().getLocalPart().equals( name ) )
                        result.add( cursor.getTextValue() );
                }
                while( cursor.toNextSibling() );
            }
            cursor.dispose();
        }
        return result.toArray( new String[result.size()] );
    }

    public String readString( String name, String defaultValue )
    {
        String[] values = readStrings( name );
        return values.length == 0 ? defaultValue : values[0];
    }

    public int readInt( String name, int defaultValue )
    {
        try
        {
            return Integer.parseInt( readString( name, null ).trim() );
        }
        catch( Exception e )
        {
            return defaultValue;
        }
    }

    public long readLong( String name, long defaultValue )
    {
        try
        {
            return Long.parseLong( readString( name, null ).trim() );
        }
        catch( Exception e )
        {
            return defaultValue;
        }
    }

    public float readFloat( String name, float defaultValue )
    {
        try
        {
            return Float.parseFloat( readString( name, null ).trim() );
        }
        catch( Exception e )
        {
            return defaultValue;
        }
    }

    public boolean readBoolean( String name, boolean defaultValue )
    {
        String value = readString( name, null );
        return value == null ? defaultValue : Boolean.parseBoolean( value.trim() );
    }
}
