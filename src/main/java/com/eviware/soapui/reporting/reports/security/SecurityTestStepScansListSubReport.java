/*
 * Records one scan-list row for each securable test step of a security test run and hands the rows
 * to JasperReports as a bean collection data source. The constructor registers the report as a run
 * listener. beforeRun empties the list, afterOriginalStep adds to it and buildDataSource reads it.
 * release empties the list and unsubscribes.
 */
package com.eviware.soapui.reporting.reports.security;

import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.reports.support.SecurityTestStepScanListWrapper;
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

public class SecurityTestStepScansListSubReport extends AbstractExportableJasperSubReport<SecurityTest> implements
		SecurityTestRunListener
{
	public final static String ID = "SecurityTestStepScanList";

	/**
	 * This is the same security test the constructor passes to the superclass, and every row is
	 * built with it.
	 */
	private SecurityTest test;
	/**
	 * afterOriginalStep fills this list and buildDataSource reads it. Only the latest run is kept,
	 * because beforeRun clears the list.
	 */
	private List<SecurityTestStepScanListWrapper> scanListWrappers = new ArrayList<SecurityTestStepScanListWrapper>();

	public SecurityTestStepScansListSubReport( SecurityTest test )
	{
		super( test, ID, false );
		this.test = test;
		// afterOriginalStep is only called if this registration is made.
		test.addSecurityTestRunListener( this );
	}

	@Override
	public JRDataSource buildDataSource( SecurityTest modelItem )
	{

		// Built over the rows gathered so far, so after clear, after release or before any run
		// there are none.
		return new ExportableJRBeanCollectionDataSource<SecurityTestStepScanListWrapper>( scanListWrappers,
				SecurityTestStepScanListWrapper.class, new String[] {"securityScanRequest", "securityScanResult" } );
	}

	@Override
	public void clear()
	{
		super.clear();
		scanListWrappers.clear();
	}

	@Override
	public void release()
	{
		clear();
		// Removing the listener stops later runs from adding rows after release.
		getModelItem().removeSecurityTestRunListener( this );
		super.release();
	}

	public void afterOriginalStep( TestCaseRunner runner, SecurityTestRunContext runContext,
			SecurityTestStepResult result )
	{
		// Rows are added once the original step has run, not in afterStep, and only for securable
		// steps. For example, a run over three steps of which two are securable yields two rows.
		if( AbstractSecurityScan.isSecurable( result.getTestStep() ) )
		{
			scanListWrappers.add( new SecurityTestStepScanListWrapper( result.getTestStep(), test ) );
		}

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


	}

	public void beforeRun( TestCaseRunner runner, SecurityTestRunContext runContext )
	{
		// Clearing at the start of each run keeps rows from an earlier run out of the report.
		scanListWrappers.clear();

	}

	public void beforeSecurityScan( TestCaseRunner runner, SecurityTestRunContext runContext, SecurityScan securityScan )
	{

	}

	public void beforeStep( TestCaseRunner runner, SecurityTestRunContext runContext, TestStepResult testStep )
	{

	}

}
