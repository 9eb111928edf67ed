// Stand-in for the host framework's collection types: written from this project's callers.
package com.eviware.soapui.support.types;

import com.eviware.soapui.config.StringToStringMapConfig;
import org.apache.xmlbeans.XmlException;

import java.util.LinkedHashMap;
import java.util.Map;

/** A String-to-String map in insertion order that saves itself as entry/key/value XML. */
public class StringToStringMap extends LinkedHashMap<String, String>
{
    private boolean equalsOnThis;

    public StringToStringMap()
    {
    }

    public StringToStringMap( Map<String, String> map )
    {
        super( map );
    }

    /** The value of the key, or the default when it has none. */
    public String get( String key, String defaultValue )
    {
        String value = get( key );
        return value == null ? defaultValue : value;
    }

    public String put( String key, boolean value )
    {
        return put( key, Boolean.toString( value ) );
    }

    public boolean getBoolean( String key )
    {
        return Boolean.parseBoolean( get( key ) );
    }

    public String[] getKeys()
    {
        return keySet().toArray( new String[size()] );
    }

    /** With this set, two maps are equal only when they are the same object. */
    public void setEqualsOnThis( boolean equalsOnThis )
    {
        this.equalsOnThis = equalsOnThis;
    }

    @Override
    public boolean equals( Object o )
    {
        return equalsOnThis ? o == this : super.equals( o );
    }

    @Override
    public int hashCode()
    {
        return equalsOnThis ? System.identityHashCode( this ) : super.hashCode();
    }

    public StringToStringMapConfig toXmlConfig()
    {
        StringToStringMapConfig config = StringToStringMapConfig.Factory.newInstance();
        for( Map.Entry<String, String> e : entrySet() )
        {
            StringToStringMapConfig.Entry entry = config.addNewEntry();
            entry.setKey( e.getKey() );
            entry.setValue( e.getValue() );
        }
        return config;
    }

    public String toXml()
    {
        return toXmlConfig().xmlText();
    }

    public static StringToStringMap fromXml( StringToStringMapConfig config )
    {
        StringToStringMap result = new StringToStringMap();
        if( config != null )
            for( StringToStringMapConfig.Entry entry : config.getEntryArray() )
                result.put( entry.getKey(), entry.getValue() );
        return result;
    }

    /** Reads a map saved by toXml; null or unreadable XML gives an empty map. */
    public static StringToStringMap fromXml( String xml )
    {
        if( xml == null || xml.trim().length() == 0 )
            return new StringToStringMap();
        try
        {
            return fromXml( StringToStringMapConfig.Factory.parse( xml ) );
        }
        catch( XmlException e )
        {
            return new StringToStringMap();
        }
    }
}
