/*
 * Offers a "Data Export" report that writes a model item's exportable sub-reports to XML or CSV
 * files through the exporters registered by format name. The engine offers it only when at least
 * one exportable sub-report has data. Interactively, getConfigurationComponent builds the form and
 * fills its list, and generate(Settings) then reads the chosen sub-reports, format, header flag
 * and folder from that same form; if the form was never built it returns null. The other generate
 * overload skips the form and exports every exportable sub-report in each requested format.
 */
package com.eviware.soapui.reporting.engine.export;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.reporting.GeneratableReport;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.ReportEngine;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringList;
import com.eviware.x.form.XFormOptionsField;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;
import com.eviware.x.impl.swing.SwingXFormImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * ReportEngine implementation that exports report data to files
 */

public class ExportReportEngine implements ReportEngine
{
	/**
	 * Keys match the values of the form's Format choice; any other name looks up to null.
	 */
	private static Map<String, Exporter> exporters;
	
	static
	{
		exporters = new HashMap<String, Exporter>();
		exporters.put( "XML", new XmlExporter() );
		exporters.put( "CSV", new CsvExporter() );
	}
	
	@AForm( name = "Export", description = "Set Export Configuration" )
	private interface Form
	{
		@AField( name = "DataSets", description = "DataSets to Export", type = AField.AFieldType.MULTILIST )
		public final static String SUBREPORTS = "DataSets";

		@AField( name = "Format", description = "Export Format", type = AField.AFieldType.ENUMERATION, values = { "XML", "CSV" } )
		public final static String FORMAT = "Format";
		
		@AField( name = "Headers", description = "Generate Header Row", type = AField.AFieldType.BOOLEAN )
		public final static String HEADER = "Headers";
		
		@AField( name = "Folder", description = "Export Folder", type = AField.AFieldType.FOLDER)
		public final static String FOLDER = "Folder";
	}

	@Override
	public Collection<? extends GeneratableReport> getGeneratableReports( ModelItemReport report)
	{
		// Returns a single-entry list as soon as one sub-report has data, and null rather than an
		// empty list when none does.
		for( ExportableSubReport sr : report.getSubReportsByType( ExportableSubReport.class )) 
		{
			if( sr.hasExportableData() )
			{
				return Arrays.asList( new GeneratableExportReport( report )) ;
			}
		}
		
		return null;
	}
	
	private class GeneratableExportReport implements GeneratableReport
	{
		private ModelItemReport report;
		public SwingXFormImpl dialog;
		private List<ExportSubReportWrapper> wrappers;
		
		public GeneratableExportReport( ModelItemReport report )
		{
			this.report = report;
		}

		@Override
		public String generate( Settings settings )
		{
			if( dialog==null)
				return null;
			
			Object[] subs = ((XFormOptionsField)dialog.getFormField( Form.SUBREPORTS)).getSelectedOptions();
			if( subs.length == 0 )
			{
				UISupport.showErrorMessage( "No data selected for export" );
				return null;
			}
			
			Exporter exporter = getExporter(dialog.getComponentValue(Form.FORMAT));
	
			String folder = dialog.getComponentValue(Form.FOLDER );
			// A missing or empty folder falls back to the process's current working directory.
			if( StringUtils.isNullOrEmpty( folder ))
				folder = new File("").getAbsolutePath();
			
			// Any value other than "true", ignoring case, means no header row.
			boolean header = Boolean.valueOf( dialog.getComponentValue(Form.HEADER) );
			
			for( Object sub : subs )
			{
				exporter.export(((ExportSubReportWrapper)sub).getSubReport(), folder, header);
			}
			
			// Returns the folder rather than the paths of the written files.
			return folder;
		}
		
		@Override
		public final String toString()
		{
			return getName();
		}

		@Override
		public void release()
		{
			// Drops the report and form, so a later generate(Settings) returns null.
			report = null;
			dialog = null;
			if( wrappers != null )
				wrappers.clear();
		}

		@Override
		public String[] generate( Settings settings, String[] types, String folder)
		{
			StringList result = new StringList();
			// Entries are joined and re-split on commas, so {"XML,CSV"} and {"XML","CSV"} both
			// yield the two formats; null types gives an empty result.
			for (String type : types == null ? new String[0] : String.join( ",", types ).split( "," ))
			{
				Exporter exporter = exporters.get(type);
				// silently ignore unknown export formats
				if( exporter== null )
					continue;
				
				// Every exportable sub-report is exported without headers, including those with no
				// data, which produce an empty_report file; paths are grouped by format in the
				// result.
				for( ExportableSubReport sr : report.getSubReportsByType( ExportableSubReport.class ) )
				{
					result.add( exporter.export( sr, folder, false ));
				}
			}
			return result.toStringArray();
		}

		@Override
		public String getName()
		{
			return "Data Export";
		}

		@Override
		public JComponent getConfigurationComponent( Settings settings )
		{
			if( dialog == null )
			{
				dialog = (SwingXFormImpl) ADialogBuilder.buildDialog(Form.class ).getForms()[0];
				dialog.getFormField( Form.FOLDER ).setRequired( true, "Missing output folder" );
				dialog.getFormField( Form.SUBREPORTS  ).setRequired( true, "Select DataSets to Export" );
			}
			
			// The list is rebuilt on every call so the choices reflect the sub-reports that
			// currently have data, while the form is created only once and keeps its other values.
			wrappers = new ArrayList<ExportSubReportWrapper>();
			
			for( ExportableSubReport sr : report.getSubReportsByType( ExportableSubReport.class ) ) 
			{
				if( sr.hasExportableData() )
				{
					wrappers.add( new ExportSubReportWrapper(sr));
				}
			}
			
			dialog.setOptions( Form.SUBREPORTS , wrappers.toArray());
			
			return dialog.getPanel();
		}
	}
	
	/**
	 * Supplies the label shown in the form's list; the cast requires every exportable sub-report
	 * to also be a SubReport.
	 */
	private static class ExportSubReportWrapper
	{
		private final ExportableSubReport subReport;

		public ExportSubReportWrapper( ExportableSubReport sr )
		{
			this.subReport = sr;
		}
		
		public ExportableSubReport getSubReport()
		{
			return subReport;
		}

		@Override
		public final String toString()
		{
			return ((SubReport) subReport).getNameInReport();
		}
	}

	
	public Exporter getExporter(String name)
	{
		return exporters.get( name );
	}
}
