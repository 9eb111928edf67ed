/*
 * Base for metric providers that fixes the name and icon at construction, so subclasses supply
 * only the value.
 */
package com.eviware.soapui.reporting.reports.common;

public abstract class AbstractMetricProvider implements MetricProvider
{
    private final String name;
    private final String icon;

    public AbstractMetricProvider( String name, String icon )
    {
        this.name = name;
        this.icon = icon;
    }

    public String getMetricName()
    {
        return name;
    }

    public String getMetricIcon()
    {
        return icon;
    }
}
