/*
 * A single check for whether there is any data to show.
 */
package com.eviware.soapui.reporting.reports.support;

public interface HasDataSubReport
{
    boolean hasData();
}
