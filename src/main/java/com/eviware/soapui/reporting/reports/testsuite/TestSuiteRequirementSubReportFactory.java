/*
 * Builds a sub-report listing the project requirements that are linked to at least one test case
 * in a test suite. buildDataSource walks every requirement of the suite's project and checks its
 * linked test cases against the suite's test case list. It adds one RequirementWrapper for each
 * matching requirement and exposes the result as an exportable bean collection.
 */
package com.eviware.soapui.reporting.reports.testsuite;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.project.WsdlRequirement;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.project.RequirementWrapper;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;

public class TestSuiteRequirementSubReportFactory extends AbstractSubReportFactory
{
	public static final String ID = "TestSuiteRequirements";

	public TestSuiteRequirementSubReportFactory()
	{
		super( "TestSuite Requirements", "Contains Requirements in the TestSuite", ID, ReportTypeConfig.TESTSUITE );
	}

	public SubReport buildSubReport( ModelItemReport report )
	{
		if( report.getModelItem() instanceof TestSuite )
			return new TestSuiteRequirementSubReport( ( TestSuite )report.getModelItem() );
		else
			return null;
	}

	public static class TestSuiteRequirementSubReport extends AbstractExportableJasperSubReport<TestSuite>
	{
		/**
		 * The same suite as the model item passed to super; buildDataSource reads the project from
		 * this field but the test cases from its argument.
		 */
		private TestSuite testSuite;

		public TestSuiteRequirementSubReport( TestSuite testSuite )
		{
			super( testSuite, ID, false );
			this.testSuite = testSuite;
		}

		public JRDataSource buildDataSource( TestSuite modelItem )
		{
			List<RequirementWrapper> requirementWrapper = new ArrayList<RequirementWrapper>();
			// The cast requires the suite's project to be a WsdlProjectPro; any other project
			// makes building the data throw a ClassCastException.
			List<WsdlRequirement> reqlist = (( WsdlProjectPro )testSuite.getProject()).getRequirements()
					.getRequirementsList();
			for( WsdlRequirement requirement : reqlist )
			{
				// One row is added when any linked test case is found in this suite, even if
				// the requirement is linked to several of the suite's test cases.
				for( int i = 0; i < requirement.getTestCaseCount(); i++ )
				{
					// The suite's list is fetched again for each check. Example: for a requirement
					// linked to three cases where the second belongs to this suite, the check runs
					// twice and then the loop breaks.
					if( modelItem.getTestCaseList().contains( requirement.getTestCaseAt( i ) ) )
					{
						// A requirement with no linked test cases never enters the inner loop, so
						// it gets no row.
						requirementWrapper.add( new RequirementWrapper( requirement, null ) );
						break;
					}
				}
			}

			return new ExportableJRBeanCollectionDataSource<RequirementWrapper>( requirementWrapper,
					RequirementWrapper.class, "requirements", "requirement" );
		}

	}
}
