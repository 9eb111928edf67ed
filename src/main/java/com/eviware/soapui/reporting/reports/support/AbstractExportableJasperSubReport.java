/*
 * Lets a Jasper subreport be exported by exposing its data source as exportable data when that
 * source implements ExportableData. hasExportableData counts the data as present only when it has
 * at least one row.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.reporting.engine.export.ExportableData;
import com.eviware.soapui.reporting.engine.export.ExportableSubReport;

import net.sf.jasperreports.engine.JRDataSource;

public abstract class AbstractExportableJasperSubReport<T extends ModelItem>
		extends
			AbstractJasperSubReport<T>
		implements
			ExportableSubReport
{

	public AbstractExportableJasperSubReport( T modelItem, String name, boolean cacheData )
	{
		super( modelItem, name, cacheData );
	}

	public ExportableData getExportableData()
	{

		JRDataSource supDataSource = getJRDataSource();

		// Any other data source type, and null, gives null here, so callers must check before use.
		return supDataSource instanceof ExportableData ? ( ExportableData )supDataSource : null;

	}

	public boolean hasExportableData()
	{
		ExportableData data = getExportableData();
		// Each call goes through getJRDataSource, which builds a new source when caching is off.
		return data != null && data.getRowCount() > 0;
	}

}
