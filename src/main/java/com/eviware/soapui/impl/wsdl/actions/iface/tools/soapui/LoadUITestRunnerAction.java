/*
 * Builds a dialog for launching the command-line load test runner script against a saved project,
 * then turns the dialog's values into a process command line. buildDialog lays out five tabs of
 * fields. initValues fills the test, environment and report-format choices through
 * populateOptions. generate saves the project if asked, requires that it has a file path, and
 * hands a process built from buildArguments to the tool host. The multi-value text areas are split
 * into repeated flagged arguments by addOptionArgs, which reads the dialog directly, so argument
 * building relies on the dialog having been built first.
 */
package com.eviware.soapui.impl.wsdl.actions.iface.tools.soapui;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.support.AbstractToolsAction;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.support.ArgumentBuilder;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.support.ProcessToolRunner;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.support.ToolHost;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormDialogBuilder;
import com.eviware.x.form.XFormFactory;
import com.eviware.x.impl.swing.JTextAreaFormField;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Action;

import org.apache.log4j.Logger;

public class LoadUITestRunnerAction extends AbstractToolsAction<WsdlProject>
{
    /**
     * Field labels double as keys into the dialog's value map, which ArgumentBuilder's addString
     * and addBoolean look up when they emit a flag.
     */
    private static final String LOAD_UI_TEST_OPTION = "LoadUITest";
    private static final String TEST_RUNNER_PATH = "TestRunner Path";
    private static final String SAVE_PROJECT = "Save Project";

    protected static final String ENVIRONMENT = "Environment";

    private static final String ARRIVING_BASE_VUS = "Arriving/Base VUs";
    private static final String TEST_DURATION_LIMIT = "Test Duration Limit";
    private static final String TARGET_NUMBER_LIMIT = "Target Number Limit";
    private static final String FAILURE_LIMIT = "Failure Limit";
    private static final String AGENTS = "Agents";
    private static final String LOCAL_MODE = "Local Mode";
    private static final String ABORT_REQUESTS = "Abort Requests";

    private static final String CREATE_REPORT = "Create Report";
    private static final String ROOT_FOLDER = "Root Folder";
    private static final String REPORT_FORMAT = "Report Format";
    private static final String STATISTICS = "Statistics";

    private static final String SUMMARY = "Summary";

    private static final String EXPORT_RAW_DATA = "Export Raw Data";

    protected static final String GLOBALPROPERTIES = "Global Properties";
    protected static final String SYSTEMPROPERTIES = "System Properties";
    protected static final String PROJECTPROPERTIES = "Project Properties";

    /**
     * Label of the first report-format option; while it is selected, no -F argument is passed.
     */
    private static final String DEFAULT_VALUE = "Default";

    private XForm basicForm;
    private static final Logger LOG = Logger.getLogger( LoadUITestRunnerAction.class );

    public final static String SOAPUI_ACTION_ID = "LoadUITestRunnerAction";

    protected XForm advForm;
    private XForm reportsForm;
    private XForm exportForm;
    private XForm propertiesForm;

    /**
     * Set for the whole of populateOptions so that a nested call made while options are being
     * replaced returns at once instead of repopulating.
     */
    private boolean updatingOptions;

    public LoadUITestRunnerAction()
    {
        super( "Launch LoadUITestRunner", "Launch command-line LoadUITestRunner for this project" );
    }

    @Override
    protected XFormDialog buildDialog( WsdlProject modelItem )
    {
        // A null project gets no dialog.
        if( modelItem == null )
            return null;

        XFormDialogBuilder builder = XFormFactory.createDialogBuilder( "Launch LoadUITestRunner" );

        // Basic
        basicForm = builder.createForm( "Basic" );

        // Starts with no options; populateOptions fills it each time initValues runs.
        basicForm.addComboBox( LOAD_UI_TEST_OPTION, new String[] {}, "The LoadUITest to run" );
        basicForm.addTextField( TEST_RUNNER_PATH, "Folder containing LoadTestRunner.bat to use", XForm.FieldType.FOLDER );
        // Saving is disabled for remote projects; initValues applies the same rule again when a
        // load test is preselected.
        basicForm.addCheckBox( SAVE_PROJECT, "Saves project before running" )
                .setEnabled( !modelItem.isRemote() );

        // Advanced
        advForm = builder.createForm( "Overrides" );
        // The only choice until populateOptions replaces the list for WsdlProjectPro projects.
        advForm.addComboBox( ENVIRONMENT, new String[] { "Default environment" },
                "The environment to set for all requests" );
        advForm.addTextField( ARRIVING_BASE_VUS, "The virtual users for VUs profile or arriving users for Rate profile",
                XForm.FieldType.TEXT );
        advForm.addTextField( TEST_DURATION_LIMIT, "Limit for LoadTest", XForm.FieldType.TEXT );
        advForm.addTextField( TARGET_NUMBER_LIMIT, "Limit for LoadTest", XForm.FieldType.TEXT );
        advForm.addTextField( FAILURE_LIMIT, "Limit for LoadTest", XForm.FieldType.TEXT );
        advForm.addComponent( AGENTS, createTextAreaField( 3, "Agents information separated by space or enter" ) );

        advForm.addCheckBox( LOCAL_MODE, "Run test in local mode" );
        advForm.addTextField( ABORT_REQUESTS, "Overrides \"Abort ongoing requests on finish\" project property",
                XForm.FieldType.TEXT );

        reportsForm = builder.createForm( "Reports" );
        reportsForm.addCheckBox( CREATE_REPORT, "Creates a report statistics in the specified folder" );
        reportsForm.addTextField( ROOT_FOLDER, "Folder for reporting", XForm.FieldType.FOLDER );
        reportsForm.addComboBox( REPORT_FORMAT, new String[] {}, "Choose report format" );
        reportsForm.addSeparator();
        reportsForm.addComponent( STATISTICS, createTextAreaField( 3, "Chart names separated by space or enter" ) );
        reportsForm.addCheckBox( SUMMARY, "Include summary report in statistics report" );

        exportForm = builder.createForm( "Export" );
        exportForm.addComponent( EXPORT_RAW_DATA,
                createTextAreaField( 10, "File=Chart pairs separated by space or enter" ) );

        propertiesForm = builder.createForm( "Properties" );
        propertiesForm.addComponent( GLOBALPROPERTIES,
                createTextAreaField( 5, "Name=Value pairs separated by space or enter" ) );
        propertiesForm.addComponent( SYSTEMPROPERTIES,
                createTextAreaField( 5, "Name=Value pairs separated by space or enter" ) );
        propertiesForm.addComponent( PROJECTPROPERTIES,
                createTextAreaField( 5, "Name=Value pairs separated by space or enter" ) );

        setToolsSettingsAction( null );

        return builder.buildDialog( buildDefaultActions( "/features/automation/gui/load_ng/start", modelItem ),
                "Specify arguments for launching Ready! API LoadUITestRunner", UISupport.TOOL_ICON );
    }

    /**
     * Builds a 40-wide text area with the given row count; its free text is later split into
     * separate arguments by addOptionArgs.
     */
    private JTextAreaFormField createTextAreaField( int rows, String toolTip )
    {
        JTextAreaFormField textAreaFormField = new JTextAreaFormField();
        textAreaFormField.setWidth( 40 );
        textAreaFormField.getTextArea().setRows( rows );
        textAreaFormField.setToolTip( toolTip );
        return textAreaFormField;
    }

    @Override
    protected Action createRunOption( WsdlProject modelItem )
    {
        Action action = super.createRunOption( modelItem );
        // Only relabels the run button; the action's behaviour comes from the base class.
        action.putValue( Action.NAME, "Launch" );
        return action;
    }

    @Override
    protected StringToStringMap initValues( WsdlProject project, Object modelItem )
    {
        StringToStringMap values = super.initValues( project, modelItem );

        // Options are refreshed on every call, so tests or environments added since the last
        // launch appear in the combos.
        populateOptions( project );

        // When launched from a load test, that test is preselected. The stored value is read back
        // from the combo so that it matches what the combo actually shows.
        if( basicForm != null && modelItem instanceof LoadTestModelItem )
        {
            basicForm.getFormField( LOAD_UI_TEST_OPTION ).setValue( ( ( LoadTestModelItem )modelItem ).getName() );
            values.put( LOAD_UI_TEST_OPTION, basicForm.getComponentValue( LOAD_UI_TEST_OPTION ) );
            basicForm.getComponent( SAVE_PROJECT ).setEnabled( !project.isRemote() );
        }

        return values;
    }

    @Override
    protected void generate( StringToStringMap values, ToolHost toolHost, WsdlProject modelItem ) throws Exception
    {
        // Read before any save so the working directory reflects the dialog, not the project.
        String path = basicForm.getComponentValue( TEST_RUNNER_PATH );

        // The runner is given the project's file path (see buildArguments). Whether or not the
        // project is saved now, it must have a path afterwards, or nothing is launched.
        if( basicForm.getComponentValue( SAVE_PROJECT ).equals( Boolean.TRUE.toString() ) )
        {
            modelItem.save();
        }
        if( StringUtils.isNullOrEmpty( modelItem.getPath() ) )
        {
            UISupport.showErrorMessage( "Project [" + modelItem.getName() + "] has not been saved to file." );
            return;
        }

        ProcessBuilder builder = new ProcessBuilder();
        ArgumentBuilder argumentBuilder = buildArguments( modelItem );
        builder.command( argumentBuilder.getArgs() );

        // An empty folder falls back to the current working directory ".", so the script must then
        // be reachable from there.
        if( StringUtils.isNullOrEmpty( path ) )
            builder.directory( new File( "." ) );
        else
            builder.directory( new File( path ) );

        if( LOG.isDebugEnabled() )
            LOG.debug( "Launching loaduitestrunner in directory [" + builder.directory() + "] with arguments ["
                    + argumentBuilder.toString() + "]" );

        // The tool host runs the process; the argument builder is passed along as well.
        toolHost.run( new ProcessToolRunner( builder, "Ready! API LoadTestRunner", modelItem, argumentBuilder ) );
    }

    /**
     * Order of the command line: script, project path, -n, -E, -u, -L, -l, -A, report flags, -a,
     * -e, property flags, then tool arguments. Without a dialog only the script name is produced.
     */
    private ArgumentBuilder buildArguments( WsdlProject project ) throws IOException
    {
        XFormDialog dialog = getDialog();
        if( dialog == null )
        {
            ArgumentBuilder argumentBuilder = new ArgumentBuilder( new StringToStringMap() );
            // The script name is given with both a .bat and a .sh extension.
            argumentBuilder.startScript( "loadtestrunner", ".bat", ".sh" );
            return argumentBuilder;
        }

        StringToStringMap values = dialog.getValues();

        ArgumentBuilder argumentBuilder = new ArgumentBuilder( values );
        argumentBuilder.startScript( "loadtestrunner", ".bat", ".sh" );

        // The project file path is the first positional argument after the script, which is why
        // generate insists that the path is set.
        argumentBuilder.addArgs( project.getPath() );

        // Basic Options
        argumentBuilder.addString( LOAD_UI_TEST_OPTION, "-n", "" );

        // Advanced Options
        argumentBuilder.addString( ENVIRONMENT, "-E", "" );
        argumentBuilder.addString( ARRIVING_BASE_VUS, "-u", "" );

        // Each empty limit becomes "0", and the three are joined as duration:target:failures. For
        // example, duration "60" with the other two empty gives "-L60:0:0"; if all three are empty
        // the result is "0:0:0" and no -L is added.
        String testDurationLimit = dialog.getValue( TEST_DURATION_LIMIT );
        if( testDurationLimit.equals( "" ) )
        {
            testDurationLimit = "0";
        }
        String targetNumberLimit = dialog.getValue( TARGET_NUMBER_LIMIT );
        if( targetNumberLimit.equals( "" ) )
        {
            targetNumberLimit = "0";
        }
        String failureLimit = dialog.getValue( FAILURE_LIMIT );
        if( failureLimit.equals( "" ) )
        {
            failureLimit = "0";
        }

        String limits = String.format( "%s:%s:%s", testDurationLimit, targetNumberLimit, failureLimit );
        if( !limits.equals( "0:0:0" ) )
            argumentBuilder.addArgs( "-L" + limits );

        argumentBuilder.addBoolean( LOCAL_MODE, "-l" );
        argumentBuilder.addString( ABORT_REQUESTS, "-A", "" );

        // Root folder, format, statistics and summary are passed only when Create Report is
        // checked; otherwise they are ignored even if filled in.
        if( dialog.getBooleanValue( CREATE_REPORT ) )
        {
            argumentBuilder.addString( ROOT_FOLDER, "-r", "" );
            if( !dialog.getValue( REPORT_FORMAT ).equals( DEFAULT_VALUE ) )
                argumentBuilder.addString( REPORT_FORMAT, "-F", "" );
            addStatisticsArgs( argumentBuilder );
            argumentBuilder.addBoolean( SUMMARY, "-s" );
        }
        addAgentArgs( argumentBuilder );
        addExportArgs( argumentBuilder );
        addPropertyArgs( argumentBuilder );
        // Tool-level arguments from the base class come last, after all dialog-derived flags.
        addToolArgs( values, argumentBuilder );

        return argumentBuilder;
    }

    /**
     * Test names are deduplicated by name in first-seen order, taken from getModelItem() rather
     * than the project parameter. Environments are offered only for WsdlProjectPro projects.
     * Report formats are reset to the fixed list each time.
     */
    private void populateOptions( WsdlProject project )
    {
        if( updatingOptions )
            return;

        updatingOptions = true;

        try
        {
            List<String> testStrings = new ArrayList<String>();
            for( LoadTestModelItem lt : getModelItem().getLoadUITestList() )
            {
                if( !testStrings.contains( lt.getName() ) )
                {
                    testStrings.add( lt.getName() );
                }
            }

            basicForm.setOptions( LOAD_UI_TEST_OPTION, testStrings.toArray() );

            if( project instanceof WsdlProjectPro )
            {
                WsdlProjectPro proProject = ( WsdlProjectPro )project;

                List<String> envStrings = new ArrayList<String>();
                for( Environment environment : proProject.getEnvironmentList() )
                {
                    if( !envStrings.contains( environment.getName() ) )
                    {
                        envStrings.add( environment.getName() );
                    }
                }

                // "Default environment" is inserted at the front after the deduplication pass, so
                // it always appears first.
                envStrings.add( 0, "Default environment" );
                advForm.setOptions( ENVIRONMENT, envStrings.toArray() );
            }

            String[] formats = new String[] { DEFAULT_VALUE, "PDF", "XLS", "HTML", "RTF", "CSV", "TXT", "XML" };
            reportsForm.setOptions( REPORT_FORMAT, formats );
        }
        finally
        {
            updatingOptions = false;
        }
    }

    /**
     * Each token in the Agents area becomes its own argument, such as "-ahost1", with the flag and
     * the value joined without a space.
     */
    private void addAgentArgs( ArgumentBuilder argumentBuilder )
    {
        List<String> list = new ArrayList<String>();
        addOptionArgs( list, AGENTS, "-a" );
        argumentBuilder.addArgs( list.toArray( new String[list.size()] ) );
    }

    private void addStatisticsArgs( ArgumentBuilder argumentBuilder )
    {
        List<String> list = new ArrayList<String>();
        addOptionArgs( list, STATISTICS, "-S" );
        argumentBuilder.addArgs( list.toArray( new String[list.size()] ) );
    }

    private void addExportArgs( ArgumentBuilder argumentBuilder )
    {
        List<String> list = new ArrayList<String>();
        addOptionArgs( list, EXPORT_RAW_DATA, "-e" );
        argumentBuilder.addArgs( list.toArray( new String[list.size()] ) );
    }

    private void addPropertyArgs( ArgumentBuilder argumentBuilder )
    {
        List<String> list = new ArrayList<String>();
        addOptionArgs( list, GLOBALPROPERTIES, "-G" );
        addOptionArgs( list, SYSTEMPROPERTIES, "-D" );
        addOptionArgs( list, PROJECTPROPERTIES, "-P" );
        argumentBuilder.addArgs( list.toArray( new String[list.size()] ) );
    }

    /**
     * Tokenises the field's text and appends cmd + token to list for each token. The regex matches
     * either a double-quoted run, captured without its quotes and with its spaces kept, or a run
     * of non-whitespace. For example, a=1 "b=x y" with -P gives "-Pa=1" and "-Pb=x y". An empty
     * field adds nothing. An unmatched quote such as "abc falls to the second alternative and
     * keeps the quote.
     */
    private void addOptionArgs( List<String> list, String option, String cmd )
    {
        String value = getDialog().getValue( option );

        Pattern p = Pattern.compile( "\"([^\"]*)\"|(\\S+)" );
        Matcher m = p.matcher( value );

        while( m.find() )
        {
            // Group 1 is non-null only when the quoted alternative matched.
            if( m.group( 1 ) != null )
            {
                list.add( cmd + m.group( 1 ) );
            }
            else
            {
                list.add( cmd + m.group( 2 ) );
            }
        }
    }

}
