/*
 * Adapts a requirement for a JasperReports bean data source. It passes the requirement's
 * descriptive fields through and lists its linked test cases with the status and reason each got
 * in the last project run. The results come from a ProjectTestSuiteResultsSubReport: each
 * LinkedTestCaseWrapper searches every suite's per-test-case results for its test case id.
 */
package com.eviware.soapui.reporting.reports.project;

import com.eviware.soapui.impl.wsdl.project.WsdlRequirement;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.reporting.reports.project.ProjectTestSuiteResultsSubReportFactory.ProjectTestSuiteResultsSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.reports.support.TestRunnerResultWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;

public class RequirementWrapper
{
	private final WsdlRequirement requirement;
	private ExportableJRBeanCollectionDataSource<LinkedTestCaseWrapper> linkedTestCases;
	/**
	 * May be null; in that case linked test cases keep their default status and reason.
	 */
	private final ProjectTestSuiteResultsSubReport report;
	
	public RequirementWrapper( WsdlRequirement requirement, ProjectTestSuiteResultsSubReport report )
	{
		this.requirement = requirement;
		this.report =report;
	}
	
	public String getDescription()
	{
		return requirement.getDescription();
	}
	
	public String getDetails()
	{
		return requirement.getDetails();
	}

	public ImageIcon getIcon()
	{
		return requirement.getIcon();
	}

	public String getId()
	{
		return requirement.getId();
	}

	public String getName()
	{
		return requirement.getName();
	}

	public String getStatus()
	{
		return requirement.getStatus();
	}

	public JRDataSource getLinkedTestCases()
	{
		// Built on the first call and cached, so later calls return the same data source even if
		// the requirement's links or the run results change afterwards. Null entries in the
		// requirement's test case list are skipped.
		if( linkedTestCases == null )
		{
			List<LinkedTestCaseWrapper> list = new ArrayList<LinkedTestCaseWrapper>();
			for( TestCase tc : requirement.getTestCaseList() )
			{
				if( tc != null )
				{
					list.add( new LinkedTestCaseWrapper( tc, report ));
				}
			}
			linkedTestCases = new ExportableJRBeanCollectionDataSource<LinkedTestCaseWrapper>( list, LinkedTestCaseWrapper.class, "testCases", "testCase" );
		}
		
		return linkedTestCases;
	}

	public static class LinkedTestCaseWrapper
	{
		private String name, description;
		/**
		 * These defaults remain when the report is null or no run result matches this test case's
		 * id.
		 */
		private String status = "UNKNOWN";
		private String reason = "<TestCase not run>";
		
		public LinkedTestCaseWrapper( TestCase tc, ProjectTestSuiteResultsSubReport report )
		{
			name = tc.getName();
			description = tc.getDescription();
			
			if( report != null )
			{
				// Every match overwrites the previous one, so the last match in suite and row
				// order wins. For example, if the test case matched under the first and third
				// suites, the third suite's status and reason are shown.
				for( TestSuiteRunnerResultWrapper wrapper : report.getResults() )
				{
					for( TestRunnerResultWrapper tr : wrapper.getTestRunnerResultsSubReport().getResults() )
					{
						if( tr.getTestCaseId().equals( tc.getId() ))
						{
							status = tr.getStatus();
							reason = tr.getReason();
						}
					}
				}
			}
		}

		public String getName()
		{
			return name;
		}

		public String getDescription()
		{
			return description;
		}

		public String getStatus()
		{
			return status;
		}

		public String getReason()
		{
			return reason;
		}
	}
	
}
