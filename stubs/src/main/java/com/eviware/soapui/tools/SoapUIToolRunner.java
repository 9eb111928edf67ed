// Stand-in for the host framework's tool runner: written from this project's callers.
package com.eviware.soapui.tools;

import org.apache.commons.cli.CommandLine;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.action.SoapUIAction;

// Runs the named tool actions on the interfaces of a project.
public class SoapUIToolRunner extends AbstractSoapUIRunner
{
    private String iface;
    private String tools;

    public SoapUIToolRunner()
    {
        this( "Tool Runner" );
    }

    public SoapUIToolRunner( String title )
    {
        super( title );
    }

    public void setInterface( String iface )
    {
        this.iface = iface;
    }

    // comma-separated action ids
    public void setTool( String tools )
    {
        this.tools = tools;
    }

    protected SoapUIOptions initCommandLineOptions()
    {
        SoapUIOptions options = new SoapUIOptions( getClass().getSimpleName() );
        options.addOption( "i", true, "Sets the interface" );
        options.addOption( "t", true, "Sets the tools to run (comma-separated action ids)" );
        options.addOption( "s", true, "Sets the settings file to use" );
        options.addOption( "f", true, "Sets the output folder" );
        options.addOption( "x", true, "Sets project password for decryption if project is encrypted" );
        options.addOption( "v", true, "Sets password for settings file" );
        return options;
    }

    protected boolean processCommandLine( CommandLine cmd )
    {
        iface = getCommandLineOptionSubstSpace( cmd, "i" );
        tools = cmd.getOptionValue( "t" );
        if( cmd.hasOption( "s" ) )
            setSettingsFile( getCommandLineOptionSubstSpace( cmd, "s" ) );
        if( cmd.hasOption( "f" ) )
            setOutputFolder( getCommandLineOptionSubstSpace( cmd, "f" ) );
        setProjectPassword( cmd.getOptionValue( "x" ) );
        setSoapUISettingsPassword( cmd.getOptionValue( "v" ) );
        if( tools == null )
        {
            System.err.println( "Missing tools (-t)" );
            return false;
        }
        return true;
    }

    @SuppressWarnings( { "unchecked", "rawtypes" } )
    protected boolean runRunner() throws Exception
    {
        WsdlProject project = loadProject();
        boolean ran = false;
        for( Interface i : project.getInterfaceList() )
        {
            if( iface != null && !iface.equals( i.getName() ) )
                continue;
            for( String tool : tools.split( "," ) )
            {
                SoapUIAction action = SoapUI.getActionRegistry().getAction( tool.trim() );
                if( action == null )
                    throw new Exception( "Unknown tool [" + tool + "]" );
                log.info( "Running tool [" + tool.trim() + "] on interface [" + i.getName() + "]" );
                action.perform( i, getOutputFolder() );
                ran = true;
            }
        }
        if( !ran )
            throw new Exception( "No matching interface in project [" + project.getName() + "]" );
        return true;
    }
}
