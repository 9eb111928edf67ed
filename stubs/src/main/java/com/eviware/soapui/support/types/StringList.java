// Stand-in for the host framework's collection types: written from this project's callers.
package com.eviware.soapui.support.types;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/** A list of Strings that saves itself as XML with one entry element per value. */
public class StringList extends ArrayList<String>
{
    public StringList()
    {
    }

    public StringList( String[] values )
    {
        super( Arrays.asList( values ) );
    }

    public StringList( Collection<?> values )
    {
        for( Object value : values )
            add( String.valueOf( value ) );
    }

    public void addAll( String[] values )
    {
        addAll( Arrays.asList( values ) );
    }

    public String[] toStringArray()
    {
        return toArray( new String[size()] );
    }

    public String toXml()
    {
        XmlObject xml = XmlObject.Factory.newInstance();
        XmlCursor cursor = xml.newCursor();
        cursor.toNextToken();
        for( String value : this )
            cursor.insertElementWithText( "entry", value );
        cursor.dispose();
        return xml.xmlText();
    }

    public static StringList fromXml( String xml ) throws XmlException
    {
        StringList result = new StringList();
        if( xml == null || xml.trim().length() == 0 )
            return result;
        XmlCursor cursor = XmlObject.Factory.parse( xml ).newCursor();
        boolean found = cursor.toFirstChild();
        while( found )
        {
            result.add( cursor.getTextValue() );
            found = cursor.toNextSibling();
        }
        cursor.dispose();
        return result;
    }
}
