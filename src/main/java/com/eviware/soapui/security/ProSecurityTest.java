/*
 * Extends the security test with report parameters kept in the config, an on-report script stored
 * in the config and run by a script engine, and skipping of data source loop steps. The
 * constructor makes sure the report-parameters element exists before wrapping it in a property
 * holder, so getReportPapameters has something to return. runReportScript creates the engine on
 * its first run with a non-empty script and reuses it, and setOnReportScript keeps an existing
 * engine's script in step with the config.
 */
package com.eviware.soapui.security;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.SecurityTestConfig;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceLoopTestStep;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.reporting.reports.security.SecurityTestCaseReport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.types.StringToObjectMap;

public class ProSecurityTest extends SecurityTest
{
	private SoapUIScriptEngine scriptEngine;
	private XmlBeansPropertiesTestPropertyHolder reportPropertyHolder;

	public ProSecurityTest( WsdlTestCase testCase, SecurityTestConfig config )
	{
		super( testCase, config );

		// Adds an empty element when the config has none, so the property holder always wraps a
		// real config element.
		if( !getConfig().isSetReportParameters() )
			getConfig().addNewReportParameters();

		PropertiesTypeConfig reportParameters = getConfig().getReportParameters();
		if( reportPropertyHolder == null )
		{
			reportPropertyHolder = new XmlBeansPropertiesTestPropertyHolder( this, reportParameters );

		}
		else
		{
			reportPropertyHolder.resetPropertiesConfig( reportParameters );
		}
	}

	@Override
	public TestPropertyHolder getReportPapameters()
	{
		return reportPropertyHolder;
	}

	@Override
	public void setOnReportScript( String script )
	{
		String old = getOnReportScript();
		if( !getConfig().isSetReportScript() )
			getConfig().addNewReportScript();

		getConfig().getReportScript().setStringValue( script );

		// Without an engine, the new script is picked up when runReportScript creates one.
		if( scriptEngine != null )
			scriptEngine.setScript( script );

		notifyPropertyChanged( "onReportScript", old, script );
	}

	@Override
	public String getOnReportScript()
	{
		return getConfig().isSetReportScript() ? getConfig().getReportScript().getStringValue() : null;
	}

	@Override
	public Object runReportScript( SecurityTestCaseReport securityTestCaseReport, StringToObjectMap paramsMap )
	{
		String reportScript = getOnReportScript();
		// A null or empty script means no report script; nothing runs and the result is null.
		if( StringUtils.isNullOrEmpty( reportScript ) )
			return null;

		if( scriptEngine == null )
		{
			scriptEngine = SoapUIScriptEngineRegistry.create( this );
			scriptEngine.setScript( reportScript );
		}

		// Variables are set again on every run, so a reused engine always sees the current report
		// and parameters.
		scriptEngine.setVariable( "report", securityTestCaseReport );
		scriptEngine.setVariable( "params", paramsMap );
		scriptEngine.setVariable( "securityTest", this );
		scriptEngine.setVariable( "log", SoapUI.ensureGroovyLog() );

		return scriptEngine.run();
	}

	/**
	 * Returns true only for data source loop steps, and only while skipping of data source loops
	 * is switched on.
	 */
	@Override
	protected boolean skipTest( TestStep step )
	{
		//skip WsdlDataSourceLoopTestStep when configured to do so
		return step instanceof WsdlDataSourceLoopTestStep && getSkipDataSourceLoops();
	}

}
