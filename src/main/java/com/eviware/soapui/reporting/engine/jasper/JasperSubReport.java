/*
 * A sub-report that supplies a JasperReports data source.
 */
package com.eviware.soapui.reporting.engine.jasper;

import net.sf.jasperreports.engine.JRDataSource;

import com.eviware.soapui.reporting.SubReport;

public interface JasperSubReport extends SubReport
{
    JRDataSource getJRDataSource();

    /**
     * Redeclared abstract here, so the SubReport default no longer applies to implementers.
     */
    String getReportClassName();
}
