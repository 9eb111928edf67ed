/*
 * Marks a sub-report that also gives out the JUnit report collector behind its results.
 */
package com.eviware.soapui.reporting.engine.junit;

import com.eviware.soapui.report.JUnitReportCollector;
import com.eviware.soapui.reporting.SubReport;

public interface JUnitSubReport extends SubReport
{
    JUnitReportCollector getJUnitCollector();
}
