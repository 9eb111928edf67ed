// Stand-in for the host framework's base command-line test runner: written from this project's callers.
package com.eviware.soapui.tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;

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
    private final List<String[]> projectProperties = new ArrayList<>();
    private final List<String[]> globalProperties = new ArrayList<>();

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
        options.addOption( nameValueOption( "D", "Sets system property with name=value" ) );
        options.addOption( nameValueOption( "G", "Sets global property with name=value" ) );
        options.addOption( nameValueOption( "P", "Sets or overrides project property with name=value" ) );
        options.addOption( "S", false, "Saves the project after running the tests" );
        options.addOption( "i", false, "Enables Swing UI for scripts" );
        return options;
    }

    // -Xname=value (or -X name=value): the values come as name, value pairs
    private static Option nameValueOption( String opt, String description )
    {
        return Option.builder( opt ).numberOfArgs( 2 ).valueSeparator( '=' ).desc( description ).build();
    }

    private static List<String[]> pairs( CommandLine cmd, String opt )
    {
        List<String[]> result = new ArrayList<>();
        String[] values = cmd.hasOption( opt ) ? cmd.getOptionValues( opt ) : new String[0];
        for( int i = 0; i + 1 < values.length; i += 2 )
            result.add( new String[] { values[i], values[i + 1] } );
        return result;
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
        for( String[] p : pairs( cmd, "D" ) )
            System.setProperty( p[0], p[1] );
        globalProperties.addAll( pairs( cmd, "G" ) );
        projectProperties.addAll( pairs( cmd, "P" ) );
        return true;
    }

    // Applies -G and -P values.
    protected void initProjectProperties( WsdlProject project )
    {
        TestPropertyHolder global = ( TestPropertyHolder )PropertyExpansionUtils.getGlobalProperties();
        for( String[] p : globalProperties )
            global.setPropertyValue( p[0], p[1] );
        for( String[] p : projectProperties )
            project.setPropertyValue( p[0], p[1] );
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

    public void setSaveAfterRun( boolean saveAfterRun )
    {
        this.saveAfterRun = saveAfterRun;
    }

    // name=value entries, as given with -G
    public void setGlobalProperties( String[] properties )
    {
        globalProperties.addAll( nameValuePairs( properties ) );
    }

    // name=value entries, as given with -P
    public void setProjectProperties( String[] properties )
    {
        projectProperties.addAll( nameValuePairs( properties ) );
    }

    private static List<String[]> nameValuePairs( String[] properties )
    {
        List<String[]> result = new ArrayList<>();
        for( String p : properties )
        {
            int ix = p.indexOf( '=' );
            if( ix > 0 )
                result.add( new String[] { p.substring( 0, ix ), p.substring( ix + 1 ) } );
        }
        return result;
    }
}
