// Stand-in for the host framework's dotted version number: written from this project's callers.
package com.eviware.soapui.plugins;

public class Version implements Comparable<Version>
{
    private final int[] parts = new int[3];
    private final String text;

    private Version( String text )
    {
        this.text = text;
        String[] s = text.trim().split( "[.\\-]" );
        for( int i = 0; i < parts.length && i < s.length; i++ )
        {
            String digits = s[i].replaceAll( "\\D.*", "" );
            parts[i] = digits.isEmpty() ? 0 : Integer.parseInt( digits );
        }
    }

    public static Version fromString( String text )
    {
        return new Version( text == null ? "0.0.0" : text );
    }

    public int getMajorVersion()
    {
        return parts[0];
    }

    public int getMinorVersion()
    {
        return parts[1];
    }

    public int getPatchVersion()
    {
        return parts[2];
    }

    public int compareTo( Version o )
    {
        for( int i = 0; i < parts.length; i++ )
        {
            if( parts[i] != o.parts[i] )
                return parts[i] < o.parts[i] ? -1 : 1;
        }
        return 0;
    }

    @Override
    public boolean equals( Object o )
    {
        return o instanceof Version && compareTo( ( Version )o ) == 0;
    }

    @Override
    public int hashCode()
    {
        return ( parts[0] * 31 + parts[1] ) * 31 + parts[2];
    }

    @Override
    public String toString()
    {
        return text;
    }
}
