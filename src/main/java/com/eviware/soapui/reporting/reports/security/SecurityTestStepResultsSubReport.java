/*
 * Gathers one report row for each securable test step of a security test run and hands the rows to
 * JasperReports as a bean collection data source. The constructor subscribes the report to the
 * test's run events. beforeRun empties the row list, afterStep appends to it, and buildDataSource
 * reads it.
 */
package com.eviware.soapui.reporting.reports.security;

import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.reports.support.SecurityTestStepResultWrapper;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.SecurityTestRunContext;
import com.eviware.soapui.security.result.SecurityScanRequestResult;
import com.eviware.soapui.security.result.SecurityScanResult;
import com.eviware.soapui.security.result.SecurityTestStepResult;
import com.eviware.soapui.security.scan.AbstractSecurityScan;
import com.eviware.soapui.security.support.SecurityTestRunListener;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;

public class SecurityTestStepResultsSubReport extends AbstractExportableJasperSubReport<SecurityTest> implements
		SecurityTestRunListener
{
	public final static String ID = "SecurityTestStepResults";

	/**
	 * The run callbacks fill this list and buildDataSource reads it. It holds only the latest run,
	 * because beforeRun clears it.
	 */
	private List<SecurityTestStepResultWrapper> stepResultWrappers = new ArrayList<SecurityTestStepResultWrapper>();

	public SecurityTestStepResultsSubReport( SecurityTest test )
	{
		super( test, ID, false );

		// Without this registration afterStep never fires, so the report has no rows.
		test.addSecurityTestRunListener( this );
	}

	@Override
	public JRDataSource buildDataSource( SecurityTest modelItem )
	{
		// Built over whatever afterStep has gathered, so after clear, after release or before any
		// run the data source has no rows.
		return new ExportableJRBeanCollectionDataSource<SecurityTestStepResultWrapper>( stepResultWrappers,
				SecurityTestStepResultWrapper.class, new String[] {"securityScanRequest", "securityScanResult" } );
	}

	@Override
	public void clear()
	{
		super.clear();
		stepResultWrappers.clear();
	}

	@Override
	public void release()
	{
		clear();
		// Unsubscribing keeps later runs from adding rows to a report that has been released.
		getModelItem().removeSecurityTestRunListener( this );
		super.release();
	}

	public void afterOriginalStep( TestCaseRunner runner, SecurityTestRunContext runContext,
			SecurityTestStepResult result )
	{

	}

	public void afterRun( TestCaseRunner runner, SecurityTestRunContext runContext )
	{

	}

	public void afterSecurityScan( TestCaseRunner runner, SecurityTestRunContext runContext, SecurityScanResult result )
	{

	}

	public void afterSecurityScanRequest( TestCaseRunner runner, SecurityTestRunContext runContext,
			SecurityScanRequestResult result )
	{

	}

	public void afterStep( TestCaseRunner runner, SecurityTestRunContext runContext, SecurityTestStepResult result )
	{
		// Steps that are not securable get no row, so the row indexes count only securable steps.
		if( AbstractSecurityScan.isSecurable( result.getTestStep() ) )
		{
			// The list size before adding becomes the row index, so indexes run 0, 1, 2 in step
			// order. For example, after two securable steps the third one gets index 2.
			stepResultWrappers.add( new SecurityTestStepResultWrapper( stepResultWrappers.size(), result, null ) );
		}

	}

	public void beforeRun( TestCaseRunner runner, SecurityTestRunContext runContext )
	{
		// Emptying here keeps rows from an earlier run out of this one and restarts the indexes at
		// 0.
		stepResultWrappers.clear();

	}

	public void beforeSecurityScan( TestCaseRunner runner, SecurityTestRunContext runContext, SecurityScan securityScan )
	{

	}

	public void beforeStep( TestCaseRunner runner, SecurityTestRunContext runContext, TestStepResult testStep )
	{

	}

}
