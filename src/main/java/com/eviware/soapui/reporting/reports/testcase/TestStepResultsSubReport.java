/*
 * Collects the step results of a test case's latest run and hands them to the report engine as a
 * bean data source. The constructor registers the object as a run listener on the test case.
 * beforeRun empties the list, afterStep appends each result with its position, and buildDataSource
 * wraps whatever has accumulated. release detaches the listener.
 */
package com.eviware.soapui.reporting.reports.testcase;

import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.reports.support.TestStepResultWrapper;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;

/**
 * Contains details for the Test results of the last run of a TestCase
 */

public class TestStepResultsSubReport extends AbstractExportableJasperSubReport<TestCase> implements TestRunListener
{
	private List<TestStepResultWrapper> results = new ArrayList<TestStepResultWrapper>();
	/**
	 * Zero-based position of the next step; after three steps the stored orders are 0, 1, 2 and
	 * this holds 3.
	 */
	private int stepOrder;
	
	public TestStepResultsSubReport( TestCase tc )
	{
		super( tc, "TestCaseTestStepResults", false );
		tc.addTestRunListener( this );
	}
	
	public JRDataSource buildDataSource( TestCase modelItem )
	{
		return new ExportableJRBeanCollectionDataSource<TestStepResultWrapper>( results, TestStepResultWrapper.class, getNameInReport(), "result" );
	}

	public void afterRun( TestCaseRunner runner, TestCaseRunContext runContext )
	{
	}

	public void afterStep( TestCaseRunner runner, TestCaseRunContext runContext, TestStepResult result )
	{
		// Post-increment hands the current order to the wrapper, then advances it.
		results.add( new TestStepResultWrapper( stepOrder++, result ));
	}

	public void beforeRun( TestCaseRunner runner, TestCaseRunContext runContext )
	{
		results.clear();
		stepOrder = 0;
	}

	public void beforeStep( TestCaseRunner runner, TestCaseRunContext runContext )
	{
	}

	public void beforeStep( TestCaseRunner runner, TestCaseRunContext runContext, TestStep testStep )
	{
	}
	
	@Override
	public void release()
	{
		super.clear();
		results.clear();
		// Without this, the test case would keep calling afterStep on a released report.
		getModelItem().removeTestRunListener( this );
		super.release();
	}

}
