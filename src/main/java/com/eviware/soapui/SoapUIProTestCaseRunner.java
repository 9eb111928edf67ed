/*
 * Extends the test case runner with license checks, extra command-line options, coverage output,
 * named reports and environment overrides. init checks the arguments, prepares the license reader,
 * optionally installs a license from -l, validates the license and the agreement, and then either
 * reports the installation and stops or runs the tests. processCommandLine stores the options in
 * fields that the run hooks read later. The coverage builder is attached to each test case,
 * initialised with the project and exported with the other reports. A named report is wrapped
 * around each project, suite or test case before it runs and generated after it. A chosen
 * environment replaces endpoints, credentials and project property values.
 */
package com.eviware.soapui;

import com.eviware.soapui.impl.coverage.report.CoverageBuilder;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.EndpointSupportPro;
import com.eviware.soapui.impl.support.http.HttpRequestTestStep;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.WsdlTestSuitePro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.environment.Endpoint;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.report.JUnitReportCollector;
import com.eviware.soapui.reporting.GeneratableReport;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.ReportEngineRegistry;
import com.eviware.soapui.reporting.engine.junit.JUnitReportEngine;
import com.eviware.soapui.reporting.reports.project.WsdlProjectReport;
import com.eviware.soapui.reporting.reports.testcase.WsdlTestCaseReport;
import com.eviware.soapui.reporting.reports.testsuite.WsdlTestSuiteReport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.Tools;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.tools.AbstractSoapUIRunner;
import com.eviware.soapui.tools.SoapUITestCaseRunner;
import com.google.common.base.Strings;

import java.io.File;
import java.util.List;

import org.apache.commons.cli.CommandLine;

public class SoapUIProTestCaseRunner extends SoapUITestCaseRunner
{
	/**
	 * When true, each generated report path is opened with Tools.openURL, and the flag is also
	 * passed to the coverage export.
	 */
	private boolean openReport;
	/**
	 * Stays null unless -g is given, and every coverage hook below checks for null first.
	 */
	private CoverageBuilder coverageBuilder = null;
	/**
	 * While null, no report objects are created around runs; when set, it is compared
	 * case-insensitively with the available report names.
	 */
	private String reportName;
	/**
	 * Values of -F, passed unchanged to generate; null when -F is absent.
	 */
	private String[] reportFormats;
	/**
	 * Set only by setEnvironment, which ignores null and "Default"; any content switches request
	 * preparation and project property setup to this environment.
	 */
	private String environment;
	/**
	 * Value of -l; a null or empty value means no license is installed.
	 */
	private String licenseFile;

	public SoapUIProTestCaseRunner()
	{
		super( SoapUIPro.SOAPUI_PRO_TITLE + " TestCase Runner" );
	}

	public SoapUIProTestCaseRunner( String name )
	{
		super( name );
	}

	/**
	 * The process exit code is -1 on any failure, 0 after a license-only installation, and
	 * otherwise whatever runFromCommandLine returns.
	 */
	public static void main( String[] args )
	{
		System.exit( new SoapUIProTestCaseRunner().init( args ) );
	}

	public int init( String[] args )
	{
		if( validateCommandLineArgument( args ) )
		{
			// Command-line mode is switched on before the license reader is initialised.
			LicenseHandling.setCommandLineMode( true );
			LicenseHandling.initLicenseReader();
			// Assigned only when a license file was given, which is also the only case in which it
			// is read again below.
			LicenseInstallationStatus status = null;
			if( hasLicenseFile() )
			{
				status = installLicense();
				// Any status other than SUCCESS, such as RENEWAL_CANT_BE_APPLIED or
				// ERROR_OCCURRED, prints its message and aborts before validation.
				if( status != LicenseInstallationStatus.SUCCESS )
				{
					reportLicenseStatus( status );
					return -1;
				}
			}

			// Validation comes after installation, so a license installed just above is the one
			// checked.
			if( !testRunnerLicenseIsValid() )
			{
				return -1;
			}

			// If the agreement is not yet accepted, the rejection message is printed, the user is
			// prompted, and acceptance is checked again; a second refusal returns -1 with no
			// further output.
			if( !LicenseHandling.licenseAgreementIsAccepted() )
			{
				System.err.println( CommandLineUtils.AGREEMENT_REJECTED_MESSAGE );
				LicenseHandling.promptUserForLicenseAgreement();

				if( !LicenseHandling.licenseAgreementIsAccepted() )
				{

					return -1;
				}
			}

			// when only installing a license, report the result and stop without running
			if( hasLicenseFile() )
			{
				reportLicenseStatus( status );
				return 0;
			}

			// Reached only without -l; the same argument array is handed on to the normal run.
			return runFromCommandLine( args );
		}

		return -1;
	}

	/**
	 * Null and empty strings both count as no license file.
	 */
	private boolean hasLicenseFile()
	{
		return !Strings.isNullOrEmpty( licenseFile );
	}

	/**
	 * Any exception from the installation is logged to both logs and turned into ERROR_OCCURRED,
	 * so init gets a status to report instead of an exception.
	 */
	private LicenseInstallationStatus installLicense()
	{
		LicenseInstallationStatus status;
		try
		{
			status = LicenseHandling.installTestRunnerLicense( new File( licenseFile ) );
		}
		catch( Exception e )
		{
			log.error( e );
			SoapUI.logError( e );
			status = LicenseInstallationStatus.ERROR_OCCURRED;
		}
		return status;
	}

	/**
	 * Any status other than VALID fails; the four listed statuses print a specific message, and
	 * any other status fails silently.
	 */
	public boolean testRunnerLicenseIsValid()
	{
		final LicenseValidationStatus licenseValidationStatus = LicenseHandling.validateLicense( true );
		if( licenseValidationStatus != LicenseValidationStatus.VALID )
		{
			switch( licenseValidationStatus )
			{
			case EXPIRED :
				System.err.println( CommandLineUtils.LICENSE_EXPIRED_MESSAGE );
				break;
			case CORRUPTED :
				System.err.println( CommandLineUtils.LICENSE_CORRUPTED_MESSAGE );
				break;
			case NOT_FOUND :
				System.err.println( CommandLineUtils.LICENSE_NOT_FOUND_MESSAGE );
				break;
			case TRIAL_CANT_BE_APPLIED :
				System.err.println( CommandLineUtils.TRIAL_CANT_BE_APPLIED_MESSAGE );
				break;
			default :
				break;
			}
			return false;
		}
		return true;

	}

	@Override
	protected AbstractSoapUIRunner.SoapUIOptions initCommandLineOptions()
	{
		// The base options are built first, and the six options added here come on top of them.
		AbstractSoapUIRunner.SoapUIOptions options = super.initCommandLineOptions();

		options.addOption( "o", false, "Opens generated report(s) in a browser" );
		options.addOption( "g", false, "Sets the output to include Coverage HTML reports" );
		options.addOption( "R", true, "Report to Generate" );
		options.addOption( "F", true, "Report format. Used with -R. Valid options PDF, XLS, HTML, RTF, CSV, TXT, and XML (comma-separated)" );
		options.addOption( "E", true, "Sets the environment" );
		options.addOption( "l", true, "Installs an activated SoapUI Pro license file" );

		return options;
	}



	@Override
	protected boolean processCommandLine( CommandLine commandLine )
	{
		// Only stores values; everything is acted on later, and the result is whatever the base
		// class decides for the full command line.
		if( commandLine.hasOption( "o" ) )
			setOpenReport( true );

		if( commandLine.hasOption( "g" ) )
			initCoverageBuilder();

		if( commandLine.hasOption( "R" ) )
			setReportName( commandLine.getOptionValue( "R" ) );

		if( commandLine.hasOption( "F" ) )
			setReportFormats( commandLine.getOptionValues( "F" ) );

		if( commandLine.hasOption( "E" ) )
			setEnvironment( commandLine.getOptionValue( "E" ) );

		// Assigned directly, without a setter, and read afterwards by init and
		// requiresProjectArgument.
		if( commandLine.hasOption( "l" ) )
			licenseFile = commandLine.getOptionValue( "l" );

		return super.processCommandLine( commandLine );
	}

	public void setReportFormats( String[] reportFormats )
	{
		this.reportFormats = reportFormats;
	}

	public void setReportName( String reportName )
	{
		this.reportName = reportName;
	}

	/**
	 * Passing "Default" or null leaves the field as it was, initially null, so "-E Default"
	 * applies no environment override and request steps fall back to the base handling.
	 */
	public void setEnvironment( String environment )
	{
		if( environment != null && !environment.equals( "Default" ) )
			this.environment = environment;
	}

	/**
	 * Each call replaces any existing builder with a fresh one.
	 */
	public void initCoverageBuilder()
	{
		coverageBuilder = new CoverageBuilder();
	}

	protected SoapUICore createSoapUICore()
	{
		// With the UI enabled, the core is created with false and no settings password, its UI is
		// prepared and the main frame is cleared; otherwise it is created with true and the
		// settings password.
		if( isEnableUI() )
		{
			SoapUIPro.SoapUIProCore proCore = new SoapUIPro.SoapUIProCore( false, getSettingsFile() );
			log.info( "Enabling UI Components" );
			proCore.prepareUI();
			UISupport.setMainFrame( null );
			return proCore;
		}
		else
			return new SoapUIPro.SoapUIProCore( true, getSettingsFile(), getSoapUISettingsPassword() );
	}

	public void setOpenReport( boolean openReport )
	{
		this.openReport = openReport;
	}

	@Override
	protected void addListeners( TestCase testCase )
	{
		// The coverage builder is registered after the base listeners and is removed in the same
		// way by removeListeners, so each test case gets it once per run.
		super.addListeners( testCase );

		if( coverageBuilder != null )
			testCase.addTestRunListener( coverageBuilder );
	}

	protected void removeListeners( TestCase testCase )
	{
		super.removeListeners( testCase );

		if( coverageBuilder != null )
			testCase.removeTestRunListener( coverageBuilder );
	}

	@Override
	protected void initProject( WsdlProject project )
	{
		// The coverage builder is initialised only after the base project setup.
		super.initProject( project );

		if( coverageBuilder != null )
			coverageBuilder.init( project );
	}

	/*
	 * @see com.eviware.soapui.tools.SoapUITestCaseRunner#exportReports(com.eviware.soapui.impl.wsdl.WsdlProject)
	 */
	@Override
	protected void exportReports( WsdlProject project )
	{
		// Coverage HTML is written to the absolute output folder after the base reports.
		super.exportReports( project );

		if( coverageBuilder != null )
			coverageBuilder.exportReport( getAbsoluteOutputFolder( project ), openReport );
	}

	/**
	 * A null suite name is saved as "", but the report engine still receives the original value; a
	 * null result is logged as an error and nothing is opened.
	 */
	public void exportJUnitReports( JUnitReportCollector collector, String testSuite, WsdlProject project )
	{
		collector.saveReports( testSuite == null ? "" : testSuite );
		String result = JUnitReportEngine.createReport( testSuite, collector, project, "Multiple Pages" );

		if( result != null )
		{
			log.info( "Created report at " + result );
			if( openReport )
			{
				Tools.openURL( result );
			}
		}
		else
		{
			log.error( "Failed to create report" );
		}
	}

	@Override
	protected void runTestCase( WsdlTestCase testCase )
	{
		// The cast requires a WsdlTestCasePro whenever -R is given, and the report object exists
		// before the run so it can be generated right after it; the project and suite overrides
		// below follow the same pattern.
		WsdlTestCaseReport report = reportName == null ? null : new WsdlTestCaseReport( ( WsdlTestCasePro )testCase );
		super.runTestCase( testCase );
		if( report != null )
			generateReports( report );
	}

	@Override
	protected void runProject( WsdlProject project )
	{
		WsdlProjectReport report = reportName == null ? null : new WsdlProjectReport( ( WsdlProjectPro )project );
		super.runProject( project );
		if( report != null )
			generateReports( report );

	}

	@Override
	protected void runSuite( WsdlTestSuite testSuite )
	{
		WsdlTestSuiteReport report = reportName == null ? null : new WsdlTestSuiteReport( ( WsdlTestSuitePro )testSuite );
		super.runSuite( testSuite );
		if( report != null )
			generateReports( report );
	}

	/**
	 * Every available report whose name matches reportName, ignoring case, is generated; if none
	 * match, nothing is produced or logged. An exception in one report is printed and the loop
	 * continues with the next.
	 */
	public void generateReports( ModelItemReport report )
	{
		for( GeneratableReport generatableReport : ReportEngineRegistry.getAvailableReports( report ) )
		{
			if( generatableReport.getName().equalsIgnoreCase( reportName ) )
			{
				try
				{
					// Uses the model item's own settings and output folder, and reportFormats may
					// be null when -F was omitted.
					for( String outputPath : generatableReport.generate( report.getModelItem().getSettings(), reportFormats,
							getModelItemOutputFolder( report.getModelItem() ) ) )
					{
						log.info( "Created report [" + generatableReport.getName() + "] to path [" + outputPath + "]" );
						if( openReport )
						{
							Tools.openURL( outputPath );
						}
					}

				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * With -l no project argument is required, which allows a run that only installs a license.
	 */
	protected boolean requiresProjectArgument( CommandLine commandLine )
	{
		return !commandLine.hasOption( "l" );
	}

	@Override
	protected void prepareRequestStep( HttpRequestTestStep testStep )
	{
		AbstractHttpRequest<?> req = testStep.getHttpRequest();

		// With an environment set, the base preparation is skipped entirely, and only the
		// non-empty endpoint values replace those on the request. A null endpoint leaves the
		// request as it is.
		if( StringUtils.hasContent( environment ) )
		{
			try
			{

				Endpoint endpoint = EndpointSupportPro.getRequestEndpoint( req, environment );
				if( endpoint != null )
				{
					if( StringUtils.hasContent( endpoint.getConfig().getStringValue() ) )
					{
						req.setEndpoint( endpoint.getConfig().getStringValue() );
					}

					if( StringUtils.hasContent( endpoint.getConfig().getUsername() ) )
					{
						req.setUsername( endpoint.getConfig().getUsername() );
					}

					if( StringUtils.hasContent( endpoint.getConfig().getPassword() ) )
					{
						req.setPassword( endpoint.getConfig().getPassword() );
					}

					if( StringUtils.hasContent( endpoint.getConfig().getDomain() ) )
					{
						req.setDomain( endpoint.getConfig().getDomain() );
					}

					// For WSDL requests only, a WSS type of "Digest" becomes "PasswordDigest" and
					// any other non-empty value, such as "Text", becomes "PasswordText".
					if( req instanceof WsdlRequest && endpoint.getConfig().getWssType() != null
							&& endpoint.getConfig().getWssType().length() > 0 )
					{
						( ( WsdlRequest )req ).setWssPasswordType( endpoint.getConfig().getWssType().equals( "Digest" ) ? "PasswordDigest"
								: "PasswordText" );
					}
				}
			}
			catch( Exception e )
			{
				// An exception here is printed, and the request keeps whatever values were set
				// before it occurred.
				e.printStackTrace();
			}
		}
		else
			super.prepareRequestStep( testStep );
	}

	@Override
	protected void initProjectProperties( WsdlProject project )
	{
		// The cast happens even when no environment is set, so the project must always be a
		// WsdlProjectPro.
		WsdlProjectPro projectPro = ( WsdlProjectPro )project;
		if( StringUtils.hasContent( environment ) )
		{
			for( TestProperty property : ( List<TestProperty> )( List )project.getPropertyList() )
			{
				try
				{
					// Each project property is overwritten with its value for the environment; a
					// failure for one property is printed and the loop moves on to the next.
					project.setPropertyValue( property.getName(), projectPro.getProperty( property.getName(), environment ).getValue() );
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
			}
		}
		// The base setup runs in both cases, after any environment values have been applied.
		super.initProjectProperties( projectPro );
	}

	/**
	 * SUCCESS goes to standard output and the two error statuses go to standard error; any other
	 * status prints nothing.
	 */
	private static void reportLicenseStatus( LicenseInstallationStatus status )
	{
		switch( status )
		{
		case SUCCESS :
			System.out.println( CommandLineUtils.LICENSE_INSTALLED_SUCCESSFULLY_MESSAGE );
			break;
		case RENEWAL_CANT_BE_APPLIED :
			System.err.println( CommandLineUtils.RENEWAL_CANT_BE_APPLIED_MESSAGE );
			break;
		case ERROR_OCCURRED :
			System.err.println( CommandLineUtils.ERROR_OCCURRED_DURING_INSTALLATION_MESSAGE );
			break;
		default :
			break;
		}
	}
}
