/*
 * Keeps one static, ordered list of report engines and asks each in turn which reports it can
 * offer for a given model item report. Four built-in engines are added when the class loads, and
 * others can be appended later through addEngine.
 */
package com.eviware.soapui.reporting;

import com.eviware.soapui.reporting.engine.coverage.CoverageReportEngine;
import com.eviware.soapui.reporting.engine.export.ExportReportEngine;
import com.eviware.soapui.reporting.engine.jasper.JasperReportEngine;
import com.eviware.soapui.reporting.engine.junit.JUnitReportEngine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ReportEngineRegistry
{
	private static List<ReportEngine> engines = new ArrayList<ReportEngine>();

	static
	{
		addEngine( new JasperReportEngine() );
		addEngine( new JUnitReportEngine() );
		addEngine( new ExportReportEngine() );
		addEngine( new CoverageReportEngine() );
	}

	public static void addEngine( ReportEngine reportEngine )
	{
		engines.add( reportEngine );
	}

	/**
	 * Results are concatenated in engine order. An engine returning null adds nothing, and when no
	 * engine offers anything the array is empty, not null.
	 */
	public static GeneratableReport[] getAvailableReports( ModelItemReport modelItemReport )
	{
		List<GeneratableReport> result = new ArrayList<GeneratableReport>();

		for( ReportEngine reportEngine : engines )
		{
			Collection<? extends GeneratableReport> generatableReports = reportEngine
					.getGeneratableReports( modelItemReport );
			if( generatableReports != null )
			{
				result.addAll( generatableReports );
			}
		}

		return result.toArray( new GeneratableReport[result.size()] );
	}
}
