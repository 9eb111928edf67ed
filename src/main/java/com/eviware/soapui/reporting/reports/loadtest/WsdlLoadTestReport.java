/*
 * Model-item report for a WsdlLoadTestPro. It exposes the names of the load test's test case, test
 * suite and project, runs the load test's report script when the report is generated, and supplies
 * the load test's report parameters.
 */
package com.eviware.soapui.reporting.reports.loadtest;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlLoadTestPro;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.reporting.support.AbstractModelItemReport;
import com.eviware.soapui.support.types.StringToObjectMap;

public class WsdlLoadTestReport extends AbstractModelItemReport<WsdlLoadTestPro>
{
	public WsdlLoadTestReport( WsdlLoadTestPro modelItem )
	{
		super( modelItem, true, ReportTypeConfig.LOADTEST );
	}

	/**
	 * Each name getter walks up from the load test: test case, then test suite, then project.
	 */
	public String getTestCaseName()
	{
		return getModelItem().getTestCase().getName();
	}

	public String getTestSuiteName()
	{
		return getModelItem().getTestCase().getTestSuite().getName();
	}

	public String getProjectName()
	{
		return getModelItem().getTestCase().getTestSuite().getProject().getName();
	}

	@Override
	public void onGenerate( StringToObjectMap context )
	{
		// Script failures are logged and swallowed, so onGenerate returns normally even when the
		// script throws.
		try
		{
			getModelItem().runReportScript( this, context );
		}
		catch( Exception e )
		{
			SoapUI.logError( e );
		}
	}

	@Override
	public TestPropertyHolder getModelItemReportParameters()
	{
		// Report parameters come directly from the load test model item.
		return getModelItem().getReportPapameters();
	}
}
