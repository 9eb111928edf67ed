// Stand-in for the host framework's list of content type patterns: written from this project's callers.
package com.eviware.soapui.impl.wsdl.monitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Patterns like "text/xml", "application/*" or "*/*"; parameters such as charset are ignored when matching.
public class ContentTypes
{
    private final List<String> patterns;

    private ContentTypes( List<String> patterns )
    {
        this.patterns = patterns;
    }

    public static ContentTypes of( String... patterns )
    {
        List<String> list = new ArrayList<String>();
        for( String p : patterns )
            list.addAll( Arrays.asList( p.split( "," ) ) );
        List<String> trimmed = new ArrayList<String>();
        for( String p : list )
            if( p.trim().length() > 0 )
                trimmed.add( p.trim().toLowerCase() );
        return new ContentTypes( trimmed );
    }

    public boolean matches( String contentType )
    {
        String type = contentType == null ? "" : contentType.split( ";" )[0].trim().toLowerCase();
        for( String p : patterns )
        {
            if( p.equals( "*/*" ) || p.equals( type ) )
                return true;
            if( p.endsWith( "/*" ) && type.startsWith( p.substring( 0, p.length() - 1 ) ) )
                return true;
        }
        return false;
    }

    public String toString()
    {
        return String.join( ", ", patterns );
    }
}
