/*
 * Builds and expands the XML of Jasper report templates. A template's XML comes from its own data
 * or, if empty, from the bundled reportTemplate.xml, and subreport elements are filled from a
 * bundled definition and inserted into the last band of the detail section. Property expansion
 * either resolves all references or keeps report references through
 * ReportTemplateExpansionResolver. XML templates are gathered by name from the default and custom
 * directories and the project. Resource text is read once when the class loads.
 */
package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.resolvers.ReportTemplateExpansionResolver;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.support.xml.XmlUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class ReportTemplateGenerator
{
	static
	{
		Logger.getLogger( ReportTemplateGenerator.class );
	}

	public static File defaultTemplateDirectory = new File( System.getProperty( "soapui.home", "" ), "reports" );
	public static File customTemplateDirectory = ( SoapUI.getSettings().getString( "JRCodeTemplates",
			null ) == null ? null : new File( SoapUI.getSettings().getString( "JRCodeTemplates", null ) ) );
	/**
	 * The streams must be declared above the fields that read them, since static initialisers run
	 * in text order. A missing resource makes getResourceAsStream return null and class loading
	 * fail.
	 */
	private static final InputStream subreportParametersStream = SoapUIPro.class
			.getResourceAsStream( "/com/eviware/soapui/resources/report/subreportParametersDeclaration.xml" );
	private static final InputStream subreportDefinitionStream = SoapUIPro.class
			.getResourceAsStream( "/com/eviware/soapui/resources/report/subreportDefinition.xml" );
	private static final InputStream reportTemplateStream = SoapUIPro.class
			.getResourceAsStream( "/com/eviware/soapui/resources/report/reportTemplate.xml" );
	private static String subreportTemplate = readStream( subreportDefinitionStream );

	static
	{
		readStream( subreportParametersStream );
	}

	private static String reportTemplateXml = readStream( reportTemplateStream );

	public static void generateReportTemplate( ModelItem modelItem, WsdlProjectPro project, ReportTemplate template,
			ReportTemplate xmlTemplate ) throws IOException
	{
		// Inline data wins over a file path; with neither, the template keeps its current data.
		if( xmlTemplate != null )
		{
			if( xmlTemplate.getData() != null )
			{
				template.setData( XmlUtils.prettyPrintXml( xmlTemplate.getData() ) );
			}
			else if( xmlTemplate.getPath() != null )
			{
				String filePath = xmlTemplate.getPath();
				template.setData( XmlUtils.prettyPrintXml( readFileText( new File( filePath ) ).toString() ) );
			}
		}
		expandReportTemplate( modelItem, template, true );

		// An empty path list means no subreport is excluded from insertion at the top level.
		template.setData( XmlUtils.prettyPrintXml( buildReportXml( template, project, new ArrayList<String>() )
				.toString() ) );
	}

	public static void expandReportTemplate( ModelItem modelItem, WsdlProjectPro project, ReportTemplate template,
			List<String> currentPath ) throws IOException
	{
		template.setData( XmlUtils.prettyPrintXml( buildReportXml( template, project, currentPath ).toString() ) );
	}

	/**
	 * With preserveRefs a fresh expander holding only the report template resolver is used,
	 * leaving other references as the resolver handles them; otherwise the default expander
	 * resolves everything. Null template or data is a no-op.
	 */
	public static void expandReportTemplate( ModelItem modelItem, ReportTemplate template, boolean preserveRefs )
	{
		if( template == null || template.getData() == null )
			return;

		DefaultPropertyExpansionContext context = new DefaultPropertyExpansionContext( modelItem );
		PropertyExpander expander = PropertyExpander.getDefaultExpander();
		if( preserveRefs )
		{
			expander = new PropertyExpander( false );
			expander.addResolver( new ReportTemplateExpansionResolver() );
		}

		template.setData( expander.expand( context, template.getData() ) );
	}

	/**
	 * Later sources replace earlier ones with the same name: custom directory templates replace
	 * defaults, and project templates replace both. TreeMap keeps names sorted.
	 */
	public static TreeMap<String, XmlTemplate> getAllXmlTemplates( WsdlProjectPro project )
	{
		TreeMap<String, XmlTemplate> allXmlTemplates = new TreeMap<String, XmlTemplate>();

		loadXmlTemplates( defaultTemplateDirectory, allXmlTemplates );
		loadXmlTemplates( customTemplateDirectory, allXmlTemplates );
		allXmlTemplates.putAll( project.getXmlTemplates() );

		return allXmlTemplates;
	}

	private static void loadXmlTemplates( File templateDir, TreeMap<String, XmlTemplate> xmlTemplates )
	{
		if( templateDir != null && templateDir.exists() && templateDir.isDirectory() )
		{
			for( String filePath : templateDir.list( new FilenameFilter()
			{
				@Override
				public final boolean accept( File dir, String name )
				{
					if( name.endsWith( ".xml" ) )
						return true;
					return false;
				}
			} ) )
			{
				File xmlTemplateFile = new File( templateDir, filePath );

				XmlTemplate xmlTemplate = new XmlTemplate();
				xmlTemplate.setName( xmlTemplateFile.getName().replaceAll( "\\.xml$", "" ) );
				xmlTemplate.setScope( ScopeTypeConfig.GLOBAL );
				// The template is stored before reading, so a read failure or empty file leaves a
				// named entry with no value.
				xmlTemplates.put( xmlTemplate.getName(), xmlTemplate );
				BufferedReader reader = null;
				try
				{
					StringBuffer xmlValue = new StringBuffer();
					reader = new BufferedReader( new FileReader( xmlTemplateFile ) );
					String line = null;
					while( ( line = reader.readLine() ) != null )
					{
						// Lines are joined without newlines before pretty-printing.
						xmlValue.append( line );
					}
					if( xmlValue.length() > 0 )
					{
						xmlTemplate.setValue( XmlUtils.prettyPrintXml( xmlValue.toString() ) );
					}
				}
				catch( FileNotFoundException e )
				{
					e.printStackTrace();
				}
				catch( IOException e )
				{
					e.printStackTrace();
				}
				finally
				{
					if( reader != null )
					{
						try
						{
							reader.close();
						}
						catch( IOException e )
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	private static StringBuffer buildReportXml( ReportTemplate template, WsdlProjectPro project, List<String> currentPath )
	{
		SoapUIJasperReportManager reportManager = SoapUIJasperReportManager.getInstance();
		StringBuffer result = ( template.getData() != null && template.getData().length() > 0 ? new StringBuffer( template
				.getData() ) : new StringBuffer( reportTemplateXml ) );

		StringBuffer subreportBuffer = new StringBuffer();
		TreeMap<String, ReportTemplate> subreportsTemplates = reportManager.getSubReportsForProject( project );

		// Subreports already on currentPath are skipped so a template cannot be inserted into
		// itself through a chain of references; unknown names are skipped as well.
		for( String subreportName : template.getSubreportsList() )
		{
			ReportTemplate subReportTemplate = subreportsTemplates.get( subreportName );

			if( subReportTemplate != null && !currentPath.contains( subReportTemplate.getName() ) )
			{
				subreportBuffer.append( subreportTemplate );
				// The longer placeholder (28 characters) is replaced first because it contains
				// SOURCE_NAME (11 characters); the reverse order would split it. Each loop
				// searches the whole buffer, but placeholders from earlier subreports are already
				// replaced.
				int subreportParamsIndex = subreportBuffer.indexOf( "SUBREPORT_DSSOURCE_NAME_TYPE" );
				for( ; subreportParamsIndex >= 0; subreportParamsIndex = subreportBuffer
						.indexOf( "SUBREPORT_DSSOURCE_NAME_TYPE" ) )
				{
					subreportBuffer.replace( subreportParamsIndex, subreportParamsIndex + 28, subReportTemplate
							.getDataSource().replaceAll( " ", "" ) );
				}

				int dataSourceIndex = subreportBuffer.indexOf( "SOURCE_NAME" );
				for( ; dataSourceIndex >= 0; dataSourceIndex = subreportBuffer.indexOf( "SOURCE_NAME" ) )
				{
					subreportBuffer.replace( dataSourceIndex, dataSourceIndex + 11, subReportTemplate.getName() );
				}
			}

		}

		findImportsEnd( result );
		// The report must contain <detail> and </detail>, otherwise substring throws. Adding the
		// band offset to the detail start gives the absolute position of the last </band>, so
		// subreports go inside the final detail band.
		String detailBand = result.substring( result.indexOf( "<detail>" ), result.indexOf( "</detail>" ) );
		int subreportBandEndIndex = detailBand.lastIndexOf( "</band>" );

		int subreportIndex = result.indexOf( "<detail>" ) + subreportBandEndIndex;

		if( subreportIndex > 0 )
		{
			result.insert( subreportIndex, subreportBuffer );
		}

		return result;
	}

	/**
	 * Returns the position just after the last <import> tag following the root element, or just
	 * after the root tag itself. For <jasperReport a="1"><import value="x"/><import value="y"/>,
	 * it is the index after the second import's '>'. The loop ends when indexOf returns -1, which
	 * is never greater than nextIndex.
	 */
	private static int findImportsEnd( StringBuffer jasperReport )
	{
		int end = jasperReport.indexOf( ">", jasperReport.indexOf( "<jasperReport" ) );

		int index = jasperReport.indexOf( "<import", end );
		if( index > end )
		{
			int nextIndex = index;

			while( ( index = jasperReport.indexOf( "<import", index + 1 ) ) > nextIndex )
			{
				nextIndex = index;
			}
			end = jasperReport.indexOf( ">", nextIndex );
		}
		return end + 1;
	}

	private static String readStream( InputStream in )
	{
		BufferedReader templateReader = new BufferedReader( new InputStreamReader( in ) );
		StringBuffer templateText = new StringBuffer();
		try
		{
			String line = null;
			while( ( line = templateReader.readLine() ) != null )
			{
				templateText.append( line );
			}
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		return templateText.toString();
	}

	/**
	 * Any failure is rethrown unchanged, and the finally block closes the reader on both paths.
	 */
	private static StringBuffer readFileText( File file )
	{
		BufferedReader templateReader = null;
		try
		{
			StringBuffer templateText = new StringBuffer();
			templateReader = new BufferedReader( new FileReader( file ) );
			String line = null;
			while( ( line = templateReader.readLine() ) != null )
			{
				templateText.append( line );
			}
			return templateText;
		}
		catch( Throwable thrown )
		{
			throw rethrow( thrown );
		}
		finally
		{
			if( templateReader != null )
			{
				try
				{
					templateReader.close();
				}
				catch( IOException e )
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns "" for a null property or a property with no name; otherwise its value is fully
	 * expanded against the model item.
	 */
	public static String expandReportProperties( ModelItem modelItem, PropertyConfig propConf )
	{
		if( propConf == null || propConf.getName() == null )
		{
			return "";
		}
		DefaultPropertyExpansionContext context = new DefaultPropertyExpansionContext( modelItem );
		PropertyExpander expander = PropertyExpander.getDefaultExpander();
		return expander.expand( context, propConf.getValue() );
	}

	public static ReportTemplate getEmptyTemplate()
	{
		ReportTemplate r = new ReportTemplate();
		// Each call gives a new template built from the cached text, so callers may edit it
		// freely.
		r.setData( XmlUtils.prettyPrintXml( reportTemplateXml ) );
		return r;
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
	{
		throw (T) thrown;
	}
}
