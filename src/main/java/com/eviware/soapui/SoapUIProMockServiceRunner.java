/*
 * Extends the mock-service command-line runner with a Pro core, an output folder option and
 * optional coverage reporting. The -g flag creates a CoverageBuilder, and every later hook checks
 * it for null, so without -g no coverage work happens and -o has no effect. With coverage on, the
 * builder is initialized with the project and receives each mock service after the base run call.
 * It is then asked to export its report when the base reports are exported.
 */
package com.eviware.soapui;

import com.eviware.soapui.impl.coverage.report.CoverageBuilder;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.tools.AbstractSoapUIRunner;
import com.eviware.soapui.tools.SoapUIMockServiceRunner;

import org.apache.commons.cli.CommandLine;

public class SoapUIProMockServiceRunner extends SoapUIMockServiceRunner
{
	private String outputFolder;
	private boolean openReport;
	private CoverageBuilder coverageBuilder;

	public SoapUIProMockServiceRunner()
	{
		this( SoapUIPro.SOAPUI_PRO_TITLE + " MockService Runner" );
	}

	public SoapUIProMockServiceRunner( String name )
	{
		super( name );
		// Null means coverage stays off unless -g is parsed.
		coverageBuilder = null;

	}

	public static void main( String[] args )
	{
		System.exit( new SoapUIProMockServiceRunner().runFromCommandLine( args ) );
	}

	@Override
	protected AbstractSoapUIRunner.SoapUIOptions initCommandLineOptions()
	{
		AbstractSoapUIRunner.SoapUIOptions options = super.initCommandLineOptions();

		// add options..
		options.addOption( "f", true, "Sets the output folder to export results to" );
		options.addOption( "o", false, "Opens the Coverage Report in a browser (with the -g option)" );
		options.addOption( "g", false, "Sets the output to include Coverage HTML reports" );

		return options;
	}

	public void setOutputFolder( String outputFolder )
	{
		this.outputFolder = outputFolder;
	}

	public String getOutputFolder()
	{
		return this.outputFolder;
	}

	public void setOpenReport( boolean open )
	{
		this.openReport = open;
	}

	@Override
	protected boolean processCommandLine( CommandLine cmd )
	{
		if( cmd.hasOption( "f" ) )
		{
			setOutputFolder( getCommandLineOptionSubstSpace( cmd, "f" ) );
		}

		if( cmd.hasOption( "o" ) )
		{
			setOpenReport( true );
		}

		if( cmd.hasOption( "g" ) )
		{
			coverageBuilder = new CoverageBuilder();
		}

		return super.processCommandLine( cmd );
	}

	protected SoapUICore createSoapUICore()
	{
		return new SoapUIPro.SoapUIProCore( true, getSettingsFile() );
	}
	
	@Override
	public void runMockService( MockService mockService )
	{
		// The service is added for coverage only after the base runMockService call returns.
		super.runMockService( mockService );

		if( coverageBuilder != null )
			coverageBuilder.addMockService( mockService );
	}
	
	@Override
	protected void initProject()
	{
		super.initProject();
		
		// Initialized with the project the base class has just set up, so this must follow
		// super.initProject.
		if( coverageBuilder != null )
			coverageBuilder.init( getProject() );
	}

	@Override
	protected void exportReports()
	{
		super.exportReports();
		
		if( coverageBuilder != null )
			coverageBuilder.exportReport( getAbsoluteOutputFolder( getProject() ), openReport );
	}

	
}
