/*
 * Offers an HTML coverage report for a model item when coverage data registered under that item's
 * name exists and is initialized, and writes that report on request. createReport settles the
 * output folder, asking the user when none is given. createReportDocument then builds the report,
 * opens it and returns its absolute path.
 */
package com.eviware.soapui.reporting.engine.coverage;

import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.coverage.report.CoverageReportBuilder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.reporting.GeneratableReport;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.ReportEngine;
import com.eviware.soapui.reporting.reports.coverage.ProjectCoverageRegistry;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.Tools;
import com.eviware.soapui.support.UISupport;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CoverageReportEngine implements ReportEngine
{

	@Override
	public Collection<? extends GeneratableReport> getGeneratableReports( ModelItemReport modelItemReport )
	{
		List<GeneratableReport> list = new ArrayList<GeneratableReport>();

		ProjectCoverage projectCoverage = ProjectCoverageRegistry.getProjectCoverage( modelItemReport.getModelItem()
				.getName() );

		// Missing or uninitialized coverage yields an empty list rather than null, so the registry
		// simply offers nothing for this item.
		if( projectCoverage != null && projectCoverage.isInitialized() )
		{
			GeneratableReport report = new GeneratableCoverageReport( modelItemReport.getModelItem() );
			list.add( report );
		}

		return list;
	}

	public static String createReport( String folderName, ModelItem modelItem )
	{
		// An empty or null folder name opens a directory chooser starting in the working
		// directory. Cancelling it returns null, and nothing is generated.
		if( StringUtils.isNullOrEmpty( folderName ) )
		{
			File outputDirectory = UISupport.getFileDialogs().saveAsDirectory( null, "Coverage Report Output Directory",
					new File( "." ) );
			if( outputDirectory == null )
			{
				return null;
			}
			else
			{
				folderName = outputDirectory.getAbsolutePath();
			}
		}

		if( StringUtils.isNullOrEmpty( folderName ) )
			folderName = ".";

		String reportName = createReportDocument( folderName, modelItem );
		return reportName;
	}

	protected static String createReportDocument( String folderName, ModelItem modelItem )
	{
		File outputDirectory = new File( folderName );
		ProjectCoverage projectCoverage = ProjectCoverageRegistry.getProjectCoverage( modelItem.getName() );

		// The report is written into outputDirectory. The file the builder returns is opened via
		// Tools.openURL before its absolute path is returned to the caller.
		CoverageReportBuilder builder = new CoverageReportBuilder( projectCoverage, outputDirectory );
		final File output = builder.generateReport();
		Tools.openURL( output.getAbsolutePath() );

		return output.getAbsolutePath();

	}

}
