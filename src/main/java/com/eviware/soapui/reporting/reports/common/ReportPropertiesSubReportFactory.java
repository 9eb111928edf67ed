/*
 * Adds a sub-report to every report, whatever its model item. Its data source is a one-row bean
 * collection that holds the ModelItemReport itself, so the Jasper template can read the report
 * object's bean properties as fields. The factory never returns null, and the sub-report keeps the
 * report it was built from.
 */
package com.eviware.soapui.reporting.reports.common;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.reports.support.AbstractJasperSubReport;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import java.util.Arrays;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class ReportPropertiesSubReportFactory extends AbstractSubReportFactory
{
    public static final String ID = "ReportProperties";

    public ReportPropertiesSubReportFactory()
    {
        super("Report Properties", "Exposes properties of the corresponding report class", ID);
    }

    @Override
    public ReportPropertiesSubReport buildSubReport(ModelItemReport report)
    {
        return new ReportPropertiesSubReport(report);
    }

    /**
     * This is a non-static inner class, so each instance holds a reference to the factory that
     * created it.
     */
    protected class ReportPropertiesSubReport extends AbstractJasperSubReport<ModelItem>
    {
        private final ModelItemReport report;

        protected ReportPropertiesSubReport(ModelItemReport report)
        {
            // The sub-report's model item is the report's own model item. The report itself is
            // kept separately because it, not the model item, is what gets exposed.
            super(report.getModelItem(), ID, true);
            this.report = report;
        }

        @Override
        public JRDataSource buildDataSource(ModelItem modelItem)
        {
            // The modelItem argument is not used. The single row is always the stored report.
            return new JRBeanCollectionDataSource(Arrays.asList(report));
        }
    }
}
