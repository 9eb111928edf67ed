/*
 * Adds report support to a load test: a set of report parameters kept in its configuration, and an
 * optional report script. The script runs through a script engine that is created on first use and
 * then reused. Setting the script stores it in the config, updates any existing engine and fires
 * an onReportScript property change.
 */
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.LoadTestConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.reporting.reports.loadtest.WsdlLoadTestReport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.types.StringToObjectMap;

public class WsdlLoadTestPro extends WsdlLoadTest
{
	private SoapUIScriptEngine scriptEngine;
	private XmlBeansPropertiesTestPropertyHolder propertyHolder;

	public WsdlLoadTestPro( WsdlTestCase testCase, LoadTestConfig config ) {
		super( testCase, config );
		// Creates the report-parameters element when the config lacks one, so the property holder
		// always wraps an existing element.
		if( !getConfig().isSetReportParameters() )
			getConfig().addNewReportParameters();
		final PropertiesTypeConfig reportParameters = getConfig().getReportParameters();
		if( propertyHolder == null )
			propertyHolder = new XmlBeansPropertiesTestPropertyHolder( this, reportParameters );
		else
			propertyHolder.resetPropertiesConfig( reportParameters );
	}

	public TestPropertyHolder getReportPapameters()
	{
		return propertyHolder;
	}

	/**
	 * The old value is read before the config changes so the change event carries both values. An
	 * engine that already exists gets the new script at once; otherwise the script is handed to
	 * the engine when it is first built.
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

	public String getOnReportScript()
	{
		return !getConfig().isSetReportScript() ? null : getConfig().getReportScript().getStringValue();
	}

	/**
	 * Returns null and creates no engine when the script is null or empty. The report, params,
	 * loadTest and log variables are set again on each call, so every run sees the current report
	 * and parameters. The result is whatever the script returns.
	 */
	public Object runReportScript( final WsdlLoadTestReport report, final StringToObjectMap params )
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
		scriptEngine.setVariable( "loadTest", this );
		scriptEngine.setVariable( "log", SoapUI.ensureGroovyLog() );
		return scriptEngine.run();
	}
}
