/*
 * Builds the test case's Data Sink sub-report and keeps one nested sub-report for each data sink
 * step whose sink is a SubReport sink. DataSinkStepsSubReport listens for steps being added to or
 * removed from the test case, and for dataSink changes on each step. On each change it adds or
 * removes the matching DataSinkStepSubReport on the owning ModelItemReport, so the map and the
 * report stay in step. The summary lists one DataSinkStepWrapper per mapped step, and each step
 * sub-report turns its sink's table data into rows.
 */
package com.eviware.soapui.reporting.reports.testcase;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSinkTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datasink.SubReportDataSink;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.reports.support.ExportableJRTableModelDataSource;
import com.eviware.soapui.reporting.reports.support.TableModelWrapper;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;

public class TestCaseDataSinkSubReportFactory extends AbstractSubReportFactory
{
	public TestCaseDataSinkSubReportFactory()
	{
		super( "Data Sink", "Contains DataSink Test Steps in TestCase", "DataSinksSubReport", ReportTypeConfig.TESTCASE );
	}

	public SubReport buildSubReport( ModelItemReport report )
	{
		return report.getModelItem() instanceof TestCase ? new DataSinkStepsSubReport( report ) : null;
	}

	public static class DataSinkStepsSubReport extends AbstractExportableJasperSubReport<TestCase> implements
			PropertyChangeListener
	{
		/**
		 * Every data sink step this report listens to, whether or not it has a SubReport sink;
		 * release walks this list to detach the listeners.
		 */
		private List<WsdlDataSinkTestStep> dataSinkSteps = new ArrayList<WsdlDataSinkTestStep>();
		private final ModelItemReport itemReport;
		/**
		 * Holds an entry only for steps that currently have a SubReport sink, and its keys decide
		 * which steps appear in the summary.
		 */
		private Map<WsdlDataSinkTestStep, DataSinkStepSubReport> subReportsByStep = new HashMap<WsdlDataSinkTestStep, DataSinkStepSubReport>();

		public DataSinkStepsSubReport( ModelItemReport itemReport )
		{
			super( ( TestCase )itemReport.getModelItem(), "DataSinksSubReport", false );

			this.itemReport = itemReport;
			for( WsdlDataSinkTestStep step : ( ( TestCase )itemReport.getModelItem() )
					.getTestStepsOfType( WsdlDataSinkTestStep.class ) )
			{
				registerStep( step );
			}

			// Watches the test case's step list so that steps added later are registered too.
			itemReport.getModelItem().addPropertyChangeListener( "testSteps", this );
		}

		/**
		 * Listens to the step's dataSink property whatever its sink is, so a step whose sink later
		 * becomes a SubReport sink still gets a nested sub-report.
		 */
		private void registerStep( WsdlDataSinkTestStep step )
		{
			step.addPropertyChangeListener( "dataSink", this );
			dataSinkSteps.add( step );
			// A nested sub-report is created only for a sink whose type is "SubReport", and it is
			// added to the owning report as well as to the map.
			if( step.getDataSink() != null && step.getDataSink().getType().equals( "SubReport" ) )
			{
				DataSinkStepSubReport report = new DataSinkStepSubReport( step );
				itemReport.addSubReport( report );
				subReportsByStep.put( step, report );
			}
		}

		@Override
		public JRDataSource buildDataSource( TestCase tc )
		{
			List list = new ArrayList();
			// Rows follow HashMap key order, so the summary rows have no fixed order.
			for( WsdlDataSinkTestStep step : subReportsByStep.keySet() )
				list.add( new DataSinkStepWrapper( step ) );

			return new ExportableJRBeanCollectionDataSource<DataSinkStepWrapper>( list, DataSinkStepWrapper.class,
					"dataSinks", "dataSink" );
		}

		public void propertyChange( PropertyChangeEvent event )
		{
			if( event.getPropertyName().equals( "testSteps" ) )
			{
				// A removal arrives as a null new value with the step as the old value, and an
				// addition as the reverse.
				if( event.getNewValue() == null && event.getOldValue() instanceof WsdlDataSinkTestStep )
				{
					( ( WsdlDataSinkTestStep )event.getOldValue() ).removePropertyChangeListener( "dataSink", this );
					if( subReportsByStep.containsKey( event.getOldValue() ) )
					{
						DataSinkStepSubReport report = subReportsByStep.remove( event.getOldValue() );
						// The nested sub-report is taken off the owning report before it is
						// released.
						itemReport.removeSubReport( report );
						report.release();
					}
				}
				else if( event.getOldValue() == null && event.getNewValue() instanceof WsdlDataSinkTestStep )
				{
					registerStep( ( WsdlDataSinkTestStep )event.getNewValue() );
				}
			}
			else if( event.getPropertyName().equals( "dataSink" ) )
			{
				// Any sink that is null or not a SubReportDataSink drops the step's nested
				// sub-report, if it has one.
				if( event.getNewValue() == null || !( event.getNewValue() instanceof SubReportDataSink ) )
				{
					if( subReportsByStep.containsKey( event.getSource() ) )
					{
						DataSinkStepSubReport report = subReportsByStep.remove( event.getSource() );
						itemReport.removeSubReport( report );
						report.release();
					}
				}
				else if( !subReportsByStep.containsKey( event.getSource() ) )
				{
					DataSinkStepSubReport report = new DataSinkStepSubReport( ( WsdlDataSinkTestStep )event.getSource() );
					itemReport.addSubReport( report );
					subReportsByStep.put( ( WsdlDataSinkTestStep )event.getSource(), report );
				}
			}
		}

		@Override
		public void release()
		{
			getModelItem().removePropertyChangeListener( "testSteps", this );
			// Detaches from every tracked step and releases each nested sub-report still in the
			// map.
			for( WsdlDataSinkTestStep step : dataSinkSteps )
			{
				step.removePropertyChangeListener( "dataSink", this );
				if( subReportsByStep.containsKey( step ) )
					subReportsByStep.get( step ).release();
			}

			subReportsByStep.clear();

			super.release();
		}
	}

	/**
	 * Per-step sub-report named after its step, whose rows come from the sink's table data.
	 */
	public static class DataSinkStepSubReport extends AbstractExportableJasperSubReport<WsdlDataSinkTestStep>
	{
		public DataSinkStepSubReport( WsdlDataSinkTestStep step )
		{
			super( step, step.getName(), false );
		}

		@Override
		public String getNameInReport()
		{
			return getModelItem().getName();
		}

		@Override
		public JRDataSource buildDataSource( WsdlDataSinkTestStep step )
		{
			// The cast relies on the parent creating this sub-report only for steps with a
			// SubReport sink; rows are exported as "items" with "item" entries.
			return new ExportableJRTableModelDataSource( new TableModelWrapper( ( ( SubReportDataSink )step.getDataSink() )
					.getData() ), "items", "item" );
		}
	}

	/**
	 * Bean for one summary row, which reads each value from the step when its getter is called
	 * rather than storing it.
	 */
	public static class DataSinkStepWrapper
	{
		private final WsdlDataSinkTestStep step;

		public DataSinkStepWrapper( WsdlDataSinkTestStep step )
		{
			this.step = step;
		}

		public String getDescription()
		{
			return step.getDescription();
		}

		public String getName()
		{
			return step.getName();
		}

		public String getRowCount()
		{
			// Row and column counts are returned as strings, and both casts expect the step to
			// still have a SubReport sink.
			return String.valueOf( ( ( SubReportDataSink )step.getDataSink() ).getData().getRowCount() );
		}

		public String getColumnCount()
		{
			return String.valueOf( ( ( SubReportDataSink )step.getDataSink() ).getData().getColumnCount() );
		}
	}
}
