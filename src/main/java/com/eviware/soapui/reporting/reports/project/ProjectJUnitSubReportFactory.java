/*
 * Provides a project sub-report of JUnit-style results gathered by a collector that listens to
 * project runs. The collector is attached in the constructor and detached in release.
 * buildDataSource turns the collector's stored reports into Jasper beans, and getJUnitCollector
 * exposes the same collector through the JUnitSubReport interface. Only WsdlProjectPro model items
 * get a report.
 */
package com.eviware.soapui.reporting.reports.project;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.testsuite.ProjectRunContext;
import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.report.JUnitReportCollector;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.engine.junit.JUnitSubReport;
import com.eviware.soapui.reporting.reports.support.AbstractJasperSubReport;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class ProjectJUnitSubReportFactory extends AbstractSubReportFactory {

	public static final String ID = "ProjectJUnitResults";

	public ProjectJUnitSubReportFactory()
	{
		super( "JUnit-Style Project Results", "Contains Results for last run of a Project", ID, ReportTypeConfig.PROJECT );
	}
	
	public SubReport buildSubReport( ModelItemReport report )
	{
		if( report.getModelItem() instanceof WsdlProjectPro ) 
			return new ProjectJUnitSubReport((WsdlProjectPro)report.getModelItem());
		
		return null;
	}

	public static class ProjectJUnitSubReport 
		extends AbstractJasperSubReport<WsdlProjectPro>	implements JUnitSubReport	{
		
		/**
		 * Overrides beforeRun to reset the collected reports before delegating, so results from an
		 * earlier run do not mix into the next one.
		 */
		private JUnitReportCollector collector = new JUnitReportCollector() {
			@Override
			public void beforeRun( ProjectRunner projectRunner, ProjectRunContext runContext ) {
				reset();
				super.beforeRun( projectRunner, runContext );
			}
		};
		
		public ProjectJUnitSubReport( WsdlProjectPro project ) {
			super( project, ID, false );
			
			project.addProjectRunListener( collector );
		}
		
		public JRDataSource buildDataSource( WsdlProjectPro modelItem )
		{
			// Uses only the values of the collector's report map, one bean per value, so the map
			// keys do not appear in the data.
			return new JRBeanCollectionDataSource( collector.getReports().values() );
		}
		
		@Override
		public void release()
		{
			getModelItem().removeProjectRunListener( collector );
			super.release();
		}
		
		public JUnitReportCollector getJUnitCollector() {
			return collector;
		}

	}
}
