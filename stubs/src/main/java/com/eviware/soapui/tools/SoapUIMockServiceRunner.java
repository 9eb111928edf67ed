// Stand-in for the host framework's mock service runner: written from this project's callers.
package com.eviware.soapui.tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.cli.CommandLine;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.mock.MockService;

// Starts the mock services of a project and serves until stopped.
public class SoapUIMockServiceRunner extends AbstractSoapUIRunner
{
    private String mockService;
    private String port;
    private String path;
    private boolean block = true;
    private boolean saveAfterRun;
    private WsdlProject project;
    private final List<MockRunner> runners = new ArrayList<>();

    public SoapUIMockServiceRunner()
    {
        this( "MockService Runner" );
    }

    public SoapUIMockServiceRunner( String title )
    {
        super( title );
    }

    protected SoapUIOptions initCommandLineOptions()
    {
        SoapUIOptions options = new SoapUIOptions( getClass().getSimpleName() );
        options.addOption( "m", true, "Specifies the name of the MockService to run" );
        options.addOption( "p", true, "Sets the local port to listen on" );
        options.addOption( "a", true, "Sets the url path to listen on" );
        options.addOption( "s", true, "Sets the settings file to use" );
        options.addOption( "b", false, "Turns off blocking read for termination" );
        options.addOption( "x", true, "Sets project password for decryption if project is encrypted" );
        options.addOption( "v", true, "Sets password for settings file" );
        options.addOption( "S", false, "Saves the project after running the mockService(s)" );
        return options;
    }

    protected boolean processCommandLine( CommandLine cmd )
    {
        mockService = getCommandLineOptionSubstSpace( cmd, "m" );
        port = cmd.getOptionValue( "p" );
        path = cmd.getOptionValue( "a" );
        if( cmd.hasOption( "s" ) )
            setSettingsFile( getCommandLineOptionSubstSpace( cmd, "s" ) );
        block = !cmd.hasOption( "b" );
        setProjectPassword( cmd.getOptionValue( "x" ) );
        setSoapUISettingsPassword( cmd.getOptionValue( "v" ) );
        saveAfterRun = cmd.hasOption( "S" );
        return true;
    }

    protected boolean runRunner() throws Exception
    {
        project = loadProject();
        initProject();
        for( MockService ms : project.getMockServiceList() )
            if( mockService == null || mockService.equals( ms.getName() ) )
                runMockService( ms );
        if( runners.isEmpty() )
            throw new Exception( "No MockService to run in project [" + project.getName() + "]" );

        if( block )
        {
            System.out.println( "Press any key to terminate..." );
            try
            {
                System.in.read();
            }
            catch( Exception e )
            {
                // end of input terminates too
            }
            stopAll();
        }
        else
        {
            // serves until the process ends
            Runtime.getRuntime().addShutdownHook( new Thread( this::stopAll ) );
            try
            {
                Thread.currentThread().join();
            }
            catch( InterruptedException e )
            {
                stopAll();
            }
        }
        return true;
    }

    private synchronized void stopAll()
    {
        for( MockRunner runner : runners )
            runner.stop();
        runners.clear();
        exportReports();
        if( saveAfterRun )
        {
            try
            {
                project.save();
            }
            catch( Exception e )
            {
                log.error( "Failed to save project: " + e );
            }
        }
    }

    public void runMockService( MockService mockService )
    {
        try
        {
            if( mockService instanceof WsdlMockService )
            {
                if( port != null )
                    ( ( WsdlMockService )mockService ).setPort( Integer.parseInt( port ) );
                if( path != null )
                    ( ( WsdlMockService )mockService ).setPath( path );
            }
            runners.add( mockService.start() );
            log.info( "MockService [" + mockService.getName() + "] started on port [" + mockService.getPort() + "] at path ["
                    + mockService.getPath() + "]" );
        }
        catch( Exception e )
        {
            log.error( "Failed to start MockService [" + mockService.getName() + "]: " + e );
        }
    }

    protected void initProject()
    {
    }

    protected void exportReports()
    {
    }

    public WsdlProject getProject()
    {
        return project;
    }
}
