/*
 * Turns a model item report into the reports a user can generate.
 */
package com.eviware.soapui.reporting;

import java.util.Collection;

public interface ReportEngine
{
    Collection<? extends GeneratableReport> getGeneratableReports( ModelItemReport report );
}
