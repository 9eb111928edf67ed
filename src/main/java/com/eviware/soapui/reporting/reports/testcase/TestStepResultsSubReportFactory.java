/*
 * Offers the step results sub-report under ID and a short description. buildSubReport makes one
 * only when the report's model item is a TestCase and returns null for any other item.
 */
package com.eviware.soapui.reporting.reports.testcase;

import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

public class TestStepResultsSubReportFactory extends AbstractSubReportFactory
{
    public static final String ID = "TestCaseTestStepResults";

    public TestStepResultsSubReportFactory()
    {
        super( "TestStep Results", "Contains the results of each step of the last run of the TestCase", ID );
    }

    @Override
    public SubReport buildSubReport( ModelItemReport report )
    {
        return report.getModelItem() instanceof TestCase ? new TestStepResultsSubReport( ( TestCase )report.getModelItem() )
                : null;
    }
}
