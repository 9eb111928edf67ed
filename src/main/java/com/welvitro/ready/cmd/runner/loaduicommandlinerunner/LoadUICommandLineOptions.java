package com.welvitro.ready.cmd.runner.loaduicommandlinerunner;

import java.util.Arrays;
import java.util.List;

/**
 * Option values of the load test runner.
 */
public class LoadUICommandLineOptions
{
	public static final List<String> REPORT_FORMATS = Arrays.asList("PDF", "XLS", "HTML", "RTF", "CSV", "TXT", "XML");
	public static final String DEFAULT_REPORT_FORMAT = "PDF";

	/**
	 * The report format in upper case; null or blank gives PDF, an unknown format is refused.
	 */
	public static String parseReportFormat(String format)
	{
		if (format == null || format.trim().isEmpty())
		{
			return DEFAULT_REPORT_FORMAT;
		}
		String result = format.trim().toUpperCase();
		if (!REPORT_FORMATS.contains(result))
		{
			throw new IllegalArgumentException("Unknown report format [" + format + "], valid are " + REPORT_FORMATS);
		}
		return result;
	}
}
