/*
 * Turns a report template's JasperReports XML into a filled report for a soapUI model item, which
 * is either shown in a viewer behind a progress dialog or exported to a file in one of the
 * ReportFormats. Both paths sync the template, expand it against the model item, and look up a
 * compiled report and a parsed design in two caches keyed by the expanded XML text. Only on a
 * cache miss do they load, extend and compile the design. Before compiling, the design gains
 * parameters for subreports and report properties, plus a field for each readable bean property of
 * the model item, which is the single bean in the fill data source. Fill parameters are built in a
 * fixed order in which later sources overwrite earlier ones, and a URL handler factory is
 * installed globally for the run and released in a finally block.
 */
package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.config.ReportLevelTypesConfig;
import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.engine.jasper.view.SoapUIProJasperViewer;
import com.eviware.soapui.reporting.support.ReportParameters;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.Tools;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressDialog;
import com.eviware.x.dialogs.XProgressMonitor;

import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignImage;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;
import net.sf.jasperreports.engine.export.JRXmlExporter;
import net.sf.jasperreports.engine.util.FileResolver;
import net.sf.jasperreports.engine.util.JRResourcesUtil;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.log4j.Logger;

public class GenerateJasperReport {
	
	/**
	 * Holds parsed designs keyed by the expanded template XML text. The weak keys let an entry
	 * vanish once that exact key string is no longer strongly held, so every lookup must handle a
	 * miss by reparsing. Designs taken from here are changed in place when parameters and fields
	 * are added.
	 */
	private static Map<String, JasperDesign> designCache = Collections.synchronizedMap( new WeakHashMap<String, JasperDesign>() );
	/**
	 * Holds compiled reports under the same key as designCache, and a hit is still checked against
	 * the current subreports before use. Templates of type COMMON at MAINREPORT level are never
	 * stored in either cache.
	 */
	private static Map<String, JasperReport> reportCache = Collections.synchronizedMap( new WeakHashMap<String, JasperReport>() );
	
	static {
		// Calling the manager singleton here makes sure it exists before any template is resolved
		// or synced.
		SoapUIJasperReportManager.getInstance();
		Logger.getLogger( GenerateJasperReport.class );
	}
	

	/**
	 * Resolves file references made from inside a report on behalf of JasperReports, which
	 * receives this resolver as the REPORT_FILE_RESOLVER fill parameter.
	 */
	public static class SoapUIReportFileResolver implements FileResolver
	{
		private ReportTemplate template;

		public SoapUIReportFileResolver( ReportTemplate template )
		{
			this.template = template;
		}

		/**
		 * An absolute path is used as given. A relative path is first joined to the template's own
		 * path. If the template has no path, or it is project-scoped and the joined file does not
		 * exist, the path is rebuilt under the global reports directory. A File is returned even
		 * when it does not exist; only a warning is logged.
		 */
		public File resolveFile( String filePath )
		{
			File file;

			if( PathUtils.isAbsolutePath( filePath ))
			{
				file = new File( filePath );
			}
			else
			{
				// first check if template defines path
				String reportPath = template.getPath();
				if( StringUtils.hasContent( reportPath ))
				{
					reportPath = Tools.joinRelativeUrl( reportPath, filePath );
					File reportFile = new File( reportPath );

					// a project template whose file is missing falls back to the
					// global reports directory
					if( !reportFile.exists() && template.getScope() == ScopeTypeConfig.PROJECT )
					{
						reportPath = null;
					}
				}

				if( !StringUtils.hasContent( reportPath ))
				{
					String reportsDir = SoapUIJasperReportManager.getInstance().getReportsPath();
					reportsDir += File.separatorChar;
					// Only level 2 goes to subreports; level 1 and any other level share the
					// reports folder. For example, reports path R, level 2 and a report type
					// printing as Abc give the base R/subreports/abc/. before the relative path is
					// joined.
					switch( template.getReportLevel().intValue() )
					{
					case 1:
						reportsDir += "reports";
						break;
					case 2:
						reportsDir += "subreports";
						break;
					default:
						reportsDir += "reports";
						break;
					}

					reportsDir += File.separatorChar;
					reportsDir += String.valueOf( template.getReportType() ).toLowerCase();
					reportsDir += File.separatorChar;
					reportsDir += '.';
					reportPath = Tools.joinRelativeUrl( reportsDir, filePath );
				}

				filePath = reportPath;
				file = new File( reportPath );
			}

			if( !file.exists() )
			{
				SoapUIPro.getReportLog().warn( "Missing file: " + filePath );
			}

			return file;
		}

	}

	public enum ReportFormats {
		PDF, XLS, HTML, RTF, CSV, TXT, XML
	}

	/**
	 * Interactive path: fills the report inside a three-step progress dialog through
	 * ReportFillWorker, then opens it in a viewer titled after the model item. It always returns
	 * null, a null template does nothing, and failures from the dialog or the fill are only
	 * logged.
	 */
	public static synchronized String generateJasperReport( ModelItemReport report, ReportTemplate template )
	{

		if( template != null )
		{

			XProgressDialog waitDialog = UISupport.getDialogs().createProgressDialog( "Filling Report", 3,
					"Fillin report with data..", false );

			JasperPrint jpReport = null;
			ReportFillWorker worker = new ReportFillWorker( report, template );
			try
			{
				// The worker stores its result, so the result can be read once the dialog's run
				// returns.
				waitDialog.run( worker );
			}
			catch( Exception e )
			{
				SoapUI.logError( e );
			}

			// A null here means the fill failed or threw; the worker has already logged why, so no
			// viewer opens.
			if( ( jpReport = worker.getJasperReport() ) != null )
			{
				jpReport.setName( "Report for [" + report.getModelItem().getName() + "]" );

				SoapUIProJasperViewer jasperViewer = new SoapUIProJasperViewer( jpReport, false );
				jasperViewer.setTitle( "Report for [" + report.getModelItem().getName() + "]" );
				jasperViewer.setVisible( true );
				jasperViewer.setFitPageZoomRatio();
			}

		}
		return null;
	}

	/**
	 * Declares String parameters on the design for the project's reporting properties and, unless
	 * the item is the project itself, for the item's report properties. It then adds a field for
	 * each readable bean property of the model item. Names the template already declares are
	 * skipped, which keeps the template's own types and avoids adding a duplicate name. The model
	 * item's project must be a WsdlProjectPro, or the cast fails.
	 */
	private static void addDesignParametersAndFields( JasperDesign jasperDesign, ModelItemReport report )
			throws JRException
	{
		WsdlProjectPro project = ( WsdlProjectPro )ModelSupport.getModelItemProject( report.getModelItem() );
		List<PropertyConfig> pconfigList = project.getReporting().getReportParameters().getPropertyList();
		for( PropertyConfig pconfig : pconfigList )
		{
			if( !jasperDesign.getParametersMap().containsKey( pconfig.getName() ) )
			{
				JRDesignParameter dParam = new JRDesignParameter();
				dParam.setName( pconfig.getName() );
				dParam.setValueClassName( String.class.getName() );
				jasperDesign.addParameter( dParam );
			}
		}

		if( !( report.getModelItem() instanceof Project ) )
		{
			List<TestProperty> propList = report.getModelItemReportParameters().getPropertyList();
			for( TestProperty prop : propList )
			{
				if( !jasperDesign.getParametersMap().containsKey( prop.getName() ) )
				{
					JRDesignParameter dParam = new JRDesignParameter();
					dParam.setName( prop.getName() );

					dParam.setValueClassName( String.class.getName() );
					jasperDesign.addParameter( dParam );
				}
			}
		}

		Object bean = report.getModelItem();

		// Properties without a getter or type, and array-typed ones, get no field. Primitive types
		// are mapped to wrapper classes; for example, an int property becomes a java.lang.Integer
		// field.
		PropertyDescriptor[] pds = PropertyUtils.getPropertyDescriptors( bean );
		for( int i = 0; i < pds.length; i++ )
		{
			PropertyDescriptor pd = pds[i];
			if( pd.getReadMethod() == null || pd.getPropertyType() == null || pd.getPropertyType().isArray() )
			{
				continue;
			}

			if( !jasperDesign.getFieldsMap().containsKey( pd.getName() ) )
			{
				JRDesignField field = new JRDesignField();
				field.setName( pd.getName() );
				if( pd.getPropertyType().isPrimitive() )
					field.setValueClassName( ClassUtils.primitiveToWrapper( pd.getPropertyType() ).getName() );
				else
					field.setValueClassName( pd.getPropertyType().getName() );
				jasperDesign.addField( field );
			}
		}
	}

	/**
	 * Export path: builds, fills and writes the report under reportDir without UI. It returns the
	 * absolute path of the written file, or null when the template is null or a JRException
	 * occurs. reportFormat must equal a ReportFormats constant name exactly, such as PDF. Other
	 * text, including lowercase pdf, makes valueOf throw IllegalArgumentException, which is not
	 * caught here, though the finally block still releases the factory.
	 */
	public static synchronized String generateJasperReport( ModelItemReport report, ReportTemplate template,
			String reportFormat, String reportDir )
	{
		SoapUIJReportProtocolFactory factory = null;
		if( template != null )
		{
			try
			{
				syncReportTemplate( template, report );

				factory = createProtocolFactory( report );

				// Expansion runs on a new ReportTemplate built from the template rather than on
				// the template itself. The expanded XML is the cache key, so one template expanded
				// for different items can map to different entries.
				ReportTemplate expandedTemplate = new ReportTemplate( template );
				ReportTemplateGenerator.expandReportTemplate( report.getModelItem(), expandedTemplate, false );

				JasperReport jasperReport = null;

				// A cached compiled report is reused only if it declares a parameter for every
				// current subreport name. For example, subreports A and B checked against a cached
				// report declaring only A leave {B} in the set, so the report is recompiled from
				// the design.
				jasperReport = reportCache.get( expandedTemplate.getData() );
				if( jasperReport != null )
				{
					Set<String> subReportNames = new HashSet<String>();
					for( SubReport subReport : report.getSubReports() )
					{
						subReportNames.add( subReport.getNameInReport() );
					}

					for( JRParameter param : jasperReport.getParameters() )
					{
						subReportNames.remove( param.getName() );
					}

					if( !subReportNames.isEmpty() )
					{
						jasperReport = null;
					}
				}
				if( jasperReport == null )
				{
					JasperDesign jasperDesign = designCache.get( expandedTemplate.getData() );
					if( jasperDesign == null )
					{
						// The XML is encoded with the charset named in its own declaration, so the
						// bytes match what JRXmlLoader reads. An unknown charset name makes
						// Charset.forName throw, and the JRException catch below does not handle
						// that.
						ByteArrayInputStream bais = new ByteArrayInputStream( expandedTemplate.getData().getBytes(
								Charset.forName( SubReportProtocolHandler.declaredEncoding( expandedTemplate.getData() ) ) ) );
						jasperDesign = JRXmlLoader.load( bais );

						if(!(template.getReportType() == ReportTypeConfig.COMMON && template.getReportLevel() == ReportLevelTypesConfig.MAINREPORT))
							designCache.put( expandedTemplate.getData(), jasperDesign );

					}

					@SuppressWarnings("unchecked")
					Map<String, JRDesignParameter> designParams = jasperDesign.getParametersMap();

					// Missing subreport parameters are declared as JRDataSource here, matching the
					// data sources that buildFillParameters puts under the same names.
					for( SubReport subRep : report.getSubReports() )
					{
						if( !designParams.containsKey( subRep.getNameInReport() ) )
						{
							JRDesignParameter parameter = new JRDesignParameter();
							parameter.setName( subRep.getNameInReport() );

							parameter.setValueClassName( JRDataSource.class.getName() );
							jasperDesign.addParameter( parameter );
						}
					}

					// Only project-scoped templates get the global style template on this path.
					if( template.getScope() == ScopeTypeConfig.PROJECT )
					{
						JasperTools.addGlobalStyleTemplate( jasperDesign );
					}

					addDesignParametersAndFields( jasperDesign, report );

					// Compiling comes after every addition, so the compiled report sees all added
					// parameters and fields.
					jasperReport = JasperCompileManager.compileReport( jasperDesign );

					if(!(template.getReportType() == ReportTypeConfig.COMMON && template.getReportLevel() == ReportLevelTypesConfig.MAINREPORT))
						reportCache.put( expandedTemplate.getData(), jasperReport );
				}

				// The protocol factory goes in as the URL handler factory, so resources referenced
				// by the report resolve through it during the fill.
				StringToObjectMap params = buildFillParameters( report, jasperReport, expandedTemplate );
				params.put( JRParameter.REPORT_URL_HANDLER_FACTORY, factory );
				// The model item is the only row of the data source, so the declared fields read
				// its bean properties.
				JasperPrint print = JasperFillManager.fillReport( jasperReport, params, new JRBeanCollectionDataSource(
						Arrays.asList( report.getModelItem() ) ) );

				// For example, reportDir out, template name Summary and format PDF give
				// out/Summary.pdf, using the platform separator.
				String reportPath = reportDir + File.separatorChar + expandedTemplate.getName();

				JRAbstractExporter exporter = null;
				String extension = null;

				// TXT has no case of its own and falls into default, which writes a text export
				// with a .txt extension.
				switch( ReportFormats.valueOf( reportFormat ) )
				{
				case PDF:
					exporter = new JRPdfExporter();
					extension = ".pdf";
					break;
				case XLS:
					exporter = new JExcelApiExporter();
					extension = ".xls";
					break;
				case RTF:
					exporter = new JRRtfExporter();
					extension = ".rtf";
					exporter.setParameter( JRTextExporterParameter.CHARACTER_WIDTH, new Integer( 10 ) );
					exporter.setParameter( JRTextExporterParameter.CHARACTER_HEIGHT, new Integer( 10 ) );
					break;
				case CSV:
					exporter = new JRCsvExporter();
					extension = ".csv";
					break;
				case XML:
					exporter = new JRXmlExporter();
					extension = ".xml";
					break;
				case HTML:
					exporter = new JRHtmlExporter();
					extension = ".html";
					break;
				default:

					exporter = new JRTextExporter();
					extension = ".txt";
					exporter.setParameter( JRTextExporterParameter.CHARACTER_WIDTH, new Float( 10 ) );
					exporter.setParameter( JRTextExporterParameter.CHARACTER_HEIGHT, new Float( 10 ) );
					break;
				}

				reportPath += extension;
				exporter.setParameter( JRExporterParameter.OUTPUT_FILE_NAME, reportPath );
				exporter.setParameter( JRExporterParameter.JASPER_PRINT, print );

				exporter.exportReport();

				return new File( reportPath ).getAbsolutePath();

			}
			catch( JRException e )
			{
				SoapUI.logError( e );
			}
			finally
			{
				// The factory is null only when an exception came before createProtocolFactory
				// returned.
				if( factory != null )
					factory.release();
			}
		}

		return null;

	}

	/**
	 * Adapter run by the progress dialog; it keeps the filled print in result so the caller can
	 * read it after the dialog finishes.
	 */
	private static class ReportFillWorker extends Worker.WorkerAdapter
	{
		private ModelItemReport report;
		private JasperPrint result;

		private ReportTemplate template;

		public ReportFillWorker( ModelItemReport report, ReportTemplate template )
		{
			this.report = report;
			this.template = template;
		}

		/**
		 * Any Throwable from createReport is logged and turned into a null result, so a null from
		 * getJasperReport is the only failure signal the caller gets.
		 */
		public Object construct( XProgressMonitor monitor )
		{

			try
			{
				result = createReport( monitor, report, template );
			}
			catch( Throwable e )
			{
				e.printStackTrace();
				SoapUI.logError( e );
				result = null;
			}

			return result;
		}

		public JasperPrint getJasperReport()
		{
			return result;
		}
	}

	/**
	 * Runs the same build steps as the export path while reporting progress to the monitor, with
	 * three differences. Subreport parameters are declared with each subreport's own report class
	 * name. No global style template is added. A watermark background is added to the design when
	 * license data is missing or expired. It returns the filled print and lets JRException
	 * propagate to the worker.
	 */
	protected static JasperPrint createReport( XProgressMonitor monitor, ModelItemReport report, ReportTemplate template )
			throws JRException
	{
		monitor.setProgress( 1, "Refreshing report." );

		syncReportTemplate( template, report );

		monitor.setProgress( 1, "Expanding report..." );

		ReportTemplate expandedTemplate = new ReportTemplate( template );
		ReportTemplateGenerator.expandReportTemplate( report.getModelItem(), expandedTemplate, false );

		monitor.setProgress( 1, "Compiling report....." );

		// The factory is created after expansion and released in the finally block below, whether
		// compiling or filling succeeds or throws.
		SoapUIJReportProtocolFactory factory = createProtocolFactory( report );
		try
		{

			JasperReport jasperReport = null;

			jasperReport = reportCache.get( expandedTemplate.getData() );
			if( jasperReport != null )
			{
				Set<String> subReportNames = new HashSet<String>();
				for( SubReport subReport : report.getSubReports() )
				{
					subReportNames.add( subReport.getNameInReport() );
				}

				for( JRParameter param : jasperReport.getParameters() )
				{
					subReportNames.remove( param.getName() );
				}

				if( !subReportNames.isEmpty() )
				{
					jasperReport = null;
				}
			}
			if( jasperReport == null )
			{
				JasperDesign jasperDesign = designCache.get( expandedTemplate.getData() );
				if( jasperDesign == null )
				{
					ByteArrayInputStream bais = new ByteArrayInputStream( expandedTemplate.getData().getBytes(
							Charset.forName( SubReportProtocolHandler.declaredEncoding( expandedTemplate.getData() ) ) ) );
					jasperDesign = JRXmlLoader.load( bais );

					if(!(template.getReportType() == ReportTypeConfig.COMMON && template.getReportLevel() == ReportLevelTypesConfig.MAINREPORT))
						designCache.put( expandedTemplate.getData(), jasperDesign );

				}

				@SuppressWarnings("unchecked")
				Map<String, JRDesignParameter> designParams = jasperDesign.getParametersMap();

				for( SubReport subRep : report.getSubReports() )
				{
					if( !designParams.containsKey( subRep.getNameInReport() ) )
					{
						JRDesignParameter parameter = new JRDesignParameter();
						parameter.setName( subRep.getNameInReport() );

						parameter.setValueClassName( subRep.getReportClassName() );
						jasperDesign.addParameter( parameter );
					}
				}

				addDesignParametersAndFields( jasperDesign, report );

				// The background band spans the page height left after the header and footer
				// bands, and the image spans one column width. For example, 842 minus a 30 footer
				// minus a 50 header gives 762.
				if( SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() )
				{
					int pageHeight = jasperDesign.getPageHeight()
							- ( jasperDesign.getPageFooter() == null ? 0 : jasperDesign.getPageFooter().getHeight() )
							- ( jasperDesign.getPageHeader() == null ? 0 : jasperDesign.getPageHeader().getHeight() );

					JRDesignBand background = new JRDesignBand();
					background.setHeight( pageHeight );

					JRDesignImage img = new JRDesignImage( jasperDesign );
					img.setWidth( jasperDesign.getColumnWidth() );
					img.setHeight( pageHeight );

					JRDesignExpression exprImg = new JRDesignExpression();
					exprImg.setText( "\"logo:/watermark.jpg\"" );
					exprImg.setValueClass( String.class );

					img.setExpression( exprImg );
					img.setScaleImage( ( byte )2 );

					background.addElement( img );

					jasperDesign.setBackground( background );
				}

				jasperReport = JasperCompileManager.compileReport( jasperDesign );

				if(!(template.getReportType() == ReportTypeConfig.COMMON && template.getReportLevel() == ReportLevelTypesConfig.MAINREPORT))
					reportCache.put( expandedTemplate.getData(), jasperReport );
			}

			// Parameters are built against the compiled report because settings values are only
			// applied to parameters that report declares.
			StringToObjectMap params = buildFillParameters( report, jasperReport, expandedTemplate );
			params.put( JRParameter.REPORT_URL_HANDLER_FACTORY, factory );

			monitor.setProgress( 1, "Filling with data......" );

			return JasperFillManager.fillReport( jasperReport, params, new JRBeanCollectionDataSource(
					Arrays.asList( report.getModelItem() ) ) );
		}
		finally
		{
			factory.release();
		}
	}

	/**
	 * Collects fill parameters. paramList is the same map as params, so a later put overwrites an
	 * earlier one with the same name. The order is: subreport data sources, project reporting
	 * properties expanded by ReportTemplateGenerator, the file resolver, subreport data sources
	 * again, item settings, project report parameters expanded by PropertyExpander, and item
	 * report properties for non-project items. onGenerate comes last and sees the full map.
	 */
	private static StringToObjectMap buildFillParameters( ModelItemReport report, JasperReport jasperReport,
			ReportTemplate template )
	{
		StringToObjectMap params = new StringToObjectMap();

		for( JasperSubReport subReport : report.getSubReportsByType( JasperSubReport.class ) )
		{
			params.put( subReport.getNameInReport(), subReport.getJRDataSource() );
		}

		WsdlProjectPro project = ( WsdlProjectPro )ModelSupport.getModelItemProject( report.getModelItem() );
		List<PropertyConfig> pconfigList = project.getReporting().getReportParameters().getPropertyList();
		for( PropertyConfig pconfig : pconfigList )
		{
			String value = ReportTemplateGenerator.expandReportProperties( report.getModelItem(), pconfig );
			params.put( pconfig.getName(), value );
		}

		StringToObjectMap paramList = params;

		// The resolver is bound to the expanded template, so relative file paths inside the report
		// resolve against that template's path and scope.
		params.put( JRParameter.REPORT_FILE_RESOLVER, new SoapUIReportFileResolver( template ) );

		for( JasperSubReport subReport : report.getSubReportsByType( JasperSubReport.class ) )
		{
			JRDataSource ds = subReport.getJRDataSource();
			paramList.put( subReport.getNameInReport(), ds );
		}

		applySettingsParameters( report, jasperReport, paramList );

		project = ( WsdlProjectPro )ModelSupport.getModelItemProject( report.getModelItem() );
		ReportParameters reportParameters = project.getReportParameters();
		List<PropertyConfig> props = reportParameters.getPropertyList();
		for( PropertyConfig prop : props )
		{
			paramList.put( prop.getName(), PropertyExpander.expandProperties( report.getModelItem(), prop.getValue() ) );
		}

		// Item report properties apply only when the item is not the project, and because they
		// come late they override project values with the same name.
		if( !( report.getModelItem() instanceof Project ) )
		{
			List<TestProperty> propList = report.getModelItemReportParameters().getPropertyList();
			for( TestProperty prop : propList )
			{
				paramList.put( prop.getName(), PropertyExpander.expandProperties( report.getModelItem(), prop.getValue() ) );
			}
		}

		report.onGenerate( paramList );

		return params;
	}

	/**
	 * Copies item settings into parameters the compiled report declares, converting by each
	 * parameter's value class. Names not set in the settings, and value classes other than
	 * Boolean, Integer and String, keep whatever paramList already held. A Boolean is true only if
	 * the setting is true and the dependency check passes. A long setting is cast to int, so
	 * values outside int range wrap; for example, 4294967297 becomes 1.
	 */
	private static void applySettingsParameters( ModelItemReport report, JasperReport jasperReport,
			HashMap<String, Object> paramList )
	{
		Settings settings = report.getModelItem().getSettings();
		for( JRParameter param : jasperReport.getParameters() )
		{
			if( settings.isSet( param.getName() ) )
			{
				if( param.getValueClassName().equals( Boolean.class.getName() ) )
				{
					boolean value = settings.getBoolean( param.getName() );
					paramList.put( param.getName(),
							value && JasperReportEngine.checkDependencies( param, report ) );
				}
				else if( param.getValueClassName().equals( Integer.class.getName() ) )
				{
					int value = ( int )settings.getLong( param.getName(), 0 );
					paramList.put( param.getName(), value );
				}
				else if( param.getValueClassName().equals( String.class.getName() ) )
				{
					String value = settings.getString( param.getName(), "" );
					paramList.put( param.getName(), value );
				}
			}
		}
	}

	/**
	 * Installs the factory as JasperReports' global URL handler factory, which is process-wide
	 * state; the synchronized entry points stop two runs from installing factories at the same
	 * time. Callers must release the returned factory.
	 */
	private static SoapUIJReportProtocolFactory createProtocolFactory( ModelItemReport report )
	{
		// setup factory for soapui resolution
		SoapUIJReportProtocolFactory factory = new SoapUIJReportProtocolFactory( report.getModelItem() );
		JRResourcesUtil.setGlobalURLHandlerFactory( factory );

		return factory;
	}

	/**
	 * Global templates are always synced through the manager. Project templates are synced only
	 * when the project is composite; otherwise they are used as they stand.
	 */
	private static void syncReportTemplate( ReportTemplate template, ModelItemReport report )
	{
		if( ScopeTypeConfig.GLOBAL.equals( template.getScope() ) )
		{
			// make sure that we have the global template
			SoapUIJasperReportManager.getInstance().sync( template );
		}
		else
		{
			WsdlProjectPro project;
			project = ( WsdlProjectPro )ModelSupport.getModelItemProject( report.getModelItem() );

			if( project.isComposite() )
			{
				// make sure that we have the project template
				SoapUIJasperReportManager.getInstance().sync( template );
			}
		}
	}

	/**
	 * Returns the parsed design for the template's raw, unexpanded data, going through the design
	 * cache. On a parse failure the stack trace is printed and null is returned. The result may be
	 * the cached instance that the generators also extend, so changes to it are shared with later
	 * runs on the same data.
	 */
	public static synchronized JasperDesign getJasperReport( ReportTemplate template )
	{
		JasperDesign jasperDesign = designCache.get( template.getData() );
		if( jasperDesign == null )
		{
			try
			{
				ByteArrayInputStream bais = new ByteArrayInputStream( template.getData().getBytes(
						Charset.forName( SubReportProtocolHandler.declaredEncoding( template.getData() ) ) ) );
				jasperDesign = JRXmlLoader.load( bais );
				if(!(template.getReportType() == ReportTypeConfig.COMMON && template.getReportLevel() == ReportLevelTypesConfig.MAINREPORT))
					designCache.put( template.getData(), jasperDesign );
			}
			catch( JRException e )
			{
				e.printStackTrace();
			}
		}
		return jasperDesign;
	}
}
