// Stand-in for the host framework's mock-as-WAR generator: written from this project's callers.
package com.eviware.soapui.tools;

import org.apache.commons.cli.CommandLine;

import com.eviware.soapui.impl.wsdl.WsdlProject;

// Command line for MockAsWar.
public class SoapUIMockAsWarGenerator extends AbstractSoapUIRunner
{
    private String warFile;
    private String localEndpoint;
    private boolean includeLibraries;
    private boolean includeActions;
    private boolean includeListeners;
    private boolean enableWebUI;

    public SoapUIMockAsWarGenerator()
    {
        this( "MockAsWar Generator" );
    }

    public SoapUIMockAsWarGenerator( String title )
    {
        super( title );
    }

    protected SoapUIOptions initCommandLineOptions()
    {
        SoapUIOptions options = new SoapUIOptions( getClass().getSimpleName() );
        options.addOption( "d", true, "Sets the output folder the web application is written to" );
        options.addOption( "w", true, "Sets the WAR file to create" );
        options.addOption( "s", true, "Sets the settings file to use" );
        options.addOption( "x", true, "Sets project password for decryption if project is encrypted" );
        options.addOption( "l", false, "Includes the libraries of this program" );
        options.addOption( "a", false, "Includes actions" );
        options.addOption( "i", false, "Includes listeners" );
        options.addOption( "e", true, "Sets the local endpoint (web application name)" );
        options.addOption( "u", false, "Enables the web UI" );
        return options;
    }

    protected boolean processCommandLine( CommandLine cmd )
    {
        if( cmd.hasOption( "d" ) )
            setOutputFolder( getCommandLineOptionSubstSpace( cmd, "d" ) );
        if( cmd.hasOption( "s" ) )
            setSettingsFile( getCommandLineOptionSubstSpace( cmd, "s" ) );
        setProjectPassword( cmd.getOptionValue( "x" ) );
        warFile = getCommandLineOptionSubstSpace( cmd, "w" );
        localEndpoint = cmd.getOptionValue( "e" );
        includeLibraries = cmd.hasOption( "l" );
        includeActions = cmd.hasOption( "a" );
        includeListeners = cmd.hasOption( "i" );
        enableWebUI = cmd.hasOption( "u" );
        return true;
    }

    protected boolean runRunner() throws Exception
    {
        WsdlProject project = loadProject();
        String endpoint = localEndpoint != null && localEndpoint.length() > 0 ? localEndpoint : project.getName();
        new MockAsWar( getProjectFile(), getSettingsFile(), getOutputFolder(), warFile, includeLibraries, includeActions,
                includeListeners, endpoint, enableWebUI, project ).createMockAsWarArchive();
        return true;
    }

    public String getWarFile()
    {
        return warFile;
    }

    public String getLocalEndpoint()
    {
        return localEndpoint;
    }

    public boolean isIncludeLibraries()
    {
        return includeLibraries;
    }

    public boolean isIncludeActions()
    {
        return includeActions;
    }

    public boolean isIncludeListeners()
    {
        return includeListeners;
    }

    public boolean isEnableWebUI()
    {
        return enableWebUI;
    }
}
