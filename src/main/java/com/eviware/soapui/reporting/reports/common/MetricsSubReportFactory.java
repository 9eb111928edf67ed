/*
 * Builds a metrics sub-report, but only when the report's model item is a TestModelItem; for any
 * other item the factory returns null. The sub-report keeps an ordered list of ReportMetric rows
 * and a set of "category_name" keys beside it. addMetric skips a key it has already seen and puts
 * a new metric after the last metric of its category, or at the end if the category is new.
 * updateMetric drops the old key and the matching row, then adds the metric again. buildDataSource
 * wraps the live list, and release empties that list.
 */
package com.eviware.soapui.reporting.reports.common;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.reports.support.AbstractJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sf.jasperreports.engine.JRDataSource;

public class MetricsSubReportFactory extends AbstractSubReportFactory
{
    public static final String ID = "ReportMetrics";

    public MetricsSubReportFactory()
    {
        super("Report Metrics", "Contains Metrics for the current report", ID);
    }

    @Override
    public MetricsSubReport<TestModelItem> buildSubReport(ModelItemReport report)
    {
        if (report.getModelItem() instanceof TestModelItem)
        {
            return new MetricsSubReport<TestModelItem>((TestModelItem) report.getModelItem());
        }
        // Non-test model items get no metrics sub-report, so callers must handle null.
        return null;
    }

    public static class MetricsSubReport<T extends ModelItem> extends AbstractJasperSubReport<T>
    {
        private List<ReportMetric> metrics = new ArrayList<ReportMetric>();
        /**
         * Holds one key per row in metrics, so a duplicate can be found without scanning the list.
         */
        private Set<String> metricKeys = new HashSet<String>();

        public MetricsSubReport(T modelItem)
        {
            super(modelItem, ID, false);
        }

        public MetricsSubReport(T modelItem, String name)
        {
            super(modelItem, name, false);
        }

        @Override
        public JRDataSource buildDataSource(ModelItem modelItem)
        {
            return new ExportableJRBeanCollectionDataSource<ReportMetric>(metrics, ReportMetric.class, "metrics", "metric");
        }

        public void addMetric(String category, String name, String value, String icon)
        {
            // Wraps fixed strings in a StaticMetricProvider so they take the same path as
            // provider-backed metrics.
            addMetric(category, new StaticMetricProvider(name, value, icon));
        }

        public void updateMetric(String category, String name, String value, String icon)
        {
            updateMetric(category, new StaticMetricProvider(name, value, icon));
        }

        public void addMetric(MetricProvider provider)
        {
            // A null category becomes ReportMetric.DEFAULT_CATEGORY inside the ReportMetric
            // constructor.
            addMetric(null, provider);
        }

        @Override
        public void release()
        {
            metrics.clear();
        }

        public void addMetric(String category, MetricProvider provider)
        {
            ReportMetric metric = new ReportMetric(category, provider);

            // The key is built from the metric's category after defaulting, so a null and a blank
            // category both give keys such as "Base Metrics_Time".
            String key = metric.getCategory() + "_" + metric.getName();
            if (metricKeys.contains(key))
                return;

            // Keeps each category's rows together. Tracing [A1, A2, B1] while adding A3: found
            // becomes true at index 0 and stays true at index 1, then B1 at index 2 triggers an
            // insert there, giving [A1, A2, A3, B1].
            boolean found = false;
            for (int c = 0; c < metrics.size(); c++)
            {
                if (metrics.get(c).getCategory().equals(metric.getCategory()))
                {
                    found = true;
                }
                else if (found)
                {
                    metrics.add(c, metric);
                    metricKeys.add(key);
                    return;
                }
            }

            // Reached when the category is absent or is the last group in the list; the metric is
            // appended in both cases.
            metrics.add(metric);
            metricKeys.add(key);
        }

        public void updateMetric(String category, MetricProvider metricProvider)
        {
            ReportMetric metric = new ReportMetric(category, metricProvider);
            String key = metric.getCategory() + "_" + metric.getName();

            // The key is removed so that the addMetric call below does not treat the metric as a
            // duplicate.
            if (metricKeys.contains(key))
            {
                metricKeys.remove(key);
            }

            // drop the existing metric with the same category and name before re-adding it
            for (ReportMetric reportMetric : metrics)
            {
                ReportMetric existingMetric = reportMetric;
                // equals compares only category and name, so this finds the row with the same key
                // whatever its value or icon. Breaking right after remove keeps the for-each
                // iterator from advancing over the changed list.
                if (existingMetric.equals(metric))
                {
                    metrics.remove(existingMetric);
                    break;
                }
            }

            // The metric goes back in after the last row of its category, not at its old position.
            addMetric(category, metricProvider);
        }
    }
}
