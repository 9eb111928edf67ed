/*
 * Extends a test suite with report parameters stored in its config and an optional report script.
 * Every test case the suite builds is a WsdlTestCasePro. The script engine is created on the first
 * run with a non-empty script, given the stored script, and then reused. setOnReportScript keeps
 * any existing engine's script in step with the config.
 */
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.config.TestSuiteConfig;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.reporting.reports.testsuite.WsdlTestSuiteReport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.types.StringToObjectMap;

public class WsdlTestSuitePro extends WsdlTestSuite
{
	private SoapUIScriptEngine scriptEngine;
	private XmlBeansPropertiesTestPropertyHolder propertyHolder;

	public WsdlTestSuitePro( WsdlProject project, TestSuiteConfig config )
	{
		super( project, config );
		// Creates the report-parameters config element when it is missing, so the property holder
		// always has one to wrap.
		if( !getConfig().isSetReportParameters() )
			getConfig().addNewReportParameters();
		final PropertiesTypeConfig propertiesTypeConfig = getConfig().getReportParameters();
		if( propertyHolder == null )
			propertyHolder = new XmlBeansPropertiesTestPropertyHolder( this, propertiesTypeConfig );
		else
			propertyHolder.resetPropertiesConfig( propertiesTypeConfig );
	}

	/**
	 * The old value is read before the config is written so the onReportScript change event
	 * carries both the old and the new value.
	 */
	public void setOnReportScript( final String script )
	{
		final String oldValue = getOnReportScript();
		if( !getConfig().isSetReportScript() )
			getConfig().addNewReportScript();
		getConfig().getReportScript().setStringValue( script );
		if( scriptEngine != null )
			scriptEngine.setScript( script );
		notifyPropertyChanged( "onReportScript", oldValue, script );
	}

	/**
	 * Each test case built by the suite is a WsdlTestCasePro, giving it report parameters, debug
	 * listeners and, unless it is built for a load test, breakpoints.
	 */
	public WsdlTestCase buildTestCase( final TestCaseConfig config, final boolean forLoadTest )
	{
		return new WsdlTestCasePro( this, config, forLoadTest );
	}

	public String getOnReportScript()
	{
		return !getConfig().isSetReportScript() ? null : getConfig().getReportScript().getStringValue();
	}

	/**
	 * Returns null and creates no engine when the stored script is null or empty. Otherwise it
	 * binds report, params, testSuite and log afresh on each run and returns the script's result.
	 */
	public Object runReportScript( final WsdlTestSuiteReport report, final StringToObjectMap params )
	{
		final String script = getOnReportScript();
		if( StringUtils.isNullOrEmpty( script ) )
			return null;
		if( scriptEngine == null )
		{
			scriptEngine = SoapUIScriptEngineRegistry.create( this );
			scriptEngine.setScript( script );
		}
		scriptEngine.setVariable( "report", report );
		scriptEngine.setVariable( "params", params );
		scriptEngine.setVariable( "testSuite", this );
		scriptEngine.setVariable( "log", SoapUI.ensureGroovyLog() );
		return scriptEngine.run();
	}

	/**
	 * Returns the holder backed by the report-parameters element of this suite's config.
	 */
	public TestPropertyHolder getReportParameters()
	{
		return propertyHolder;
	}
}
