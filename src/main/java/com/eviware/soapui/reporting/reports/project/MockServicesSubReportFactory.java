/*
 * Supplies a project-level sub-report whose rows are the project's mock services. The factory
 * builds a report only when the report's model item is a Project, and the nested report passes the
 * project's mock service list to a Jasper bean collection data source, one bean per mock service.
 */
package com.eviware.soapui.reporting.reports.project;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.support.AbstractJasperSubReport;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class MockServicesSubReportFactory extends AbstractSubReportFactory {

	public static final String ID = "ProjectMockServices";

	public MockServicesSubReportFactory() {
		super( "Mock Services", "Contains MockServices in Project",
				ID, ReportTypeConfig.PROJECT );
	}

	public SubReport buildSubReport(ModelItemReport report ) {
		// Any other kind of model item gets null, so no mock service sub-report is built for it.
		if( report.getModelItem() instanceof Project ) 
			return new MockServicesSubReport((Project) report.getModelItem());

		return null;
	}
	
	public static class MockServicesSubReport extends AbstractJasperSubReport<Project> {
		public MockServicesSubReport(Project project) {
			super(project, ID, false);
		}

		@Override
		public JRDataSource buildDataSource( Project modelItem )
		{
			return new JRBeanCollectionDataSource( modelItem.getMockServiceList() );
		}
	}

}
