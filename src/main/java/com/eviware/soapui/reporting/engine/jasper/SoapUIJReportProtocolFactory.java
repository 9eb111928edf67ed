/*
 * Supplies URL stream handlers by protocol name for report generation: "subreport" gets one lazily
 * built handler tied to the model item, "logo" gets a new handler per call, and any other name
 * gets null; release drops the model item and releases the shared subreport handler.
 */
package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.model.ModelItem;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

import org.apache.log4j.Logger;

public class SoapUIJReportProtocolFactory implements URLStreamHandlerFactory
{
	private static final Logger logger = Logger.getLogger(SoapUIJReportProtocolFactory.class);

	private SubReportProtocolHandler subReportHandler;
	private ModelItem modelItem;

	public SoapUIJReportProtocolFactory(ModelItem modelItem)
	{
		this.modelItem = modelItem;
	}

	public URLStreamHandler createURLStreamHandler(String protocol)
	{
		if (protocol.equals("subreport"))
		{
			// Built on first request and cached, so later subreport URLs reuse the same handler.
			if (subReportHandler == null)
			{
				subReportHandler = new SubReportProtocolHandler(modelItem);
			}

			return subReportHandler;
		}
		else if (protocol.equals("logo"))
		{
			return new LogoProtocolHandler();
		}
		else
		{
			logger.debug("Failed to create logo handler for protocol [" + protocol + "]");
		}

		// Returning null lets java.net.URL fall back to its own handlers for this protocol.
		return null;
	}

	public void release()
	{
		modelItem = null;
		// Null when no subreport URL was ever requested.
		if (subReportHandler != null)
			subReportHandler.release();
	}
}
