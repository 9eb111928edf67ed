// Stand-in for the host framework's base command-line runner: written from this project's callers.
package com.eviware.soapui.tools;

import java.io.File;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.project.ProjectFactory;
import com.eviware.soapui.model.project.ProjectFactoryRegistry;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.support.ModelSupport;

// Parses the command line with the options of the concrete runner, starts a core and runs.
public abstract class AbstractSoapUIRunner
{
    public static final int NORMAL_TERMINATION = 0;
    public static final int ABNORMAL_TERMINATION = -1;

    protected static final Logger log = Logger.getLogger( AbstractSoapUIRunner.class );

    private final String title;
    private String projectFile;
    private String settingsFile;
    private String soapUISettingsPassword;
    private String projectPassword;
    private String outputFolder;
    private boolean enableUI;

    public AbstractSoapUIRunner( String title )
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }

    public int runFromCommandLine( String[] args )
    {
        initLog();
        try
        {
            if( initFromCommandLine( args, true ) && run() )
                return NORMAL_TERMINATION;
        }
        catch( Throwable e )
        {
            log.error( e.toString() );
            SoapUI.logError( e );
        }
        return ABNORMAL_TERMINATION;
    }

    // Logs to the console at INFO unless log4j is configured otherwise.
    private static void initLog()
    {
        Logger root = Logger.getRootLogger();
        if( !root.getAllAppenders().hasMoreElements() )
        {
            root.addAppender( new ConsoleAppender( new PatternLayout( "%d{HH:mm:ss,SSS} %-5p [%c{1}] %m%n" ) ) );
            root.setLevel( Level.INFO );
        }
    }

    // True when the arguments parse with this runner's options.
    public boolean validateCommandLineArgument( String[] args )
    {
        try
        {
            new DefaultParser().parse( initCommandLineOptions(), args );
            return true;
        }
        catch( Exception e )
        {
            System.err.println( e.getMessage() );
            printHelp( initCommandLineOptions() );
            return false;
        }
    }

    public boolean initFromCommandLine( String[] args, boolean printHelp ) throws Exception
    {
        SoapUIOptions options = initCommandLineOptions();
        CommandLine cmd;
        try
        {
            cmd = new DefaultParser().parse( options, args );
        }
        catch( Exception e )
        {
            System.err.println( e.getMessage() );
            if( printHelp )
                printHelp( options );
            return false;
        }
        if( requiresProjectArgument( cmd ) && cmd.getArgs().length == 0 )
        {
            if( printHelp )
                printHelp( options );
            return false;
        }
        if( cmd.getArgs().length > 0 )
            setProjectFile( cmd.getArgs()[0] );
        return processCommandLine( cmd );
    }

    protected void printHelp( Options options )
    {
        new HelpFormatter().printHelp( getClass().getSimpleName() + " [options] <project-file>", title, options, null );
    }

    protected boolean requiresProjectArgument( CommandLine cmd )
    {
        return true;
    }

    // The project file made by the registered project factory; a missing file ends the run.
    protected WsdlProject loadProject() throws Exception
    {
        String file = getProjectFile();
        if( file == null || !file.matches( "(https?|file):.*" ) && !new File( file ).exists() )
            throw new Exception( "Project file [" + file + "] not found" );
        ProjectFactory<? extends Project> factory = ProjectFactoryRegistry.getProjectFactory( "wsdl" );
        WsdlProject project = factory == null ? new WsdlProject( file, null, false, null, getProjectPassword() )
                : ( WsdlProject )factory.createNew( file, getProjectPassword() );
        if( project.isDisabled() )
            throw new Exception( "Failed to load project [" + file + "]" );
        return project;
    }

    public boolean run() throws Exception
    {
        SoapUI.setSoapUICore( createSoapUICore(), true );
        log.info( title );
        return runRunner();
    }

    protected SoapUICore createSoapUICore()
    {
        return new DefaultSoapUICore( null, settingsFile );
    }

    protected abstract boolean runRunner() throws Exception;

    protected abstract SoapUIOptions initCommandLineOptions();

    protected abstract boolean processCommandLine( CommandLine cmd );

    // An option value with %20 for spaces turned back into spaces.
    protected String getCommandLineOptionSubstSpace( CommandLine cmd, String key )
    {
        String value = cmd.getOptionValue( key );
        return value == null ? null : value.replace( "%20", " " );
    }

    public String getProjectFile()
    {
        return projectFile;
    }

    public void setProjectFile( String projectFile )
    {
        this.projectFile = projectFile;
    }

    public String getSettingsFile()
    {
        return settingsFile;
    }

    public void setSettingsFile( String settingsFile )
    {
        this.settingsFile = settingsFile;
    }

    public String getSoapUISettingsPassword()
    {
        return soapUISettingsPassword;
    }

    public void setSoapUISettingsPassword( String soapUISettingsPassword )
    {
        this.soapUISettingsPassword = soapUISettingsPassword;
    }

    public String getProjectPassword()
    {
        return projectPassword;
    }

    public void setProjectPassword( String projectPassword )
    {
        this.projectPassword = projectPassword;
    }

    public String getOutputFolder()
    {
        return outputFolder;
    }

    public void setOutputFolder( String outputFolder )
    {
        this.outputFolder = outputFolder;
    }

    public boolean isEnableUI()
    {
        return enableUI;
    }

    public void setEnableUI( boolean enableUI )
    {
        this.enableUI = enableUI;
    }

    // The output folder (expanded), or the folder of the item's project file; created if missing.
    public String getAbsoluteOutputFolder( ModelItem modelItem )
    {
        String folder = getOutputFolder();
        if( folder != null )
            folder = PropertyExpander.expandProperties( modelItem, folder );
        if( folder == null || folder.trim().length() == 0 )
        {
            Project project = ModelSupport.getModelItemProject( modelItem );
            File projectFile = project == null || project.getPath() == null ? null : new File( project.getPath() );
            folder = projectFile == null || projectFile.getAbsoluteFile().getParent() == null ? new File( "." )
                    .getAbsolutePath() : projectFile.getAbsoluteFile().getParent();
        }
        File dir = new File( folder );
        if( !dir.exists() && !dir.mkdirs() )
            log.error( "Could not create output folder [" + dir + "]" );
        return dir.getAbsolutePath();
    }

    // a folder per reported item below the output folder: <suite>/<case>/<load test> (file-safe names)
    public String getModelItemOutputFolder( ModelItem modelItem )
    {
        String path = "";
        for( ModelItem item = modelItem; item != null && !( item instanceof Project ); item = item.getParent() )
            path = File.separator + com.eviware.soapui.support.StringUtils.createFileName( item.getName() ) + path;
        File dir = new File( getAbsoluteOutputFolder( modelItem ) + path );
        if( !dir.exists() && !dir.mkdirs() )
            log.error( "Could not create output folder [" + dir + "]" );
        return dir.getAbsolutePath();
    }

    public static class SoapUIOptions extends Options
    {
        private final String runnerName;

        public SoapUIOptions( String runnerName )
        {
            this.runnerName = runnerName;
        }

        public String getRunnerName()
        {
            return runnerName;
        }
    }
}
