// Stand-in for the host framework's application shell: holds the running core, the workspace and
// the logs, and builds the main window (menu bar, toolbar, workspace navigator, desktop, log
// monitor, starter page). Written from this project's callers.
package com.eviware.soapui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.xml.namespace.QName;

import org.apache.log4j.Logger;

import com.eviware.soapui.actions.SoapUIPreferencesAction;
import com.eviware.soapui.config.SoapuiSettingsDocumentConfig;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.monitor.TestMonitor;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.Tools;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.eviware.soapui.support.action.swing.ActionSupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.factory.SoapUIFactoryRegistry;
import com.eviware.soapui.support.listener.SoapUIListenerRegistry;
import com.eviware.soapui.support.log.Log4JMonitor;
import com.eviware.soapui.ui.Navigator;
import com.eviware.soapui.ui.URLDesktopPanel;
import com.eviware.soapui.ui.desktop.DesktopRegistry;
import com.eviware.soapui.ui.desktop.SoapUIDesktop;

public class SoapUI
{
    public static final String SOAPUI_VERSION = "4.5.0";
    public static final String DEFAULT_DESKTOP = "Default";
    public static final String HELP_URL = "http://www.product.example/userguide/";
    public static final String TUTORIALS_URL = "http://www.product.example/tutorials/";
    public static final String FORUM_URL = "http://www.product.example/forum/";
    public static final String HOME_URL = "http://www.product.example";
    public static final String UPDATE_URL = "http://www.product.example/downloads/";
    public static final String RELEASE_NOTES_URL = "http://www.product.example/release-notes/";
    public static final String BUG_REPORT_URL = "http://www.product.example/support/";
    public static String STARTER_PAGE_URL = "http://www.product.example/starter-page.html";
    public static String STARTER_PAGE_ERROR_URL = "file://" + System.getProperty( "soapui.home", "." )
            + "/starter-page.html";
    public static String PUSH_PAGE_URL = STARTER_PAGE_URL;
    public static String PUSH_PAGE_ERROR_URL = STARTER_PAGE_ERROR_URL;
    public static String FRAME_ICON = "/soapui-icon.png";

    public static final Logger log = Logger.getLogger( SoapUI.class );
    private static final Logger errorLog = Logger.getLogger( "soapui.errorlog" );
    private static final Set<QName> excludedTypes = new HashSet<QName>();

    private static SoapUICore soapUICore;
    private static boolean commandLine = true;
    private static Workspace workspace;
    private static TestMonitor testMonitor;
    private static JFrame frame;
    private static JMenuBar menuBar;
    private static JXToolBar toolBar;
    private static Navigator navigator;
    private static SoapUIDesktop desktop;
    private static Log4JMonitor logMonitor;
    private static Logger groovyLog;

    private SoapUI()
    {
    }

    public static SoapUICore getSoapUICore()
    {
        return soapUICore;
    }

    public static void setSoapUICore( SoapUICore core )
    {
        soapUICore = core;
    }

    public static void setSoapUICore( SoapUICore core, boolean isCommandLine )
    {
        soapUICore = core;
        commandLine = isCommandLine;
    }

    public static boolean isCommandLine()
    {
        return commandLine;
    }

    public static Settings getSettings()
    {
        return soapUICore == null ? null : soapUICore.getSettings();
    }

    public static SoapUIActionRegistry getActionRegistry()
    {
        return soapUICore == null ? null : soapUICore.getActionRegistry();
    }

    public static SoapUIListenerRegistry getListenerRegistry()
    {
        return soapUICore == null ? null : soapUICore.getListenerRegistry();
    }

    public static SoapUIFactoryRegistry getFactoryRegistry()
    {
        return soapUICore == null ? null : soapUICore.getFactoryRegistry();
    }

    public static Workspace getWorkspace()
    {
        return workspace;
    }

    public static synchronized TestMonitor getTestMonitor()
    {
        return getOrCreateTestMonitor();
    }

    public static synchronized TestMonitor getOrCreateTestMonitor()
    {
        if( testMonitor == null )
            testMonitor = new TestMonitor();
        return testMonitor;
    }

    public static JFrame getFrame()
    {
        return frame;
    }

    public static JMenuBar getMenuBar()
    {
        return menuBar;
    }

    public static JXToolBar getToolBar()
    {
        return toolBar;
    }

    public static Navigator getNavigator()
    {
        return navigator;
    }

    public static SoapUIDesktop getDesktop()
    {
        return desktop;
    }

    public static Log4JMonitor getLogMonitor()
    {
        return logMonitor;
    }

    public static Logger getErrorLog()
    {
        return errorLog;
    }

    public static Set<QName> getExcludedTypes()
    {
        return excludedTypes;
    }

    public static String getVersion()
    {
        return SOAPUI_VERSION;
    }

    public static void log( Object msg )
    {
        log.info( msg );
    }

    public static void logError( Throwable e )
    {
        logError( e, null );
    }

    public static void logError( Throwable e, String message )
    {
        String text = message == null ? String.valueOf( e ) : message;
        log.error( text, e );
        errorLog.error( text, e );
    }

    /**
     * The logger Groovy scripts get as "log"; gets its own area in the log monitor.
     */
    public static synchronized Logger ensureGroovyLog()
    {
        if( groovyLog == null )
            groovyLog = Logger.getLogger( "groovy.log" );
        if( logMonitor != null && !logMonitor.hasLogArea( "groovy.log" ) )
            logMonitor.addLogArea( "script log", "groovy.log", false );
        return groovyLog;
    }

    public static boolean isAutoUpdateVersion()
    {
        Settings settings = getSettings();
        return settings != null && settings.getBoolean( "SoapUI@auto_update_version", false );
    }

    /**
     * True when the embedded browser is switched off by the system property soapui.jxbrowser.disable;
     * without the property the given default applies.
     */
    public static boolean isJXBrowserDisabled( boolean defaultValue )
    {
        String value = System.getProperty( "soapui.jxbrowser.disable" );
        return value == null ? defaultValue : Boolean.parseBoolean( value );
    }

    /**
     * Replaces the current settings with those of the given settings file and saves them.
     */
    public static void importPreferences( File file ) throws Exception
    {
        SoapuiSettingsDocumentConfig doc = SoapuiSettingsDocumentConfig.Factory.parse( file );
        Settings settings = getSettings();
        for( Object o : doc.getSoapuiSettings().getSettingList() )
        {
            com.eviware.soapui.config.SettingConfig setting = ( com.eviware.soapui.config.SettingConfig )o;
            settings.setString( setting.getId(), setting.getStringValue() );
        }
        soapUICore.saveSettings();
    }

    /**
     * Starts the desktop program: prepares the UI, opens the workspace, builds and shows the main
     * window and calls the core's afterStartup.
     */
    public static void startSoapUI( final String[] args, final String title, String splashImage,
            final SwingSoapUICore core ) throws Exception
    {
        commandLine = false;
        soapUICore = core;
        JWindow splash = showSplash( splashImage );
        try
        {
            Runnable build = new Runnable()
            {
                public void run()
                {
                    core.prepareUI();
                    workspace = openWorkspace();
                    buildMainWindow( title );
                    if( getSettings().getBoolean( UISettings.SHOW_STARTUP_PAGE, true ) )
                        showStarterPage();
                }
            };
            if( SwingUtilities.isEventDispatchThread() )
                build.run();
            else
                SwingUtilities.invokeAndWait( build );
            core.afterStartup( workspace );
            for( String arg : args )
            {
                if( arg.endsWith( ".xml" ) && new File( arg ).exists() )
                    workspace.importProject( arg );
            }
        }
        finally
        {
            if( splash != null )
                splash.dispose();
        }
    }

    /**
     * Shows the starter page (PUSH_PAGE_URL, or PUSH_PAGE_ERROR_URL when that does not load) in the desktop.
     */
    public static void showStarterPage()
    {
        URLDesktopPanel panel = new URLDesktopPanel( "Starter Page", "Starter page", null );
        panel.getBrowser().navigate( PUSH_PAGE_URL, PUSH_PAGE_ERROR_URL );
        desktop.showDesktopPanel( panel );
    }

    private static JWindow showSplash( String splashImage )
    {
        URL url = splashImage == null ? null : SoapUI.class.getResource( "/com/eviware/soapui/resources/images/"
                + splashImage );
        if( url == null || java.awt.GraphicsEnvironment.isHeadless() )
            return null;
        JWindow splash = new JWindow();
        splash.getContentPane().add( new JLabel( new ImageIcon( url ) ) );
        splash.pack();
        splash.setLocationRelativeTo( null );
        splash.setVisible( true );
        return splash;
    }

    private static Workspace openWorkspace()
    {
        String file = System.getProperty( "soapui.workspace", new File( System.getProperty( "user.home" ),
                "default-soapui-workspace.xml" ).getAbsolutePath() );
        try
        {
            return new WorkspaceImpl( file, null );
        }
        catch( Exception e )
        {
            throw new RuntimeException( "Failed to open workspace [" + file + "]", e );
        }
    }

    private static void buildMainWindow( String title )
    {
        frame = new JFrame( title );
        URL icon = SoapUI.class.getResource( FRAME_ICON );
        if( icon != null )
            frame.setIconImage( new ImageIcon( icon ).getImage() );
        UISupport.setMainFrame( frame );

        logMonitor = new Log4JMonitor();
        logMonitor.addLogArea( "SoapUI log", "com.eviware.soapui", true );
        logMonitor.addLogArea( "http log", "httpclient.wire", false );
        logMonitor.addLogArea( "error log", "soapui.errorlog", false );
        ensureGroovyLog();

        navigator = new Navigator( workspace );
        String desktopType = getSettings().getString( UISettings.DESKTOP_TYPE, DEFAULT_DESKTOP );
        desktop = DesktopRegistry.getInstance().createDesktop( desktopType, workspace );
        desktop.init();

        menuBar = buildMenuBar();
        toolBar = buildToolBar();
        frame.setJMenuBar( menuBar );

        JSplitPane mainSplit = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, navigator, desktop.getDesktopComponent() );
        mainSplit.setDividerLocation( 280 );
        JSplitPane logSplit = new JSplitPane( JSplitPane.VERTICAL_SPLIT, mainSplit, logMonitor );
        logSplit.setResizeWeight( 0.8 );
        frame.getContentPane().add( toolBar, BorderLayout.NORTH );
        frame.getContentPane().add( logSplit, BorderLayout.CENTER );

        frame.setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );
        frame.addWindowListener( new WindowAdapter()
        {
            @Override
            public void windowClosing( WindowEvent e )
            {
                exit();
            }
        } );
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        frame.setSize( Math.min( 1200, screen.width ), Math.min( 800, screen.height ) );
        frame.setLocationRelativeTo( null );
        frame.setVisible( true );
        logSplit.setDividerLocation( 0.8 );
        log.info( title + " started" );
    }

    private static JMenuBar buildMenuBar()
    {
        JMenuBar bar = new JMenuBar();

        JMenu file = new JMenu( "File" );
        file.add( newProjectAction );
        file.add( importProjectAction );
        file.add( saveAllAction );
        file.addSeparator();
        file.add( SoapUIPreferencesAction.getInstance() );
        file.add( importPreferencesAction );
        file.add( saveSettingsAction );
        file.addSeparator();
        file.add( exitAction );
        bar.add( file );

        JMenu tools = new JMenu( "Tools" );
        tools.add( toggleLogAction );
        tools.add( clearLogAction );
        bar.add( tools );

        JMenu desktopMenu = new JMenu( "Desktop" );
        for( int i = 0; i < desktop.getActions().getActionCount(); i++ )
        {
            Action action = desktop.getActions().getActionAt( i );
            if( action == ActionSupport.SEPARATOR_ACTION )
                desktopMenu.addSeparator();
            else
                desktopMenu.add( action );
        }
        bar.add( desktopMenu );

        JMenu help = new JMenu( "Help" );
        help.add( starterPageAction );
        help.addSeparator();
        help.add( new OpenUrlAction( "Online Help", HELP_URL ) );
        help.add( new OpenUrlAction( "Tutorials", TUTORIALS_URL ) );
        help.add( new OpenUrlAction( "Forum", FORUM_URL ) );
        help.addSeparator();
        help.add( systemPropertiesAction );
        help.add( memoryAction );
        help.add( new com.eviware.soapui.actions.VersionUpdateAction() );
        help.addSeparator();
        help.add( new OpenUrlAction( "Release Notes", RELEASE_NOTES_URL ) );
        help.addSeparator();
        help.add( new OpenUrlAction( "Home Page", HOME_URL ) );
        help.add( new OpenUrlAction( "Report a Problem", BUG_REPORT_URL ) );
        help.addSeparator();
        help.add( aboutAction );
        help.add( new OpenUrlAction( "Online Documentation Index", HELP_URL + "index.html" ) );
        bar.add( help );
        return bar;
    }

    private static JXToolBar buildToolBar()
    {
        JXToolBar bar = new JXToolBar();
        bar.setFloatable( false );
        bar.add( newProjectAction );
        bar.add( importProjectAction );
        bar.add( saveAllAction );
        bar.addSeparator();
        bar.add( SoapUIPreferencesAction.getInstance() );
        bar.addSeparator();
        bar.add( starterPageAction );
        bar.add( new OpenUrlAction( "Online Help", HELP_URL ) );
        bar.addSeparator();
        bar.add( exitAction );
        return bar;
    }

    private static File chooseFile( String title, boolean save )
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle( title );
        chooser.setFileFilter( new FileNameExtensionFilter( "XML files", "xml" ) );
        int result = save ? chooser.showSaveDialog( frame ) : chooser.showOpenDialog( frame );
        return result == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    /**
     * Asks whether to save the projects, saves workspace and settings and ends the program.
     */
    public static boolean exit()
    {
        int answer = JOptionPane.showConfirmDialog( frame, "Save all projects before exit?", "Exit",
                JOptionPane.YES_NO_CANCEL_OPTION );
        if( answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION )
            return false;
        if( !desktop.closeAll() )
            return false;
        workspace.save( answer == JOptionPane.NO_OPTION );
        try
        {
            soapUICore.saveSettings();
        }
        catch( Exception e )
        {
            logError( e );
        }
        desktop.release();
        frame.dispose();
        System.exit( 0 );
        return true;
    }

    private static final Action newProjectAction = new AbstractAction( "New Project" )
    {
        public void actionPerformed( ActionEvent e )
        {
            if( workspace instanceof WorkspaceImpl )
            {
                new com.eviware.soapui.impl.actions.NewProjectWizardAction().perform( ( WorkspaceImpl )workspace, null );
                return;
            }
            String name = JOptionPane.showInputDialog( frame, "Name of the new project", "Project 1" );
            if( name == null || name.trim().length() == 0 )
                return;
            File file = chooseFile( "Save new project as", true );
            if( file == null )
                return;
            try
            {
                Project project = workspace.createProject( name.trim(), file );
                if( project != null )
                    navigator.selectModelItem( project );
            }
            catch( Exception ex )
            {
                UISupport.showErrorMessage( ex );
            }
        }
    };

    private static final Action importProjectAction = new AbstractAction( "Import Project" )
    {
        public void actionPerformed( ActionEvent e )
        {
            File file = chooseFile( "Select project to import", false );
            if( file == null )
                return;
            try
            {
                Project project = workspace.importProject( file.getAbsolutePath() );
                if( project != null )
                    navigator.selectModelItem( project );
            }
            catch( Exception ex )
            {
                UISupport.showErrorMessage( ex );
            }
        }
    };

    private static final Action saveAllAction = new AbstractAction( "Save All Projects" )
    {
        public void actionPerformed( ActionEvent e )
        {
            workspace.save( false );
        }
    };

    private static final Action importPreferencesAction = new AbstractAction( "Import Preferences" )
    {
        public void actionPerformed( ActionEvent e )
        {
            File file = chooseFile( "Select settings file to import", false );
            if( file == null )
                return;
            try
            {
                importPreferences( file );
            }
            catch( Exception ex )
            {
                UISupport.showErrorMessage( ex );
            }
        }
    };

    private static final Action saveSettingsAction = new AbstractAction( "Save Preferences" )
    {
        public void actionPerformed( ActionEvent e )
        {
            try
            {
                log.info( "Settings saved to " + soapUICore.saveSettings() );
            }
            catch( Exception ex )
            {
                UISupport.showErrorMessage( ex );
            }
        }
    };

    private static final Action starterPageAction = new AbstractAction( "Starter Page" )
    {
        public void actionPerformed( ActionEvent e )
        {
            showStarterPage();
        }
    };

    private static final Action exitAction = new AbstractAction( "Exit" )
    {
        public void actionPerformed( ActionEvent e )
        {
            exit();
        }
    };

    private static final Action toggleLogAction = new AbstractAction( "Show/Hide Log" )
    {
        public void actionPerformed( ActionEvent e )
        {
            logMonitor.setVisible( !logMonitor.isVisible() );
            frame.getContentPane().validate();
        }
    };

    private static final Action clearLogAction = new AbstractAction( "Clear Current Log" )
    {
        public void actionPerformed( ActionEvent e )
        {
            if( logMonitor.getSelectedComponent() instanceof com.eviware.soapui.support.log.JLogList )
                ( ( com.eviware.soapui.support.log.JLogList )logMonitor.getSelectedComponent() ).clear();
        }
    };

    private static final Action systemPropertiesAction = new AbstractAction( "System Properties" )
    {
        public void actionPerformed( ActionEvent e )
        {
            StringBuilder text = new StringBuilder();
            for( Map.Entry<Object, Object> entry : new TreeMap<Object, Object>( System.getProperties() ).entrySet() )
                text.append( entry.getKey() ).append( " = " ).append( entry.getValue() ).append( '\n' );
            JTextArea area = new JTextArea( text.toString(), 25, 80 );
            area.setEditable( false );
            JOptionPane.showMessageDialog( frame, new JScrollPane( area ), "System Properties",
                    JOptionPane.PLAIN_MESSAGE );
        }
    };

    private static final Action memoryAction = new AbstractAction( "Memory Usage" )
    {
        public void actionPerformed( ActionEvent e )
        {
            Runtime rt = Runtime.getRuntime();
            long mb = 1024 * 1024;
            JOptionPane.showMessageDialog( frame, "Used: " + ( rt.totalMemory() - rt.freeMemory() ) / mb + " MB\nTotal: "
                    + rt.totalMemory() / mb + " MB\nMax: " + rt.maxMemory() / mb + " MB", "Memory Usage",
                    JOptionPane.INFORMATION_MESSAGE );
        }
    };

    private static final Action aboutAction = new AbstractAction( "About" )
    {
        public void actionPerformed( ActionEvent e )
        {
            JOptionPane.showMessageDialog( frame, frame.getTitle() + "\nVersion " + SOAPUI_VERSION + "\nJava "
                    + System.getProperty( "java.version" ), "About", JOptionPane.INFORMATION_MESSAGE );
        }
    };

    private static class OpenUrlAction extends AbstractAction
    {
        private final String url;

        OpenUrlAction( String name, String url )
        {
            super( name );
            this.url = url;
            putValue( SHORT_DESCRIPTION, url );
        }

        public void actionPerformed( ActionEvent e )
        {
            Tools.openURL( url );
        }
    }
}
