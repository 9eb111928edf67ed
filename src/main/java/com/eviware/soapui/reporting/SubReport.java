/*
 * A named part of a report, prepared before use and released after.
 */
package com.eviware.soapui.reporting;

public interface SubReport
{
    String getNameInReport();

    default String getReportClassName()
    {
        return getClass().getName();
    }

    void prepare();

    void release();
}
