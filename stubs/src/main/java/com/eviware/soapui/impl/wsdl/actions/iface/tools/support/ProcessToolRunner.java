// Stand-in for the host framework's runner of an external process, logging its output: written from this project's callers.
package com.eviware.soapui.impl.wsdl.actions.iface.tools.support;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

import com.eviware.soapui.model.ModelItem;

public class ProcessToolRunner implements ToolRunner
{
    private static final Logger log = Logger.getLogger( ProcessToolRunner.class );

    private final ProcessBuilder builder;
    private final String name;
    private final ModelItem modelItem;
    private final ArgumentBuilder args;
    private Process process;
    private int exitValue = -1;

    public ProcessToolRunner( ProcessBuilder builder, String name, ModelItem modelItem, ArgumentBuilder args )
    {
        this.builder = builder;
        this.name = name;
        this.modelItem = modelItem;
        this.args = args;
    }

    public String getName()
    {
        return name;
    }

    public ModelItem getModelItem()
    {
        return modelItem;
    }

    public int getExitValue()
    {
        return exitValue;
    }

    public void run()
    {
        try
        {
            builder.redirectErrorStream( true );
            process = builder.start();
            try( BufferedReader r = new BufferedReader( new InputStreamReader( process.getInputStream() ) ) )
            {
                for( String line = r.readLine(); line != null; line = r.readLine() )
                    log.info( line );
            }
            exitValue = process.waitFor();
            log.info( name + " finished with exit value " + exitValue );
        }
        catch( Exception e )
        {
            log.error( "Failed to run " + name + " [" + args + "]: " + e );
        }
    }

    public void cancel()
    {
        if( process != null )
            process.destroy();
    }
}
