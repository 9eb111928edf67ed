/*
 * Base for subreports that build a Jasper data source from their model item through the subclass's
 * buildDataSource and keep it in a field. With caching on, the source is built once and reused
 * until clear or release drops it. With caching off, each getJRDataSource call builds a new one.
 * getReportClassName returns the runtime class name of that source, or null when there is none.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.reporting.engine.jasper.JasperSubReport;

import net.sf.jasperreports.engine.JRDataSource;

import org.apache.log4j.Logger;
import org.jfree.util.Log;

public abstract class AbstractJasperSubReport<T extends ModelItem> extends AbstractModelItemSubReport<T> implements JasperSubReport
{

	private JRDataSource dataSource;
	private final boolean cacheData;
	private  Logger log;

	public AbstractJasperSubReport(T modelItem, String name, boolean cacheData)
	{
		super(modelItem, name);

		this.cacheData = cacheData;
		this.log = Logger.getLogger( AbstractJasperSubReport.class );
	}

	public JRDataSource getJRDataSource()
	{
		// A build happens when nothing is held yet or caching is off. A null result is stored as
		// is, so with caching on the build is tried again on the next call.
		if ((dataSource == null) || (cacheData == false))
		{
			Log.info( "Building model Item for " + this.getModelItem().getName() );
			dataSource = buildDataSource(getModelItem());

		}

		if ( dataSource == null )
		{
			Log.info("Data Source is null for MI: " + this.getModelItem().getName() );
		}

		return dataSource;
	}

	public java.lang.String getReportClassName()
	{

		// With caching off, each of the up to three getJRDataSource calls in this method builds a
		// fresh source.
		if ( this.getJRDataSource() == null )
		{
			this.log.info("Data Source is null for MI: " + this.getModelItem().getName() + " in subreport " + this.getClass().getName() );
			return null;
		}

		if ( this.getJRDataSource().getClass() == null )
		{
			this.log.info("Data source class is null for " + this.getModelItem().getName() + "for subreport " + this.getClass().getName() );
			return null;
		}

		java.lang.String className = this.getJRDataSource().getClass().getName();

		return className;

	}

	public abstract JRDataSource buildDataSource(T modelItem);

	public void clear()
	{
		if (dataSource != null)
		{
			dataSource = null;
		}
	}

	public void release()
	{
		// Dropping the data source after the parent's release means the next getJRDataSource
		// builds it again.
		super.release();
		dataSource = null;
	}

}
