/*
 * A sub-report that can also expose its content as exportable table data.
 */
package com.eviware.soapui.reporting.engine.export;

import com.eviware.soapui.reporting.SubReport;

public interface ExportableSubReport extends SubReport
{
    ExportableData getExportableData();

    boolean hasExportableData();
}
