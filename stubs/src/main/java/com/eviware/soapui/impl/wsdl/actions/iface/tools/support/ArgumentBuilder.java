// Stand-in for the host framework's builder of a command line from dialog values: written from this project's callers.
package com.eviware.soapui.impl.wsdl.actions.iface.tools.support;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.eviware.soapui.support.types.StringToStringMap;

public class ArgumentBuilder
{
    private final StringToStringMap values;
    private final List<String> args = new ArrayList<String>();

    public ArgumentBuilder( StringToStringMap values )
    {
        this.values = values;
    }

    // the platform's script: name.bat on Windows, sh name.sh elsewhere
    public void startScript( String script, String windowsExt, String unixExt )
    {
        if( System.getProperty( "os.name" ).toLowerCase().contains( "win" ) )
        {
            args.add( "cmd.exe" );
            args.add( "/C" );
            args.add( script + windowsExt );
        }
        else
        {
            args.add( "sh" );
            args.add( script + unixExt );
        }
    }

    public ArgumentBuilder addArgs( String... values )
    {
        args.addAll( Arrays.asList( values ) );
        return this;
    }

    // adds argument+value when the dialog value is set
    public boolean addString( String name, String arg, String separator )
    {
        String value = values.get( name );
        if( value == null || value.length() == 0 )
            return false;
        if( separator == null || separator.length() == 0 )
            args.add( arg + value );
        else
        {
            args.add( arg );
            args.add( value );
        }
        return true;
    }

    public boolean addBoolean( String name, String arg )
    {
        if( !Boolean.parseBoolean( values.get( name ) ) )
            return false;
        args.add( arg );
        return true;
    }

    public List<String> getArgs()
    {
        return args;
    }

    public String toString()
    {
        return String.join( " ", args );
    }
}
