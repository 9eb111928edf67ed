// Stand-in for the host framework's string helper: written from this project's callers.
package com.eviware.soapui.support;

import com.eviware.soapui.support.types.StringList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils
{
    public static final String NEWLINE = System.getProperty( "line.separator" );

    public static boolean isNullOrEmpty( String str )
    {
        return str == null || str.length() == 0;
    }

    public static boolean hasContent( String str )
    {
        return str != null && str.trim().length() > 0;
    }

    public static String emptyIfNull( String str )
    {
        return str == null ? "" : str;
    }

    public static boolean sameString( String a, String b )
    {
        return a == null ? b == null : a.equals( b );
    }

    /** Equal ignoring case; two nulls are the same. */
    public static boolean sameText( String a, String b )
    {
        return a == null ? b == null : a.equalsIgnoreCase( b );
    }

    public static boolean containsIgnoreCase( String str, String search )
    {
        return str != null && search != null && str.toLowerCase().contains( search.toLowerCase() );
    }

    public static String capitalize( String str )
    {
        return isNullOrEmpty( str ) ? str : Character.toUpperCase( str.charAt( 0 ) ) + str.substring( 1 );
    }

    public static String normalizeSpace( String str )
    {
        return str == null ? null : str.trim().replaceAll( "\\s+", " " );
    }

    public static String truncate( String str, int length )
    {
        return str == null || str.length() <= length ? str : str.substring( 0, length );
    }

    public static int parseInt( String str, int defaultValue )
    {
        try
        {
            return Integer.parseInt( str.trim() );
        }
        catch( Exception e )
        {
            return defaultValue;
        }
    }

    public static String join( String[] values, String separator )
    {
        return join( Arrays.asList( values ), separator );
    }

    public static String join( Collection<String> values, String separator )
    {
        return String.join( separator, values );
    }

    public static List<String> splitLines( String str )
    {
        List<String> lines = new ArrayList<String>();
        if( str != null )
            lines.addAll( Arrays.asList( str.split( "\\r?\\n|\\r", -1 ) ) );
        return lines;
    }

    public static String[] toStringArray( Object[] values )
    {
        String[] result = new String[values.length];
        for( int i = 0; i < values.length; i++ )
            result[i] = values[i] == null ? null : String.valueOf( values[i] );
        return result;
    }

    /** Replaces the search text; ignoreCase compares without case, onlyFirst stops after the first match. */
    public static String replace( String str, String search, String replacement, boolean ignoreCase,
            boolean onlyFirst )
    {
        if( str == null || isNullOrEmpty( search ) )
            return str;
        Matcher matcher = Pattern.compile( Pattern.quote( search ), ignoreCase ? Pattern.CASE_INSENSITIVE : 0 )
                .matcher( str );
        String value = Matcher.quoteReplacement( emptyIfNull( replacement ) );
        return onlyFirst ? matcher.replaceFirst( value ) : matcher.replaceAll( value );
    }

    /** A file name from the string: characters not allowed in file names become the given char. */
    public static String createFileName( String str, char replace )
    {
        StringBuilder result = new StringBuilder();
        for( char ch : str.toCharArray() )
            result.append( Character.isLetterOrDigit( ch ) || ch == '.' || ch == '-' || ch == '_' ? ch : replace );
        return result.toString();
    }

    public static String createFileName( String str )
    {
        return createFileName( str, '_' );
    }

    /** Like createFileName, but keeps spaces and collapses repeated replacement chars. */
    public static String createFileName2( String str, char replace )
    {
        StringBuilder result = new StringBuilder();
        for( char ch : str.toCharArray() )
        {
            boolean ok = Character.isLetterOrDigit( ch ) || ch == '.' || ch == '-' || ch == '_' || ch == ' ';
            if( ok )
                result.append( ch );
            else if( result.length() == 0 || result.charAt( result.length() - 1 ) != replace )
                result.append( replace );
        }
        return result.toString();
    }

    /** A valid XML element name from the string. */
    public static String createXmlName( String str )
    {
        StringBuilder result = new StringBuilder();
        for( char ch : emptyIfNull( str ).toCharArray() )
            result.append( Character.isLetterOrDigit( ch ) || ch == '_' || ch == '-' || ch == '.' ? ch : '_' );
        if( result.length() == 0 || !( Character.isLetter( result.charAt( 0 ) ) || result.charAt( 0 ) == '_' ) )
            result.insert( 0, '_' );
        return result.toString();
    }

    /** The name itself if not taken, otherwise the name followed by the lowest free number. */
    public static String generateUniqueAutoincrementName( String name, Collection<String> usedNames )
    {
        if( !usedNames.contains( name ) )
            return name;
        int i = 1;
        while( usedNames.contains( name + " " + i ) )
            i++;
        return name + " " + i;
    }

    public static String toHtml( String str )
    {
        return toHtml( str, 0 );
    }

    /** HTML text of the string (escaped, line breaks as br), cut at maxSize characters when maxSize > 0. */
    public static String toHtml( String str, int maxSize )
    {
        if( str == null )
            return null;
        if( maxSize > 0 && str.length() > maxSize )
            str = str.substring( 0, maxSize ) + "...";
        return "<html>" + str.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" )
                .replaceAll( "\\r?\\n", "<br>" ) + "</html>";
    }

    /** Takes the quotes off JSON values that are booleans and/or numbers. */
    public static String removeQuotes( String json, boolean booleans, boolean numbers )
    {
        if( json == null )
            return null;
        String before = "(?<=[:\\[,]\\s{0,20})\"";
        String after = "\"(?=\\s*[,}\\]])";
        if( booleans )
            json = json.replaceAll( before + "(true|false)" + after, "$1" );
        if( numbers )
            json = json.replaceAll( before + "(-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?)" + after, "$1" );
        return json;
    }

    /** Splits one line of separated values; values in quote chars may hold the separator (doubled quotes escape). */
    public static StringList readSeparatedRow( String row, char separator, char quote )
    {
        StringList result = new StringList();
        StringBuilder value = new StringBuilder();
        boolean quoted = false;
        for( int i = 0; i < row.length(); i++ )
        {
            char ch = row.charAt( i );
            if( quote != 0 && ch == quote )
            {
                if( quoted && i + 1 < row.length() && row.charAt( i + 1 ) == quote )
                {
                    value.append( ch );
                    i++;
                }
                else
                    quoted = !quoted;
            }
            else if( ch == separator && !quoted )
            {
                result.add( value.toString() );
                value.setLength( 0 );
            }
            else
                value.append( ch );
        }
        result.add( value.toString() );
        return result;
    }
}
