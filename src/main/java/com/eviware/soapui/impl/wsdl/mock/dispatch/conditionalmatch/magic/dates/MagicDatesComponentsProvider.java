/*
 * Parses content as JSON with one shared mapper and hands out helpers that fit it. A path finder
 * is given only when the content is a JSON object or array, and a date injector whenever the
 * content parses at all. The path finder returns the dotted path of the first text field that
 * parses as a date, and can read a value back by such a path.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates;

import java.text.ParseException;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Chooses the date path finder and injector that fit a JSON content.
 */
public class MagicDatesComponentsProvider
{
    private static final ObjectMapper MAPPER = new ObjectMapper();

    // finds the path of a date field in a content, and the value at a path
    public interface PathFinder
    {
        Optional<String> findPath( String content );

        Optional<String> findValue( String content, String path );
    }

    private static JsonNode parse( String content )
    {
        try
        {
            // Null and unparsable content both yield null, which callers treat as no helper or no
            // result.
            return content == null ? null : MAPPER.readTree( content );
        }
        catch( Exception e )
        {
            return null;
        }
    }

    public Optional<PathFinder> getPathFinder( String content )
    {
        JsonNode root = parse( content );
        return root == null || !root.isContainerNode() ? Optional.empty() : Optional.of( new JsonPathFinder() );
    }

    public Optional<MagicDatesInjector> getInjector( String content )
    {
        JsonNode root = parse( content );
        return root == null ? Optional.empty() : Optional.of( new MagicDatesInjector() );
    }

    // dotted paths of object fields, for example "order.date"
    private static class JsonPathFinder implements PathFinder
    {
        public Optional<String> findPath( String content )
        {
            return find( parse( content ), "" );
        }

        private Optional<String> find( JsonNode node, String prefix )
        {
            // Arrays and scalars end the search, so dates inside arrays are never found.
            if( node == null || !node.isObject() )
                return Optional.empty();
            for( Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext(); )
            {
                Map.Entry<String, JsonNode> e = it.next();
                String path = prefix.isEmpty() ? e.getKey() : prefix + "." + e.getKey();
                // A matching field returns at once. Otherwise its value is searched next, before
                // any later sibling fields.
                if( e.getValue().isTextual() && isDate( e.getValue().asText() ) )
                    return Optional.of( path );
                Optional<String> inner = find( e.getValue(), path );
                if( inner.isPresent() )
                    return inner;
            }
            return Optional.empty();
        }

        private static boolean isDate( String value )
        {
            try
            {
                new MagicDatesFormatProvider().get().parse( value );
                // Parsing may stop before the end of the string, so this check only rejects values
                // shorter than the ten pattern characters. A longer value whose start is a date
                // still passes.
                return value.length() >= MagicDatesFormatProvider.PATTERN.length();
            }
            catch( ParseException e )
            {
                return false;
            }
        }

        public Optional<String> findValue( String content, String path )
        {
            JsonNode node = parse( content );
            for( String part : path.split( "\\." ) )
                node = node == null ? null : node.get( part );
            // An object or array at the path gives empty, as does a missing part anywhere along
            // the way.
            return node == null || !node.isValueNode() ? Optional.empty() : Optional.of( node.asText() );
        }
    }
}
