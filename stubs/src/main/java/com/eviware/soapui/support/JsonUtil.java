// Stand-in for the host framework's support helpers: written from this project's callers.
package com.eviware.soapui.support;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import net.sf.json.JSON;
import net.sf.json.JSONSerializer;

import java.io.IOException;

/** JSON checks, parsing and formatting. */
public class JsonUtil
{
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static boolean seemsToBeJsonContentType( String contentType )
    {
        return contentType != null && ( contentType.contains( "/json" ) || contentType.contains( "+json" ) );
    }

    /** True for text that starts like a JSON object or array and parses. */
    public static boolean seemsToBeJson( String content )
    {
        return isObjectOrArray( content ) && isValidJson( content );
    }

    public static boolean isObjectOrArray( String content )
    {
        String trimmed = content == null ? "" : content.trim();
        return trimmed.startsWith( "{" ) || trimmed.startsWith( "[" );
    }

    public static boolean isValidJson( String content )
    {
        try
        {
            ensureJsonValid( content );
            return true;
        }
        catch( IOException e )
        {
            return false;
        }
    }

    public static void ensureJsonValid( String content ) throws IOException
    {
        if( content == null || MAPPER.readTree( content ) == null )
            throw new IOException( "No JSON content" );
    }

    public static JsonNode getJson( String content ) throws IOException
    {
        return MAPPER.readTree( content );
    }

    public static String format( JsonNode node ) throws IOException
    {
        return MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString( node );
    }

    /** The JSON of the text, which may have text around the object or array. */
    public static JSON parseTrimmedText( String text )
    {
        int start = text.length();
        for( char c : new char[] { '{', '[' } )
            if( text.indexOf( c ) >= 0 )
                start = Math.min( start, text.indexOf( c ) );
        int end = Math.max( text.lastIndexOf( '}' ), text.lastIndexOf( ']' ) );
        return JSONSerializer.toJSON( start < end ? text.substring( start, end + 1 ) : text.trim() );
    }
}
