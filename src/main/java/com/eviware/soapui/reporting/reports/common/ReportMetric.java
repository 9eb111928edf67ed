/*
 * Joins a category label to a MetricProvider so that one metric can be shown as a report row.
 * Name, value and icon are read from the provider on each call, so a row shows the provider's
 * state at the time it is read. A null or blank category is replaced by DEFAULT_CATEGORY. Two
 * metrics are equal when their category and name match.
 */
package com.eviware.soapui.reporting.reports.common;

import com.eviware.soapui.support.StringUtils;

public class ReportMetric
{
    public static final String DEFAULT_CATEGORY = "Base Metrics";

    private String category;
    private final MetricProvider metricProvider;

    public ReportMetric(String category, MetricProvider metricProvider)
    {
        this.category = StringUtils.hasContent(category) ? category : DEFAULT_CATEGORY;
        this.metricProvider = metricProvider;
    }

    public String getName()
    {
        return metricProvider.getMetricName();
    }

    public String getValue()
    {
        return metricProvider.getMetricValue();
    }

    public String getCategory()
    {
        return category;
    }

    public void setCategory(String category)
    {
        // Unlike the constructor, this setter stores the value as given, with no default.
        this.category = category;
    }

    public String getIcon()
    {
        return metricProvider.getMetricIcon();
    }


    @Override
    public final boolean equals (Object other)
    {
        if (other != null && other instanceof ReportMetric)
        {
            if (((ReportMetric) other).getCategory().equals(this.getCategory()))
            {
                if (((ReportMetric) other).getName().equals(this.getName()))
                    return true;
            }
        }
        return false;
    }
}
