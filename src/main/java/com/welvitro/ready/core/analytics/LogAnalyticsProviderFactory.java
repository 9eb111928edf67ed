/*
 * Makes analytics providers that append each event, prefixed with the current date, as one line to
 * the file named at construction.
 */
package com.welvitro.ready.core.analytics;

import com.welvitro.analytics.AnalyticsProvider;
import com.welvitro.analytics.AnalyticsProviderFactory;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Writes each usage event as a line to a file.
 */
public class LogAnalyticsProviderFactory implements AnalyticsProviderFactory
{
	private final String filename;

	public LogAnalyticsProviderFactory(String filename)
	{
		this.filename = filename;
	}

	@Override
	public AnalyticsProvider createProvider()
	{
		return event -> {
			// Locking on the class stops lines from any providers of any factory from
			// interleaving; the file is opened in append mode for each event and closed again.
			synchronized (LogAnalyticsProviderFactory.class)
			{
				try (PrintWriter out = new PrintWriter(new FileWriter(filename, true)))
				{
					out.println(new Date() + " " + event);
				}
				catch (IOException e)
				{
					// the log file is optional
				}
			}
		};
	}
}
