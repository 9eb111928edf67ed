/*
 * Extends the security-test command-line runner with a Pro core, report generation and
 * per-environment settings. Parsing stores -o, -R, -F and -E into four fields before the base
 * options are handled, and the run hooks read them later. The base class runs each security test,
 * then the available report whose name matches -R is generated in the -F formats. When -E is set,
 * request endpoints, credentials and project property values are taken from that environment.
 */
package com.eviware.soapui;

import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.EndpointSupportPro;
import com.eviware.soapui.impl.support.http.HttpRequestTestStep;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.environment.Endpoint;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.reporting.GeneratableReport;
import com.eviware.soapui.reporting.ReportEngineRegistry;
import com.eviware.soapui.reporting.reports.security.SecurityTestCaseReport;
import com.eviware.soapui.security.ProSecurityTest;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.Tools;
import com.eviware.soapui.tools.AbstractSoapUIRunner;
import com.eviware.soapui.tools.SoapUISecurityTestRunner;

import java.util.List;

import org.apache.commons.cli.CommandLine;

public class SoapUIProSecurityTestRunner extends SoapUISecurityTestRunner
{
	private boolean openReport;
	private String[] reportFormats;
	private String reportName;
	private String environment;

	public SoapUIProSecurityTestRunner()
	{
		this( SoapUIPro.SOAPUI_PRO_TITLE + " SecurityTest Runner" );
	}

	public SoapUIProSecurityTestRunner( String name )
	{
		super( name );
	}

	public static void main( String[] args )
	{
		System.exit( new SoapUIProSecurityTestRunner().runFromCommandLine( args ) );
	}

	@Override
	protected SoapUICore createSoapUICore()
	{
		return new SoapUIPro.SoapUIProCore( true, getSettingsFile() );
	}

	@Override
	protected AbstractSoapUIRunner.SoapUIOptions initCommandLineOptions()
	{
		AbstractSoapUIRunner.SoapUIOptions options = super.initCommandLineOptions();
		options.addOption( "o", false, "Opens generated report(s) in a browser" );
		options.addOption( "R", true, "Report to Generate" );
		options.addOption( "F", true,
				"Report format. Used with -R. Valid options PDF, XLS, HTML, RTF, CSV, TXT, and XML (comma-separated)" );
		options.addOption( "E", true, "Sets the environment" );

		return options;
	}

	@Override
	protected boolean processCommandLine( CommandLine cmd )
	{
		if( cmd.hasOption( "o" ) ){
			setOpenReport( true );
		}
		if( cmd.hasOption( "R" ) ){
			setReportName( cmd.getOptionValue( "R" ) );
		}
		if( cmd.hasOption( "F" ) ){
			setReportFormats( cmd.getOptionValues( "F" ) );
		}
		if( cmd.hasOption( "E" ) ){
			setEnvironment( cmd.getOptionValue( "E" ) );
		}

		// Setting the fields first means they stay populated even if base parsing returns false.
		return super.processCommandLine( cmd );
	}

	public void setOpenReport( boolean openReport )
	{
		this.openReport = openReport;
	}

	public void setReportFormats( String[] reportFormats )
	{
		this.reportFormats = reportFormats;
	}

	public void setReportName( String reportName )
	{
		this.reportName = reportName;
	}

	public void setEnvironment( String environment )
	{
		this.environment = environment;
	}

	@Override
	protected void runSecurityTest( SecurityTest securityTest )
	{
		// The cast requires a ProSecurityTest and throws ClassCastException otherwise; the report
		// object is built before the base run.
		SecurityTestCaseReport report = new SecurityTestCaseReport( ( ProSecurityTest )securityTest );

		super.runSecurityTest( securityTest );

		for( GeneratableReport generatableReport : ReportEngineRegistry.getAvailableReports( report ) )
		{
			// Matching ignores case, so -R "abc" selects a report named "ABC"; a missing -R leaves
			// reportName null, which matches nothing.
			if( generatableReport.getName().equalsIgnoreCase( reportName ) )
			{
				try
				{
					// Generation uses the test's settings, the -F formats as given and the folder
					// from getModelItemOutputFolder; every returned path is logged and, when -o
					// was passed, opened with Tools.openURL.
					String[] paths = generatableReport.generate( securityTest.getSettings(), reportFormats,
							getModelItemOutputFolder( securityTest ) );
					for( String path : paths )
					{
						log.info( "Created report [" + generatableReport.getName() + "] to path [" + path + "]" );

						if( openReport )
							Tools.openURL( path );
					}
				}
				catch( Exception e )
				{
					// A failing report is printed and skipped, and it does not change the security
					// test outcome.
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void prepareRequestStep( HttpRequestTestStep testStep )
	{
		AbstractHttpRequest<?> testRequest = testStep.getHttpRequest();
		// Either the environment values or the base preparation apply, never both.
		if( StringUtils.hasContent( environment ) )
		{
			try
			{
				Endpoint endpoint = EndpointSupportPro.getRequestEndpoint( testRequest, environment );
				if( endpoint != null )
				{
					// Blank environment values are skipped, which keeps the request's existing
					// endpoint, username, password or domain.
					if( StringUtils.hasContent( endpoint.getConfig().getStringValue() ) ){
						testRequest.setEndpoint( endpoint.getConfig().getStringValue() );
					}
					if( StringUtils.hasContent( endpoint.getConfig().getUsername() ) ){
						testRequest.setUsername( endpoint.getConfig().getUsername() );
					}
					if( StringUtils.hasContent( endpoint.getConfig().getPassword() ) ){
						testRequest.setPassword( endpoint.getConfig().getPassword() );
					}
					if( StringUtils.hasContent( endpoint.getConfig().getDomain() ) ){
						testRequest.setDomain( endpoint.getConfig().getDomain() );
					}
					// Only for a WsdlRequest with a non-empty WSS type: "Digest" maps to
					// PasswordDigest and every other value maps to PasswordText.
					if( testRequest instanceof WsdlRequest && endpoint.getConfig().getWssType() != null
							&& endpoint.getConfig().getWssType().length() > 0 )
						( ( WsdlRequest )testRequest ).setWssPasswordType( endpoint.getConfig().getWssType()
								.equals( "Digest" ) ? "PasswordDigest" : "PasswordText" );
				}
			}
			catch( Exception e )
			{
				// A lookup failure is printed, and the request proceeds with any values already
				// set.
				e.printStackTrace();
			}
		}
		else
			super.prepareRequestStep( testStep );
	}

	@Override
	protected void initProjectProperties( WsdlProject project )
	{
		// The cast happens before the environment check, so a non-Pro project fails here even
		// without -E.
		WsdlProjectPro projectPro = ( WsdlProjectPro )project;
		if( StringUtils.hasContent( environment ) )
		{
			List<? extends TestProperty> testProperties = project.getPropertyList();
			for( TestProperty testProperty : testProperties )
			{
				try
				{
					// Replaces each project property with its value in the chosen environment; a
					// null lookup makes getValue throw, which is caught, so only that property
					// keeps its old value.
					TestProperty environmentProperty = projectPro.getProperty( testProperty.getName(), environment );
					project.setPropertyValue( testProperty.getName(), environmentProperty.getValue() );
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
			}
		}
		// The base step always runs last, after any environment overrides.
		super.initProjectProperties( projectPro );

	}
}
