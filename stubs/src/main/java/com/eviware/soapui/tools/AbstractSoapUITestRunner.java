// Stand-in for the host framework's base command-line test runner: written from this project's callers.
package com.eviware.soapui.tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.cli.CommandLine;

import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.http.HttpRequestTestStep;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;

// Options and request overrides shared by the runners that run tests of a project.
public abstract class AbstractSoapUITestRunner extends AbstractSoapUIRunner
{
    private String endpoint;
    private String domain;
    private String password;
    private String username;
    private String host;
    private String wssPasswordType;
    private String testSuite;
    private String testCase;
    private boolean saveAfterRun;
    private final List<String> projectProperties = new ArrayList<>();
    private final List<String> globalProperties = new ArrayList<>();

    public AbstractSoapUITestRunner( String title )
    {
        super( title );
    }

    protected SoapUIOptions initCommandLineOptions()
    {
        SoapUIOptions options = new SoapUIOptions( getClass().getSimpleName() );
        options.addOption( "e", true, "Sets the endpoint" );
        options.addOption( "s", true, "Sets the testsuite" );
        options.addOption( "c", true, "Sets the testcase" );
        options.addOption( "u", true, "Sets the username" );
        options.addOption( "p", true, "Sets the password" );
        options.addOption( "w", true, "Sets the WSS password type, either 'Text' or 'Digest'" );
        options.addOption( "d", true, "Sets the domain" );
        options.addOption( "h", true, "Sets the host" );
        options.addOption( "f", true, "Sets the output folder to export results to" );
        options.addOption( "t", true, "Sets the settings file to use" );
        options.addOption( "x", true, "Sets project password for decryption if project is encrypted" );
        options.addOption( "v", true, "Sets password for settings file" );
        options.addOption( "D", true, "Sets system property with name=value" );
        options.addOption( "G", true, "Sets global property with name=value" );
        options.addOption( "P", true, "Sets or overrides project property with name=value" );
        options.addOption( "S", false, "Saves the project after running the tests" );
        options.addOption( "i", false, "Enables Swing UI for scripts" );
        return options;
    }

    protected boolean processCommandLine( CommandLine cmd )
    {
        endpoint = cmd.getOptionValue( "e" );
        testSuite = getCommandLineOptionSubstSpace( cmd, "s" );
        testCase = getCommandLineOptionSubstSpace( cmd, "c" );
        username = cmd.getOptionValue( "u" );
        password = cmd.getOptionValue( "p" );
        wssPasswordType = cmd.getOptionValue( "w" );
        domain = cmd.getOptionValue( "d" );
        host = cmd.getOptionValue( "h" );
        if( cmd.hasOption( "f" ) )
            setOutputFolder( getCommandLineOptionSubstSpace( cmd, "f" ) );
        if( cmd.hasOption( "t" ) )
            setSettingsFile( getCommandLineOptionSubstSpace( cmd, "t" ) );
        setProjectPassword( cmd.getOptionValue( "x" ) );
        setSoapUISettingsPassword( cmd.getOptionValue( "v" ) );
        setEnableUI( cmd.hasOption( "i" ) );
        saveAfterRun = cmd.hasOption( "S" );
        if( cmd.hasOption( "D" ) )
            for( String option : cmd.getOptionValues( "D" ) )
            {
                int ix = option.indexOf( '=' );
                if( ix > 0 )
                    System.setProperty( option.substring( 0, ix ), option.substring( ix + 1 ) );
            }
        if( cmd.hasOption( "G" ) )
            for( String option : cmd.getOptionValues( "G" ) )
                globalProperties.add( option );
        if( cmd.hasOption( "P" ) )
            for( String option : cmd.getOptionValues( "P" ) )
                projectProperties.add( option );
        return true;
    }

    protected WsdlProject loadProject() throws Exception
    {
        WsdlProject project = new WsdlProject( getProjectFile(), null, true, null, getProjectPassword() );
        if( project.isDisabled() )
            throw new Exception( "Failed to load project [" + getProjectFile() + "]" );
        return project;
    }

    // Applies -G and -P values.
    protected void initProjectProperties( WsdlProject project )
    {
        TestPropertyHolder global = ( TestPropertyHolder )PropertyExpansionUtils.getGlobalProperties();
        for( String option : globalProperties )
        {
            int ix = option.indexOf( '=' );
            if( ix > 0 )
                global.setPropertyValue( option.substring( 0, ix ), option.substring( ix + 1 ) );
        }
        for( String option : projectProperties )
        {
            int ix = option.indexOf( '=' );
            if( ix > 0 )
                project.setPropertyValue( option.substring( 0, ix ), option.substring( ix + 1 ) );
        }
    }

    // Applies the -e, -h, -u, -p, -d and -w overrides to the request of the step.
    protected void prepareRequestStep( HttpRequestTestStep testStep )
    {
        AbstractHttpRequest<?> request = testStep.getHttpRequest();
        if( endpoint != null && endpoint.length() > 0 )
            request.setEndpoint( endpoint );
        if( host != null && host.length() > 0 && request.getEndpoint() != null )
            request.setEndpoint( request.getEndpoint().replaceFirst( "://[^/:]+(:\\d+)?", "://" + host ) );
        if( username != null && username.length() > 0 )
            request.setUsername( username );
        if( password != null && password.length() > 0 )
            request.setPassword( password );
        if( domain != null && domain.length() > 0 )
            request.setDomain( domain );
        if( wssPasswordType != null && request instanceof com.eviware.soapui.impl.wsdl.WsdlRequest )
            ( ( com.eviware.soapui.impl.wsdl.WsdlRequest )request ).setWssPasswordType( wssPasswordType
                    .equals( "Digest" ) ? "PasswordDigest" : "PasswordText" );
    }

    public String getTestSuite()
    {
        return testSuite;
    }

    public void setTestSuite( String testSuite )
    {
        this.testSuite = testSuite;
    }

    public String getTestCase()
    {
        return testCase;
    }

    public void setTestCase( String testCase )
    {
        this.testCase = testCase;
    }

    public boolean isSaveAfterRun()
    {
        return saveAfterRun;
    }
}
