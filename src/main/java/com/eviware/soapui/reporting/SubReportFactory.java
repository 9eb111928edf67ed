/*
 * A named, identified source of sub-reports built from a model item report, tagged with the report
 * levels it covers.
 */
package com.eviware.soapui.reporting;

import com.eviware.soapui.config.ReportTypeConfig;

public interface SubReportFactory
{
    String getName();

    String getDescription();

    String getId();

    ReportTypeConfig.Enum[] getLevels();

    SubReport[] buildSubReports( ModelItemReport report );
}
