/*
 * Metric provider whose value is fixed in the constructor and returned unchanged on every call.
 */
package com.eviware.soapui.reporting.reports.common;

public class StaticMetricProvider extends AbstractMetricProvider
{
    private final String value;

    public StaticMetricProvider( String name, String value, String icon )
    {
        super( name, icon );
        this.value = value;
    }

    public String getMetricValue()
    {
        return value;
    }
}
