// Stand-in for the host framework's XML helpers: written from this project's callers.
package com.eviware.soapui.support.xml;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

/** Builds a configuration XmlObject with one child element per added value. */
public class XmlObjectConfigurationBuilder
{
    private final XmlObject config = XmlObject.Factory.newInstance();
    private final XmlCursor cursor;

    public XmlObjectConfigurationBuilder()
    {
        cursor = config.newCursor();
        cursor.toNextToken();
    }

    public XmlObjectConfigurationBuilder add( String name, String value )
    {
        if( value != null )
            cursor.insertElementWithText( name, value );
        return this;
    }

    public XmlObjectConfigurationBuilder add( String name, String[] values )
    {
        for( String value : values )
            add( name, value );
        return this;
    }

    public XmlObjectConfigurationBuilder add( String name, int value )
    {
        return add( name, String.valueOf( value ) );
    }

    public XmlObjectConfigurationBuilder add( String name, long value )
    {
        return add( name, String.valueOf( value ) );
    }

    public XmlObjectConfigurationBuilder add( String name, float value )
    {
        return add( name, String.valueOf( value ) );
    }

    public XmlObjectConfigurationBuilder add( String name, boolean value )
    {
        return add( name, String.valueOf( value ) );
    }

    public XmlObject finish()
    {
        cursor.dispose();
        return config;
    }
}
