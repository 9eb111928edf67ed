/*
 * Collects failed test step results from a WsdlLoadTest's log as entries are appended, and exposes
 * them as a report data source. The sub-report listens to the load test log; each added interval
 * is scanned for error entries, whose step results are wrapped and appended to a list.
 * buildDataSource and getResult both hand out that same list. clear empties it, and release
 * detaches from the log.
 */
package com.eviware.soapui.reporting.reports.loadtest;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.impl.wsdl.loadtest.log.LoadTestLog;
import com.eviware.soapui.impl.wsdl.loadtest.log.LoadTestLogEntry;
import com.eviware.soapui.impl.wsdl.loadtest.log.LoadTestLogErrorEntry;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.reports.testcase.FailedTestStepResultWrapper;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import net.sf.jasperreports.engine.JRDataSource;

public class LoadTestFailedTestStepsSubReportFactory extends AbstractSubReportFactory
{
	public static final String ID = "FailedTestSteps";

	public LoadTestFailedTestStepsSubReportFactory()
	{
		super( "Failed TestSteps", "Contains details on failed TestSteps for last run of a LoadTest", ID,
				ReportTypeConfig.LOADTEST );
	}

	public SubReport buildSubReport( ModelItemReport report )
	{
		if( !( report.getModelItem() instanceof WsdlLoadTest ) )
			return null;
		else
			return new FailedTestStepsSubReport( ( WsdlLoadTest )report.getModelItem() );
	}

	public static class FailedTestStepsSubReport extends AbstractExportableJasperSubReport<WsdlLoadTest> implements
			ListDataListener
	{
		/**
		 * Grows with every error entry added to the log until clear is called.
		 */
		private List<FailedTestStepResultWrapper> results = new ArrayList<FailedTestStepResultWrapper>();

		public FailedTestStepsSubReport( WsdlLoadTest loadTest )
		{
			super( loadTest, ID, false );
			// Registration happens at construction, so only entries logged after this sub-report
			// exists are captured; earlier entries are never scanned.
			loadTest.getLoadTestLog().addListDataListener( this );
		}

		@Override
		public JRDataSource buildDataSource( WsdlLoadTest loadTest )
		{
			return new ExportableJRBeanCollectionDataSource<FailedTestStepResultWrapper>( results,
					FailedTestStepResultWrapper.class, "errors", "error" );
		}

		public List<FailedTestStepResultWrapper> getResult()
		{
			return results;
		}

		@Override
		public void release()
		{
			getModelItem().getLoadTestLog().removeListDataListener( this );
			super.release();
		}

		@Override
		public void clear()
		{
			// Only the collected results are emptied; the log listener stays registered, so
			// collecting resumes with the next added entries.
			results.clear();
		}

		/**
		 * Changed and removed log intervals are ignored; results already collected stay even if
		 * the log drops their entries.
		 */
		public void contentsChanged( ListDataEvent e )
		{
		}

		public void intervalAdded( ListDataEvent e )
		{
			// The event source is cast to LoadTestLog, so this listener expects events from the
			// load test log it registered with.
			LoadTestLog log = ( LoadTestLog )e.getSource();
			// ListDataEvent bounds are inclusive: an event for 3..5 examines entries 3, 4 and 5.
			for( int c = e.getIndex0(); c <= e.getIndex1(); c++ )
			{
				LoadTestLogEntry entry = ( LoadTestLogEntry )log.getElementAt( c );
				// Entries that are not error entries are skipped.
				if( entry instanceof LoadTestLogErrorEntry )
				{
					LoadTestLogErrorEntry errorEntry = ( LoadTestLogErrorEntry )entry;
					results.add( new FailedTestStepResultWrapper( errorEntry.getTestStepResult() ) );
				}
			}
		}

		public void intervalRemoved( ListDataEvent e )
		{
		}
	}

}
