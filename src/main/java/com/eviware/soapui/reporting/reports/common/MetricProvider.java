/*
 * A single labelled report metric: a name, a value and an icon path, all as strings.
 */
package com.eviware.soapui.reporting.reports.common;

public interface MetricProvider
{
    String getMetricName();

    String getMetricValue();

    String getMetricIcon();
}
