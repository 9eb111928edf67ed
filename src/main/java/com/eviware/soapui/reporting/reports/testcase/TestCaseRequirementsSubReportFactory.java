/*
 * Lists the project requirements that are linked to a given test case. buildDataSource walks every
 * requirement in the project, compares each linked test case of a requirement against this test
 * case, and collects a RequirementWrapper for each match. The list is built again on each call, so
 * it follows the current requirement links.
 */
package com.eviware.soapui.reporting.reports.testcase;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.project.WsdlRequirement;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.project.RequirementWrapper;
import com.eviware.soapui.reporting.reports.support.AbstractJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;

public class TestCaseRequirementsSubReportFactory extends AbstractSubReportFactory
{
	public static final String ID = "TestCaseRequirements";

	public TestCaseRequirementsSubReportFactory()
	{
		super( "TestCase Requirements", "Contains Requirements for TestCase", ID, ReportTypeConfig.TESTCASE );
	}

	public SubReport buildSubReport( ModelItemReport report )
	{
		return report.getModelItem() instanceof TestCase ? new TestCaseRequirementsSubReport(
				( TestCase )report.getModelItem() ) : null;
	}

	public static class TestCaseRequirementsSubReport extends AbstractJasperSubReport<TestCase>
	{
		public TestCaseRequirementsSubReport( TestCase tc )
		{
			super( tc, ID, false );
		}

		@Override
		public JRDataSource buildDataSource( TestCase tc )
		{
			List<RequirementWrapper> list = new ArrayList<RequirementWrapper>();
			// The project is cast to WsdlProjectPro, which throws ClassCastException for any other
			// project type.
			for( WsdlRequirement req : ( ( WsdlProjectPro )tc.getTestSuite().getProject() ).getRequirements()
					.getRequirementsList() )
			{
				// There is no break after a match, so a requirement that links the test case twice
				// yields two rows.
				for( int c = 0; c < req.getTestCaseCount(); c++ )
				{
					if( tc.equals( req.getTestCaseAt( c ) ) )
					{
						list.add( new RequirementWrapper( req, null ) );
					}
				}
			}
			// The collection is exported as "requirements", with each entry named "requirement".
			return new ExportableJRBeanCollectionDataSource<RequirementWrapper>( list, RequirementWrapper.class,
					"requirements", "requirement" );
		}
	}
}
