// Stand-in for the host framework's action launching the command-line TestRunner: written from this project's callers.
package com.eviware.soapui.impl.wsdl.actions.iface.tools.soapui;

import java.io.File;

import com.eviware.soapui.impl.wsdl.actions.iface.tools.support.AbstractToolsAction;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.support.ArgumentBuilder;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.support.ProcessToolRunner;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.support.ToolHost;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormDialogBuilder;
import com.eviware.x.form.XFormFactory;

public class TestRunnerAction extends AbstractToolsAction<WsdlProject>
{
    public static final String SOAPUI_ACTION_ID = "TestRunnerAction";
    protected XForm mainForm;
    protected XForm advForm;
    protected XForm reportForm;
    private final String runnerName;
    private final String scriptName;

    public TestRunnerAction()
    {
        this( SOAPUI_ACTION_ID, "TestRunner", "testrunner" );
    }

    protected TestRunnerAction( String id, String runnerName, String scriptName )
    {
        super( id, "Launch " + runnerName, "Launch the command-line " + runnerName + " for this project" );
        this.runnerName = runnerName;
        this.scriptName = scriptName;
    }

    protected XFormDialog buildDialog( WsdlProject project )
    {
        XFormDialogBuilder builder = XFormFactory.createDialogBuilder( "Launch " + runnerName );
        mainForm = builder.createForm( "Basic" );
        mainForm.addTextField( "TestRunner Path", "Folder holding the runner script", XForm.FieldType.FOLDER );
        // Only <all> is offered here, so the -s and -c arguments are never added, while SoapUI
        // fills these lists with the project's test suites and test cases.
        mainForm.addComboBox( "TestSuite", new String[] { "<all>" }, "The TestSuite to run" );
        mainForm.addComboBox( "TestCase", new String[] { "<all>" }, "The TestCase to run" );
        mainForm.addCheckBox( "Save Project", "Saves the project before running" );
        advForm = builder.createForm( "Overrides" );
        advForm.addComboBox( "Environment", new String[] { "Default" }, "The environment to use" );
        advForm.addTextField( "Endpoint", "Overrides the endpoint of all requests", XForm.FieldType.URL );
        advForm.addTextField( "Host:Port", "Overrides the host:port of all requests", XForm.FieldType.TEXT );
        advForm.addTextField( "Username", "Overrides the username of all requests", XForm.FieldType.TEXT );
        advForm.addTextField( "Password", "Overrides the password of all requests", XForm.FieldType.PASSWORD );
        advForm.addTextField( "Domain", "Overrides the domain of all requests", XForm.FieldType.TEXT );
        advForm.addComboBox( "WSS Password Type", new String[] { "", "PasswordText", "PasswordDigest" }, "WSS password type" );
        // The stub's three forms hold a fixed, shorter set of fields; SoapUI's own TestRunner
        // dialog offers further options, such as exporting JUnit results.
        reportForm = builder.createForm( "Reports" );
        reportForm.addCheckBox( "Print Report", "Prints a summary report" );
        reportForm.addTextField( "Root Folder", "Folder for reports", XForm.FieldType.FOLDER );
        reportForm.addComboBox( "Select Report Type", new String[0], "The report to create" );
        initEnvironment( project );
        return builder.buildDialog( buildDefaultActions( null, project ), "Specify arguments for the " + runnerName,
                UISupport.TOOL_ICON );
    }

    protected void initEnvironment( WsdlProject project )
    {
    }

    protected StringToStringMap initValues( WsdlProject project, Object param )
    {
        StringToStringMap values = super.initValues( project, param );
        values.put( "Save Project", Boolean.TRUE.toString() );
        return values;
    }

    protected void generate( StringToStringMap values, ToolHost toolHost, WsdlProject project ) throws Exception
    {
        if( Boolean.parseBoolean( values.get( "Save Project" ) ) )
            project.save();
        else if( project.getPath() == null )
        {
            UISupport.showErrorMessage( "Project [" + project.getName() + "] has not been saved to file." );
            return;
        }
        ArgumentBuilder args = new ArgumentBuilder( values );
        args.startScript( scriptName, ".bat", ".sh" );
        args.addArgs( project.getPath() );
        if( !"<all>".equals( values.get( "TestSuite" ) ) )
            args.addString( "TestSuite", "-s", "" );
        if( !"<all>".equals( values.get( "TestCase" ) ) )
            args.addString( "TestCase", "-c", "" );
        if( !"Default".equals( values.get( "Environment" ) ) )
            args.addString( "Environment", "-E", "" );
        args.addString( "Endpoint", "-e", "" );
        args.addString( "Host:Port", "-h", "" );
        args.addString( "Username", "-u", "" );
        args.addString( "Password", "-p", "" );
        args.addString( "Domain", "-d", "" );
        args.addString( "WSS Password Type", "-w", "" );
        args.addBoolean( "Print Report", "-r" );
        args.addString( "Root Folder", "-f", "" );
        addToolArgs( values, args );
        ProcessBuilder builder = new ProcessBuilder( args.getArgs() );
        String path = values.get( "TestRunner Path" );
        builder.directory( new File( path == null || path.length() == 0 ? "." : path ) );
        toolHost.run( new ProcessToolRunner( builder, runnerName, project, args ) );
    }
}
