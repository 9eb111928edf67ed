/*
 * Keeps the report templates and XML templates offered by the reporting engine, loaded from disk
 * and from projects. One shared instance, built on first use by getInstance, scans a global
 * directory tree under soapui.home and an optional custom tree named by the JRCodeTemplates
 * setting. Every .jrxml it loads gets a type, scope and level. Project reports are read from the
 * project on first request and cached by project name until updateProjectReports,
 * removeProjectReports or reloadAll drops them. For composite projects it also lays out, writes,
 * reads back and deletes report, config and template files under the project folder, and it
 * records file timestamps so sync can reload a template that changed on disk.
 */
package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.config.ReportLevelTypesConfig;
import com.eviware.soapui.config.ReportTemplateDocumentConfig;
import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.config.ReportingTypeConfig;
import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.config.XmlTemplatesTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.xml.XmlUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

/**
 * This singleton loads all global reports at start-up and loads project reports
 * on demand. It keeps a map of the global reports and one for each project.
 * Global reports are stored in sub-directories of the reports location:
 * reports\project, reports\testsuite,...
 */
public class SoapUIJasperReportManager
{
	// Default position
	private File defaultReportsDir = new File( System.getProperty( "soapui.home", "" ), "reports" );

	/**
	 * Root of the optional custom tree, taken from the JRCodeTemplates setting; it is null when
	 * the setting is absent. loadReports computes it again so that reloadAll sees a changed
	 * setting.
	 */
	private File codeTemplatesDir = SoapUI.getSettings().getString( "JRCodeTemplates",
			null ) == null ? null : new File( SoapUI.getSettings().getString( "JRCodeTemplates",
			"" ) );

	/**
	 * Global main reports sit one level deeper than defaultReportsDir, so a project report is
	 * found under soapui.home/reports/reports/project; each per-type folder below feeds one
	 * loadReportsOfType call.
	 */
	private final File reportsDir = new File( defaultReportsDir, "reports" );

	private final File projectReportsDir = new File( reportsDir, "project" );

	private final File testSuiteReportsDir = new File( reportsDir, "testsuite" );

	private final File interfaceReportsDir = new File( reportsDir, "interface" );

	private final File mockServiceReportsDir = new File( reportsDir, "mockservice" );

	private final File testCaseReportsDir = new File( reportsDir, "testcase" );

	private final File loadTestReportsDir = new File( reportsDir, "loadtest" );

	private final File monitorReportsDir = new File( reportsDir, "monitor" );

	private final File commonReportsDir = new File( reportsDir, "common" );
	
	private final File securityReportsDir = new File( reportsDir, "security" );

	/**
	 * Custom mirrors of the global main-report folders, built on codeTemplatesDir. A null parent
	 * makes java.io.File treat the child as a plain relative path. loadReports rebuilds all of
	 * these fields.
	 */
	private File customReportsDir = new File( codeTemplatesDir, "reports" );

	private File customProjectReportsDir = new File( customReportsDir, "project" );

	private File customTestSuiteReportsDir = new File( customReportsDir, "testsuite" );

	private File customInterfaceReportsDir = new File( customReportsDir, "interface" );

	private File customMockServiceReportsDir = new File( customReportsDir, "mockservice" );

	private File customTestCaseReportsDir = new File( customReportsDir, "testcase" );

	private File customLoadTestReportsDir = new File( customReportsDir, "loadtest" );

	private File customMonitorReportsDir = new File( customReportsDir, "monitor" );

	private File customCommonReportsDir = new File( customReportsDir, "common" );
	
	private File customSecurityReportsDir = new File( customReportsDir, "security" );

	/**
	 * Global sub-report folders; they hold no interface, mock service or monitor folder, and
	 * loadJrxmlReports reads them without forcing a report type.
	 */
	private final File subReportsDir = new File( defaultReportsDir, "subreports" );

	private final File projectSubReportsDir = new File( subReportsDir, "project" );

	private final File testCaseSubReportsDir = new File( subReportsDir, "testcase" );

	private final File loadTestSubReportsDir = new File( subReportsDir, "loadtest" );
	
	private final File testSuiteSubReportsDir = new File( subReportsDir, "testsuite" );

	private final File commonSubReportsDir = new File( subReportsDir, "common" );

	private final File securitySubReportsDir = new File( subReportsDir, "security" );
	
	/**
	 * Custom sub-report root and its per-type folders, rebuilt together with the other custom
	 * folders in loadReports.
	 */
	private File customSubReportsDir = new File( codeTemplatesDir, "subreports" );

	private File customProjectSubReportsDir = new File( customSubReportsDir, "project" );

	private File customTestCaseSubReportsDir = new File( customSubReportsDir, "testcase" );

	private File customLoadTestSubReportsDir = new File( customSubReportsDir, "loadtest" );

	private File customTestSuiteSubReportsDir = new File( customSubReportsDir, "testsuite" );

	private File customCommonSubReportsDir = new File( customSubReportsDir, "common" );

	private File customSecuritySubReportsDir = new File( customSubReportsDir, "security" );
	
	/**
	 * Set once by getInstance, which then fills the maps through loadReports; no other method
	 * assigns it.
	 */
	private static SoapUIJasperReportManager instance = null;

	/**
	 * Global main reports keyed by report name, so a later load with the same name replaces an
	 * earlier one.
	 */
	private TreeMap<String, ReportTemplate> globalReports = new TreeMap<String, ReportTemplate>();

	/**
	 * Global sub reports keyed by report name; the same name can also appear in globalReports,
	 * because the two maps are filled separately.
	 */
	private TreeMap<String, ReportTemplate> globalSubReports = new TreeMap<String, ReportTemplate>();

	/**
	 * Per-project report maps keyed by project name, each holding both main and sub reports; an
	 * entry exists only after getReportsForProject, getReportsListForProject or
	 * updateProjectReports has built it.
	 */
	private TreeMap<String, TreeMap<String, ReportTemplate>> projectReportsCache = new TreeMap<String, TreeMap<String, ReportTemplate>>();

	/**
	 * Absolute path of each loaded .jrxml mapped to its modification time at the last read; sync
	 * compares against it, and reloadAll leaves it in place, so reloaded paths simply get new
	 * times.
	 */
	private Map<String, Long> reportLastModified = new HashMap<String, Long>();

	/**
	 * Global XML templates keyed by file name without the .xml ending; custom templates are loaded
	 * after the default ones and replace any with the same name.
	 */
	private TreeMap<String, XmlTemplate> xmlTemplates = new TreeMap<String, XmlTemplate>();

	private final File templatesDir = new File( defaultReportsDir, "templates" );

	private File customTemplatesDir = new File( codeTemplatesDir, "templates" );

	private Logger logger = Logger.getLogger( SoapUIJasperReportManager.class );

	/**
	 * Private so that instances come only from getInstance, which runs loadReports before
	 * returning the instance.
	 */
	private SoapUIJasperReportManager()
	{

	}

	/**
	 * Fills the global maps and must run on an empty instance or after reloadAll has cleared the
	 * maps. Load order decides which entry wins a name clash: default folders first, then custom
	 * folders, and within each tree the type folders in the listed order.
	 */
	private void loadReports()
	{
		// The setting is read again here, not only at construction, so a reload through reloadAll
		// uses the current value.
		codeTemplatesDir = SoapUI.getSettings().getString( "JRCodeTemplates", null ) == null ? null
				: new File( SoapUI.getSettings().getString( "JRCodeTemplates", "" ) );

		customReportsDir = new File( codeTemplatesDir, "reports" );
		customProjectReportsDir = new File( customReportsDir, "project" );
		customTestSuiteReportsDir = new File( customReportsDir, "testsuite" );
		customInterfaceReportsDir = new File( customReportsDir, "interface" );
		customMockServiceReportsDir = new File( customReportsDir, "mockservice" );
		customTestCaseReportsDir = new File( customReportsDir, "testcase" );
		customLoadTestReportsDir = new File( customReportsDir, "loadtest" );
		customMonitorReportsDir = new File( customReportsDir, "monitor" );
		customCommonReportsDir = new File( customReportsDir, "common" );
		customSecurityReportsDir = new File( customReportsDir, "security" );

		customSubReportsDir = new File( codeTemplatesDir, "subreports" );
		customProjectSubReportsDir = new File( customSubReportsDir, "project" );
		customTestCaseSubReportsDir = new File( customSubReportsDir, "testcase" );
		customLoadTestSubReportsDir = new File( customSubReportsDir, "loadtest" );
		customTestSuiteSubReportsDir = new File( customSubReportsDir, "testsuite" );
		customCommonSubReportsDir = new File( customSubReportsDir, "common" );
		customSecuritySubReportsDir = new File( customSubReportsDir, "security" );
		
		customTemplatesDir = new File( codeTemplatesDir, "templates" );

		// Each call tags the loaded reports with the type of its folder, so a report that sits in
		// the testcase folder becomes a TESTCASE report whatever its config says.
		globalReports.putAll( loadReportsOfType( projectReportsDir, ReportTypeConfig.PROJECT ) );
		globalReports.putAll( loadReportsOfType( interfaceReportsDir, ReportTypeConfig.INTERFACE ) );
		globalReports.putAll( loadReportsOfType( testSuiteReportsDir, ReportTypeConfig.TESTSUITE ) );
		globalReports.putAll( loadReportsOfType( testCaseReportsDir, ReportTypeConfig.TESTCASE ) );
		globalReports.putAll( loadReportsOfType( loadTestReportsDir, ReportTypeConfig.LOADTEST ) );
		globalReports.putAll( loadReportsOfType( mockServiceReportsDir, ReportTypeConfig.MOCKSERVICE ) );
		globalReports.putAll( loadReportsOfType( monitorReportsDir, ReportTypeConfig.MONITOR ) );
		globalReports.putAll( loadReportsOfType( commonReportsDir, ReportTypeConfig.COMMON ) );
		globalReports.putAll( loadReportsOfType( securityReportsDir, ReportTypeConfig.SECURITYTESTCASE ) );
		
		// Custom main reports load only when a custom root is set and its path differs from
		// defaultReportsDir. Because they are put after the defaults, a custom report named like a
		// default one replaces it.
		if( codeTemplatesDir != null && defaultReportsDir.compareTo( codeTemplatesDir ) != 0 )
		{
			globalReports.putAll( loadReportsOfType( customProjectReportsDir, ReportTypeConfig.PROJECT ) );
			globalReports.putAll( loadReportsOfType( customInterfaceReportsDir, ReportTypeConfig.INTERFACE ) );
			globalReports.putAll( loadReportsOfType( customTestSuiteReportsDir, ReportTypeConfig.TESTSUITE ) );
			globalReports.putAll( loadReportsOfType( customTestCaseReportsDir, ReportTypeConfig.TESTCASE ) );
			globalReports.putAll( loadReportsOfType( customLoadTestReportsDir, ReportTypeConfig.LOADTEST ) );
			globalReports.putAll( loadReportsOfType( customMockServiceReportsDir, ReportTypeConfig.MOCKSERVICE ) );
			globalReports.putAll( loadReportsOfType( customMonitorReportsDir, ReportTypeConfig.MONITOR ) );
			globalReports.putAll( loadReportsOfType( customCommonReportsDir, ReportTypeConfig.COMMON ) );
			globalReports.putAll( loadReportsOfType( customSecurityReportsDir, ReportTypeConfig.SECURITYTESTCASE ));			
		}
		// Scope and level are applied after both trees are loaded, so custom reports are marked
		// GLOBAL and MAINREPORT as well.
		applyScope( globalReports, ScopeTypeConfig.GLOBAL );
		applyReportLevel( globalReports, ReportLevelTypesConfig.MAINREPORT );

		globalSubReports.putAll( loadJrxmlReports( projectSubReportsDir ) );
		globalSubReports.putAll( loadJrxmlReports( testCaseSubReportsDir ) );
		globalSubReports.putAll( loadJrxmlReports( loadTestSubReportsDir ) );
		globalSubReports.putAll( loadJrxmlReports( testSuiteSubReportsDir ) );
		globalSubReports.putAll( loadJrxmlReports( commonSubReportsDir ) );
		globalSubReports.putAll( loadJrxmlReports( securitySubReportsDir ) );
		// customSubReportsDir is always a File object here, so this check in practice compares its
		// path with the default sub-report root.
		if( customSubReportsDir != null && subReportsDir.compareTo( customSubReportsDir ) != 0 )
		{
			globalSubReports.putAll( loadJrxmlReports( customProjectSubReportsDir ) );
			globalSubReports.putAll( loadJrxmlReports( customTestCaseSubReportsDir ) );
			globalSubReports.putAll( loadJrxmlReports( customLoadTestSubReportsDir ) );
			globalSubReports.putAll( loadJrxmlReports( customTestSuiteSubReportsDir ) );
			globalSubReports.putAll( loadJrxmlReports( customCommonSubReportsDir ) );
			globalSubReports.putAll( loadJrxmlReports( customSecuritySubReportsDir ) );
		}

		// Sub reports keep the type from their config, or UNKNOWN, since loadJrxmlReports does not
		// force one; only scope and level are set here.
		applyScope( globalSubReports, ScopeTypeConfig.GLOBAL );
		applyReportLevel( globalSubReports, ReportLevelTypesConfig.SUBREPORT );

		// The custom templates load second, so on a name clash the custom template replaces the
		// default one in xmlTemplates.
		loadXmlTemplates( templatesDir );
		loadXmlTemplates( customTemplatesDir );

	}

	/**
	 * Adds each .xml file in dir to the global xmlTemplates map with GLOBAL scope. Missing or
	 * non-directory folders are skipped without error.
	 */
	private void loadXmlTemplates( File dir )
	{
		if( dir.exists() && dir.isDirectory() )
		{
			// listFiles can return null on an I/O error, which the null check below handles.
			File[] listOfFiles = dir.listFiles( new FilenameFilter() {

				public boolean accept( File dir, String name )
				{
					if( name.endsWith( ".xml" ) )
					{
						return true;
					}
					return false;
				}
			} );
			if( listOfFiles != null )
			{
				for( File f : listOfFiles )
				{
					XmlTemplate xmlTemplate = new XmlTemplate();
					xmlTemplate.setPath( f.getAbsolutePath() );
					// The name drops every ".xml" in the file name; for example, orders.xml
					// becomes the template name orders.
					xmlTemplate.setName( f.getName().replace( ".xml", "" ) );
					xmlTemplate.setScope( ScopeTypeConfig.GLOBAL );
					try
					{
						StringBuffer sbText = new StringBuffer();
						BufferedReader reader = new BufferedReader( new FileReader( f ) );
						String line = null;
						// readLine strips line endings, so each line gets a newline back before
						// the text is pretty-printed.
						while( ( line = reader.readLine() ) != null )
						{
							sbText.append( line + '\n' );
						}
						reader.close();
						xmlTemplate.setValue( XmlUtils.prettyPrintXml( sbText.toString() ) );
					}
					catch( FileNotFoundException e )
					{
						// On a read failure the trace is printed and the template is still stored,
						// with its value left unset.
						e.printStackTrace();
					}
					catch( IOException e )
					{
						e.printStackTrace();
					}

					xmlTemplates.put( xmlTemplate.getName(), xmlTemplate );
				}
			}
		}
	}

	/**
	 * The first call creates the instance and loads all global reports and templates; every later
	 * call returns that same instance without reloading.
	 */
	public static SoapUIJasperReportManager getInstance()
	{
		if( instance == null )
		{
			instance = new SoapUIJasperReportManager();
			instance.loadReports();
		}
		return instance;
	}

	/**
	 * Returns the live map, so changes a caller makes show up in every later lookup.
	 */
	public TreeMap<String, ReportTemplate> getAllGlobalReports()
	{
		return globalReports;
	}

	/**
	 * Builds the cache entry from the project's report list on the first request for a project
	 * name and returns the cached map itself afterwards. The project must be a WsdlProjectPro or
	 * the cast fails. Reports with a null name are left out, and of two reports with the same name
	 * the later one in the list wins.
	 */
	public TreeMap<String, ReportTemplate> getReportsForProject( Project p )
	{
		if( !projectReportsCache.containsKey( p.getName() ) )
		{

			TreeMap<String, ReportTemplate> projReports = new TreeMap<String, ReportTemplate>();
			List<ReportTemplate> textpl = ( ( WsdlProjectPro )p ).getReports();

			for( ReportTemplate r : textpl )
			{
				if( r.getName() != null )
				{
					projReports.put( r.getName(), r );
				}
			}
			projectReportsCache.put( p.getName(), projReports );
		}
		return projectReportsCache.get( p.getName() );
	}

	/**
	 * Same cache fill as getReportsForProject, but returns a new list of the cached values in name
	 * order. Calls made with a WsdlProjectPro reference pick the overload below, which also
	 * appends global reports.
	 */
	public ArrayList<ReportTemplate> getReportsListForProject( Project p )
	{
		if( !projectReportsCache.containsKey( p.getName() ) )
		{

			TreeMap<String, ReportTemplate> projReports = new TreeMap<String, ReportTemplate>();
			List<ReportTemplate> textpl = ( ( WsdlProjectPro )p ).getReports();

			for( ReportTemplate r : textpl )
			{
				if( r.getName() != null )
				{
					projReports.put( r.getName(), r );
				}
			}
			projectReportsCache.put( p.getName(), projReports );
		}
		return new ArrayList<ReportTemplate>( projectReportsCache.get( p.getName() ).values() );

	}

	/**
	 * Returns the project reports whose type equals the given one, in name order; global reports
	 * are not included.
	 */
	public ArrayList<ReportTemplate> getReportsFromProjectWithType( Project p, ReportTypeConfig.Enum type )
	{
		ArrayList<ReportTemplate> result = new ArrayList<ReportTemplate>();
		TreeMap<String, ReportTemplate> tpl = getReportsForProject( p );
		for( String s : tpl.keySet() )
		{
			ReportTemplate r = tpl.get( s );
			if( type.equals( r.getReportType() ) )
			{
				result.add( r );
			}
		}
		return result;
	}

	/**
	 * Reads every .jrxml in the folder into a map keyed by report name. The name comes from the
	 * side config file when one loads, and from the file name otherwise. A missing folder gives an
	 * empty map.
	 */
	private TreeMap<String, ReportTemplate> loadJrxmlReports( File reportsDir )
	{
		TreeMap<String, ReportTemplate> reportTemplates = new TreeMap<String, ReportTemplate>();
		if( reportsDir.exists() && reportsDir.isDirectory() )
		{
			File[] listOfFiles = reportsDir.listFiles( new FilenameFilter() {

				public boolean accept( File dir, String name )
				{
					if( name.endsWith( ".jrxml" ) )
						return true;
					return false;
				}
			} );
			if( listOfFiles != null )
				for( File f : listOfFiles )
				{
					ReportTemplate rt = null;
					boolean foundConfig = true;
					// Without a usable config the report is named after the file and typed
					// UNKNOWN; for example, Summary.jrxml becomes report Summary.
					if( ( rt = loadReportConfig( f ) ) == null )
					{
						foundConfig = false;
						rt = new ReportTemplate();
						rt.setName( f.getName().replace( ".jrxml", "" ) );
						rt.setReportType( ReportTypeConfig.UNKNOWN );
					}

					try
					{
						StringBuffer sbText = new StringBuffer();
						BufferedReader reader = new BufferedReader( new FileReader( f ) );
						String line = null;
						while( ( line = reader.readLine() ) != null )
						{
							// readLine drops line endings, so the lines are joined without
							// separators before pretty-printing; unlike the XML templates, no
							// newline is put back.
							sbText.append( line );
						}
						reader.close();
						rt.setData( XmlUtils.prettyPrintXml( sbText.toString() ) );
						// The timestamp is recorded only after a full read; sync refreshes only
						// paths that are recorded here.
						reportLastModified.put( f.getAbsolutePath(), f.lastModified() );

					}
					catch( FileNotFoundException e )
					{
						e.printStackTrace();
					}
					catch( IOException e )
					{
						e.printStackTrace();
					}

					// The path is set even when reading failed, so the entry still points at its
					// file.
					rt.setPath( f.getAbsolutePath() );
					reportTemplates.put( rt.getName(), rt );
				}
		}
		return reportTemplates;
	}

	/**
	 * Looks for the config file next to the report by replacing ".jrxml" with "-config.xml" in the
	 * absolute path; for example, /r/Summary.jrxml pairs with /r/Summary-config.xml. Returns null
	 * when that file is absent or cannot be parsed, and the parse error is logged.
	 */
	private ReportTemplate loadReportConfig( File f )
	{
		ReportTemplate rt = null;
		File config = new File( f.getAbsolutePath().replace( ".jrxml", "-config.xml" ) );

		if( config != null && config.exists() )
		{
			try
			{
				rt = new ReportTemplate( config );
			}
			catch( XmlException e )
			{
				logger.error( e.getMessage(), e );
			}
			catch( IOException e )
			{
				logger.error( e.getMessage(), e );
			}
		}

		return rt;
	}

	/**
	 * Loads the folder's reports and forces each one to the given type. A mismatch, including
	 * UNKNOWN for a report without a config, is logged as an error and then overwritten.
	 */
	private Map<? extends String, ? extends ReportTemplate> loadReportsOfType( File reportsDir, ReportTypeConfig.Enum type )
	{
		TreeMap<String, ReportTemplate> reports = loadJrxmlReports( reportsDir );
		for( ReportTemplate r : reports.values() )
		{
			if( !type.equals( r.getReportType() ) )
			{
				logger.error( r.getName() + " is wrong type(" + r.getReportType() + ") or in wrong directory. Setting type to "
						+ type );
				r.setReportType( type );
			}
		}
		return reports;
	}

	/**
	 * Sets the same level on every report in the map, in place.
	 */
	private static void applyReportLevel( TreeMap<String, ReportTemplate> reports, ReportLevelTypesConfig.Enum level )
	{
		Iterator<String> keyIt = reports.keySet().iterator();
		while( keyIt.hasNext() )
		{
			String key = keyIt.next();
			reports.get( key ).setReportLevel( level );
		}
	}

	/**
	 * Sets the same scope on every report in the map, in place.
	 */
	private static void applyScope( TreeMap<String, ReportTemplate> reports, ScopeTypeConfig.Enum s )
	{
		Iterator<String> keyIt = reports.keySet().iterator();
		while( keyIt.hasNext() )
		{
			String key = keyIt.next();
			reports.get( key ).setScope( s );
		}
	}

	/**
	 * Drops the cached entry for the project. A composite project then only has each report
	 * refreshed from disk and is left uncached, so the next getReportsForProject rebuilds the
	 * entry. Any other project gets its entry rebuilt at once from its current report list.
	 */
	public void updateProjectReports( Project project )
	{
		projectReportsCache.remove( project.getName() );

		if( ( ( WsdlProjectPro )project ).isComposite() )
		{
			for( ReportTemplate r : ( ( WsdlProjectPro )project ).getReports() )
			{
				sync( r );
			}
			return;
		}

		TreeMap<String, ReportTemplate> projReports = new TreeMap<String, ReportTemplate>();
		List<ReportTemplate> textpl = ( ( WsdlProjectPro )project ).getReports();

		for( ReportTemplate r : textpl )
		{
			if( r.getName() != null )
			{
				projReports.put( r.getName(), r );
			}
		}
		projectReportsCache.put( project.getName(), projReports );
	}

	/**
	 * Returns the project's main reports followed by the global main reports.
	 * 
	 * @param p
	 * @return ArrayList of ReportTemplate
	 */
	public ArrayList<ReportTemplate> getReportsListForProject( WsdlProjectPro p )
	{

		// Project main reports come first, in name order, followed by the global main reports in
		// name order; the same name can therefore appear twice.
		ArrayList<ReportTemplate> mainReports = getReportsListJustForProject( p );

		for( ReportTemplate r : globalReports.values() )
		{
			if( ReportLevelTypesConfig.MAINREPORT.equals( r.getReportLevel() ) )
			{
				mainReports.add( r );
			}
		}
		return mainReports;

	}

	/**
	 * Filters the cached project map down to MAINREPORT entries, filling the cache first if
	 * needed.
	 */
	public ArrayList<ReportTemplate> getReportsListJustForProject( WsdlProjectPro p )
	{
		ArrayList<ReportTemplate> mainReports = new ArrayList<ReportTemplate>();
		TreeMap<String, ReportTemplate> tpl = getReportsForProject( p );
		for( String s : tpl.keySet() )
		{
			ReportTemplate r = tpl.get( s );
			if( ReportLevelTypesConfig.MAINREPORT.equals( r.getReportLevel() ) )
			{
				mainReports.add( r );
			}
		}
		return mainReports;
	}

	/**
	 * Returns the project's sub reports followed by the global sub reports.
	 * 
	 * @param p
	 * @return ArrayList of ReportTemplate
	 */
	public ArrayList<ReportTemplate> getSubReportsListForProject( WsdlProjectPro p )
	{

		// The project sub reports come first; the global ones are checked for SUBREPORT level
		// again before they are appended.
		ArrayList<ReportTemplate> mainReports = getSubReportsListJustForProject( p );

		for( ReportTemplate r : globalSubReports.values() )
		{
			if( ReportLevelTypesConfig.SUBREPORT.equals( r.getReportLevel() ) )
			{
				mainReports.add( r );
			}
		}
		return mainReports;

	}

	/**
	 * Filters the cached project map down to SUBREPORT entries, filling the cache first if needed.
	 */
	public ArrayList<ReportTemplate> getSubReportsListJustForProject( WsdlProjectPro p )
	{
		ArrayList<ReportTemplate> mainReports = new ArrayList<ReportTemplate>();
		TreeMap<String, ReportTemplate> tpl = getReportsForProject( p );
		for( String s : tpl.keySet() )
		{
			ReportTemplate r = tpl.get( s );
			if( ReportLevelTypesConfig.SUBREPORT.equals( r.getReportLevel() ) )
			{
				mainReports.add( r );
			}
		}
		return mainReports;
	}

	/**
	 * Reloads the template text from its file only when the path was recorded by loadJrxmlReports
	 * or an earlier sync, the file exists, and its modification time is later than the recorded
	 * one. Any failure is printed and the report keeps its old data.
	 */
	public void sync( ReportTemplate report )
	{
		if( StringUtils.hasContent( report.getPath() ) )
		{
			File f = new File( report.getPath() );
			if( f != null && f.exists() && reportLastModified.containsKey( f.getAbsolutePath() ) )
			{

				if( f.lastModified() > reportLastModified.get( f.getAbsolutePath() ) )
				{
					try
					{
						BufferedReader r = new BufferedReader( new FileReader( f ) );
						StringBuffer sb = new StringBuffer();
						String line = null;
						while( ( line = r.readLine() ) != null )
						{
							sb.append( line );
						}
						r.close();

						report.setData( XmlUtils.prettyPrintXml( sb.toString() ) );
						// Recording the new time stops the same change from being read again on
						// the next sync.
						reportLastModified.put( f.getAbsolutePath(), f.lastModified() );
						System.out.println( "Updated report template from [" + f.getAbsolutePath() + "]" );
					}
					catch( Exception e )
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Returns the project's own template configs, when it has a template list, followed by every
	 * global template in name order. Duplicate names are kept.
	 */
	public List<XmlTemplatesTypeConfig> getTemplateListForProject( ModelItem item )
	{
		List<XmlTemplatesTypeConfig> result = new ArrayList<XmlTemplatesTypeConfig>();
		// The owning project of the item must be a WsdlProjectPro for this cast to succeed.
		WsdlProjectPro project = ( WsdlProjectPro )ModelSupport.getModelItemProject( item );
		if( project.getXmlTemplatesList() != null )
		{
			result.addAll( project.getXmlTemplatesList().getTemplatesList() );
		}

		for( XmlTemplateInterface xti : xmlTemplates.values() )
		{
			result.add( xti.getConfig() );
		}

		return result;
	}

	/**
	 * Checks global main reports first, then the cached map of this project, which holds both main
	 * and sub reports. The project's cache entry must already exist, because the result of get is
	 * used directly.
	 */
	public boolean haveReportWithName( String name, WsdlProjectPro project )
	{
		if( globalReports.containsKey( name ) )
		{
			return true;
		}
		else if( projectReportsCache.get( project.getName() ).containsKey( name ) )// check
																					// if
																					// exists
																					// just
																					// within
																					// project
		{
			return true;
		}
		return false;
	}

	/**
	 * Same lookup as haveReportWithName, but against the global sub reports, and with the same
	 * need for a filled project cache entry.
	 */
	public boolean haveSubReportWithName( String name, WsdlProjectPro project )
	{
		if( globalSubReports.containsKey( name ) )
		{
			return true;
		}
		else if( projectReportsCache.get( project.getName() ).containsKey( name ) )// check
																					// if
																					// exists
																					// just
																					// within
																					// project
		{
			return true;
		}
		return false;
	}

	/**
	 * Starts from all global sub reports and then adds the project's SUBREPORT entries, so a
	 * project sub report replaces a global one with the same name. The project must already have a
	 * cache entry.
	 */
	public TreeMap<String, ReportTemplate> getSubReportsForProject( WsdlProjectPro project )
	{
		TreeMap<String, ReportTemplate> list = new TreeMap<String, ReportTemplate>();
		list.putAll( globalSubReports );
		TreeMap<String, ReportTemplate> projectRepMap = projectReportsCache.get( project.getName() );
		Iterator<String> it = projectRepMap.keySet().iterator();
		while( it.hasNext() )
		{
			String key = it.next();
			ReportTemplate rep = projectRepMap.get( key );
			if( ReportLevelTypesConfig.SUBREPORT.equals( rep.getReportLevel() ) )
			{
				list.put( key, rep );
			}

		}
		return list;
	}

	/**
	 * Reads the project's report list directly, bypassing the cache; for a duplicated name the
	 * last SUBREPORT in the list wins.
	 */
	public TreeMap<String, ReportTemplate> getJustSubReportsForProject( WsdlProjectPro project )
	{
		TreeMap<String, ReportTemplate> list = new TreeMap<String, ReportTemplate>();
		List<ReportTemplate> reportList = project.getReports();
		Iterator<ReportTemplate> it = reportList.iterator();
		while( it.hasNext() )
		{
			ReportTemplate repTemplate = it.next();
			if( ReportLevelTypesConfig.SUBREPORT.equals( repTemplate.getReportLevel() ) )
			{
				list.put( repTemplate.getName(), repTemplate );
			}
		}

		return list;
	}

	/**
	 * Empties every map and reloads from disk with the current JRCodeTemplates setting. Project
	 * maps are rebuilt on their next request.
	 */
	public void reloadAll()
	{
		globalReports.clear();
		globalSubReports.clear();
		projectReportsCache.clear();
		xmlTemplates.clear();
		loadReports();

	}

	// ----save of jrxml and config together
	public void saveReport( ReportTemplate report ) throws IOException
	{
		try
		{
			// Works on a copy, so clearing the data before the config is written leaves the
			// caller's report unchanged.
			ReportTemplate reportCopy = new ReportTemplate( report );

			File jrxmlWriteFile = new File( reportCopy.getPath() );
			// The config file sits next to the report, with ".jrxml" replaced by "-config.xml".
			File configWriteFile = new File( reportCopy.getPath().replace( ".jrxml", "-config.xml" ) );

			// If either file is missing both are written; if both exist they are written only when
			// both are writable; otherwise the problem is only logged and nothing is written.
			if( !jrxmlWriteFile.exists() || !configWriteFile.exists() )
			{
				FileWriter fw;
				String jrData = reportCopy.getData();
				fw = new FileWriter( jrxmlWriteFile );
				fw.write( jrData );
				fw.close();

				// Clearing the data keeps the report body out of the config file, since the body
				// is already in the .jrxml.
				reportCopy.setData( null );
				XmlOptions opt = new XmlOptions();
				opt.setSavePrettyPrint();
				opt.setDocumentType( ReportTemplateDocumentConfig.type );
				FileWriter configFW = new FileWriter( configWriteFile );
				try
				{
					ReportTemplateDocumentConfig config = ReportTemplateDocumentConfig.Factory.newInstance();

					config.setReportTemplate( reportCopy.getConfig() );
					config.save( configFW, opt );
				}
				finally
				{
					configFW.close();
				}
			}
			else if( jrxmlWriteFile.canWrite() && configWriteFile.canWrite() )
			{
				FileWriter fw;
				String jrData = reportCopy.getData();
				fw = new FileWriter( jrxmlWriteFile );
				fw.write( jrData );
				fw.close();

				reportCopy.setData( null );
				XmlOptions opt = new XmlOptions();
				opt.setSavePrettyPrint();
				opt.setDocumentType( ReportTemplateDocumentConfig.type );
				FileWriter configFW = new FileWriter( configWriteFile );
				try
				{
					ReportTemplateDocumentConfig config = ReportTemplateDocumentConfig.Factory.newInstance();

					config.setReportTemplate( reportCopy.getConfig() );
					config.save( configFW, opt );
				}
				finally
				{
					configFW.close();
				}
			}
			else
			{
				logger.info( "Problem saving report " + report.getName() );
				logger.info( "Report file(jrxml) or report config file is/are write protected!" );
				logger.info( "Check files:" + reportCopy.getPath() + " and " + configWriteFile.getAbsolutePath() );
			}
		}
		catch( Throwable e )
		{
			// rethrow lets the caught Throwable leave unchanged, checked or not, without this
			// method declaring it.
			throw SoapUIJasperReportManager.<RuntimeException> rethrow( e );
		}
	}

	/**
	 * Creates the report folder structure under the given root directory if it
	 * does not exist.
	 * 
	 * @param rootDir
	 * @return true if the folder structure is in place
	 */
	public boolean createReportFileSystemForCompositeProject( File rootDir )
	{
		boolean success = true;
		File reportsDir = new File( rootDir, "reports" );
		File reportsDirRoot = new File( reportsDir, "reports" );

		File reportProjectDir = new File( reportsDirRoot, "project" );
		File reportTestSuiteDir = new File( reportsDirRoot, "testsuite" );
		File reportInterfaceDir = new File( reportsDirRoot, "interface" );
		File reportMockServiceDir = new File( reportsDirRoot, "mockservice" );
		File reportTestCaseDir = new File( reportsDirRoot, "testcase" );
		File reportLoadTestDir = new File( reportsDirRoot, "loadtest" );
		File reportMonitorDir = new File( reportsDirRoot, "monitor" );
		File reportSecurityTestCaseDir = new File( reportsDirRoot, "security" );

		File subReportsDirRoot = new File( reportsDir, "subreports" );

		File subReportProjectDir = new File( subReportsDirRoot, "project" );
		File subReportTestCaseDir = new File( subReportsDirRoot, "testcase" );
		File subReportLoadTestDir = new File( subReportsDirRoot, "loadtest" );
		File subReportTestSuiteDir = new File( subReportsDirRoot, "testsuite" );
		File subReportCommonDir = new File( subReportsDirRoot, "common" );
		File subReportSecurityDir = new File( subReportsDirRoot, "security" );
		File reportsTemplatesDir = new File( reportsDir, "templates" );

		if( reportsDir.exists() )
		{
			if( reportsDirRoot.exists() )
			{
				// stops at the first directory that cannot be created
				success &= ensureDirectory( reportProjectDir, "Report file system creation failed: "
						+ "directory for project mainreports not created" )
						&& ensureDirectory( reportInterfaceDir, "Report file system creation failed: "
								+ "directory for interface mainreports not created" )
						&& ensureDirectory( reportTestSuiteDir, "Report file system creation failed: "
								+ "directory for test suites mainreports not created" )
						&& ensureDirectory( reportMockServiceDir, "Report file system creation failed: "
								+ "directory for mock service mainreports not created" )
						&& ensureDirectory( reportMonitorDir, "Report file system creation failed: "
								+ "directory for monitor mainreports not created" )
						&& ensureDirectory( reportLoadTestDir, "Report file system creation failed: "
								+ "directory for load test mainreports not created" )
						&& ensureDirectory( reportTestCaseDir, "Report file system creation failed: "
								+ "directory for test cases mainreports not created" )
						&& ensureDirectory( reportSecurityTestCaseDir, "Report file system creation failed: "
								+ "directory for test cases mainreports not created" );
			}
			else
			{
				// When the main-report root is new, its children are created in one short-circuit
				// chain; the first failed mkdir stops the chain and leaves the folders made so
				// far.
				if( reportsDirRoot.mkdir() && reportProjectDir.mkdir() && reportInterfaceDir.mkdir()
						&& reportTestSuiteDir.mkdir() && reportMockServiceDir.mkdir() && reportMonitorDir.mkdir()
						&& reportLoadTestDir.mkdir() && reportTestCaseDir.mkdir() && reportSecurityTestCaseDir.mkdir() )
				{
					logger.info( "Report file system created: directories for storing mainreports." );
				}
				else
				{
					logger.error( "Report file system creation failed: " + "directories for mainreports not created" );
					success = false;
				}
			}

			if( subReportsDirRoot.exists() )
			{
				// Because of the short-circuit &&, later folders are not attempted once one fails,
				// and success becomes false.
				success &= ensureDirectory( subReportProjectDir, "Report file system creation failed: "
						+ "directory for project sub reports not created" )
						&& ensureDirectory( subReportTestCaseDir, "Report file system creation failed: "
								+ "directory for test case sub reports not created" )
						&& ensureDirectory( subReportLoadTestDir, "Report file system creation failed: "
								+ "directory for load test sub reports not created" )
						&& ensureDirectory( subReportTestSuiteDir, "Report file system creation failed: "
								+ "directory for test suite sub reports not created" )
						&& ensureDirectory( subReportCommonDir, "Report file system creation failed: "
								+ "directory for common sub reports not created" )
						&& ensureDirectory( subReportSecurityDir, "Report file system creation failed: "
								+ "directory for test cases mainreports not created" );
			}
			else
			{
				if( subReportsDirRoot.mkdir() && subReportLoadTestDir.mkdir() && subReportProjectDir.mkdir()
						&& subReportTestCaseDir.mkdir() && subReportTestSuiteDir.mkdir() && subReportCommonDir.mkdir()
						&& subReportSecurityDir.mkdir() )
				{
					logger.info( "Report file system created: directories for storing sub reports." );
				}
				else
				{
					logger.error( "Report file system creation failed: " + "directories for sub reports not created" );
					success = false;
				}
			}

			if( !reportsTemplatesDir.exists() )
			{
				if( reportsTemplatesDir.mkdir() )
				{
					logger.info( "Report file system created: directories for storing templates." );
				}
				else
				{
					logger.error( "Report file system creation failed: " + "directories for templates not created" );
					success = false;
				}
			}
		}
		else
		{
			// With no reports folder at all, the whole tree is created in one chain; only this
			// path also shows an error dialog when it fails.
			if( reportsDir.mkdir() && reportsDirRoot.mkdir() && reportProjectDir.mkdir() && reportInterfaceDir.mkdir()
					&& reportTestSuiteDir.mkdir() && reportMockServiceDir.mkdir() && reportMonitorDir.mkdir()
					&& reportLoadTestDir.mkdir() && reportTestCaseDir.mkdir() && reportSecurityTestCaseDir.mkdir()
					&& subReportsDirRoot.mkdir() && subReportLoadTestDir.mkdir() && subReportProjectDir.mkdir()
					&& subReportTestCaseDir.mkdir() && subReportTestSuiteDir.mkdir() && subReportCommonDir.mkdir() 
					&& subReportSecurityDir.mkdir() && reportsTemplatesDir.mkdir() )
			{
				logger.info( "Reporting file system created." );
			}
			else
			{
				UISupport.showErrorMessage( "File System for reports could not be created." );
				logger.error( "File System for reports could not be created." );
				success = false;
			}
		}
		return success;
	}

	/**
	 * Returns true when the directory already exists or mkdir creates it; mkdir makes only the
	 * last path element, so the parent must already exist.
	 */
	private boolean ensureDirectory( File directory, String errorMessage )
	{
		if( !directory.exists() && !directory.mkdir() )
		{
			logger.error( errorMessage );
			return false;
		}

		return true;
	}

	/**
	 * Writes a project's reports, templates and reporting settings into the composite folder
	 * layout under rootDir/reports. Any failure leaves through rethrow unchanged.
	 */
	public void saveCompositeReports( WsdlProjectPro project, File rootDir )
	{
		try
		{
			File compositeProjectFolder = rootDir;
			File reportsDir = new File( compositeProjectFolder, "reports" );
			File reportsTemplatesDir = new File( reportsDir, "templates" );

			TreeMap<String, ReportTemplate> projectReports = getReportsForProject( project );
			if( projectReports != null )
			{
				for( ReportTemplate r : projectReports.values() )
				{
					// if composite save project reports
					placeCompositeReport( compositeProjectFolder.getAbsolutePath(), r );
				}
			}

			for( XmlTemplate t : project.getReporting().getXmlTemplates() )
			{
				// The template's own path is rewritten to reports/templates/<name>.xml before the
				// write check.
				t.setPath( new File( reportsTemplatesDir, t.getName() + ".xml" ).getAbsolutePath() );
				File xmlFile = new File( t.getPath() );
				if( xmlFile.canWrite() )
				{
					FileWriter fw;
					String templateData = t.getValue();
					fw = new FileWriter( xmlFile );
					fw.write( templateData );
					fw.close();
				}
				else
				{
					logger.info( "Problem[ write protected ] saving template " + t.getName() + " to file [ "
							+ xmlFile.getAbsolutePath() + " ]" );
				}
			}

			// Works on a copy of the reporting config, so removing the template lists below does
			// not change the project.
			ReportingTypeConfig rep = ( ReportingTypeConfig )project.getReporting().getConfig().copy();
			File settingsXml = new File( reportsDir, "settings.xml" );
			if( settingsXml.canWrite() )
			{
				// The templates and report templates are left out of settings.xml because they are
				// stored as separate files.
				rep.setXmlTemplates( null );
				rep.setReportTemplatesArray( null );
				FileWriter fw;
				String templateData = rep.xmlText();
				fw = new FileWriter( settingsXml );
				fw.write( templateData );
				fw.close();
			}
			else
			{
				logger.info( "Problem saving[ write protected ] report settings file[ " + settingsXml.getAbsolutePath()
						+ " ]" );
			}
		}
		catch( Throwable e )
		{
			throw SoapUIJasperReportManager.<RuntimeException> rethrow( e );
		}
	}

	/**
	 * Rebuilds the project's reporting config from the composite folder. Nothing happens unless
	 * reports/settings.xml exists. Main reports are typed by folder, while sub reports keep their
	 * config type; all are keyed by name, so a later folder overrides an earlier one with the same
	 * name.
	 */
	public void loadCompositeReportsAndTemplates( WsdlProjectPro project, ProjectConfig config )
	{
		File compositeRoot = new File( project.getPath() );
		File reportsDir = new File( compositeRoot, "reports" );
		File reportsConfig = new File( reportsDir, "settings.xml" );

		if( !reportsConfig.exists() )
		{
			return;
		}

		TreeMap<String, ReportTemplate> compositeReports = new TreeMap<String, ReportTemplate>();

		File reportsRoot = new File( reportsDir, "reports" );

		File reportProjectDir = new File( reportsRoot, "project" );
		File reportTestSuiteDir = new File( reportsRoot, "testsuite" );
		File reportInterfaceDir = new File( reportsRoot, "interface" );
		File reportMockServiceDir = new File( reportsRoot, "mockservice" );
		File reportTestCaseDir = new File( reportsRoot, "testcase" );
		File reportLoadTestDir = new File( reportsRoot, "loadtest" );
		File reportMonitorDir = new File( reportsRoot, "monitor" );
		File reportCommonDir = new File( reportsRoot, "common" );
		File reportSecurityCaseDir = new File( reportsRoot, "security" );

		compositeReports.putAll( loadReportsOfType( reportProjectDir, ReportTypeConfig.PROJECT ) );
		compositeReports.putAll( loadReportsOfType( reportInterfaceDir, ReportTypeConfig.INTERFACE ) );
		compositeReports.putAll( loadReportsOfType( reportTestSuiteDir, ReportTypeConfig.TESTSUITE ) );
		compositeReports.putAll( loadReportsOfType( reportTestCaseDir, ReportTypeConfig.TESTCASE ) );
		compositeReports.putAll( loadReportsOfType( reportLoadTestDir, ReportTypeConfig.LOADTEST ) );
		compositeReports.putAll( loadReportsOfType( reportMockServiceDir, ReportTypeConfig.MOCKSERVICE ) );
		compositeReports.putAll( loadReportsOfType( reportMonitorDir, ReportTypeConfig.MONITOR ) );
		compositeReports.putAll( loadReportsOfType( reportCommonDir, ReportTypeConfig.COMMON ) );
		compositeReports.putAll( loadReportsOfType( reportSecurityCaseDir, ReportTypeConfig.SECURITYTESTCASE ) );

		File reportSubReportsRoot = new File( reportsDir, "subreports" );

		File reportProjectSubReportDir = new File( reportSubReportsRoot, "project" );
		File reportTestCaseSubReportDir = new File( reportSubReportsRoot, "testcase" );
		File reportLoadTestSubReportDir = new File( reportSubReportsRoot, "loadtest" );
		File reportTestSuiteSubReportDir = new File( reportSubReportsRoot, "testsuite" );
		File reportCommonSubReportDir = new File( reportSubReportsRoot, "common" );
		File reportSecuritySubReportDir = new File( reportSubReportsRoot, "security" );
		
		compositeReports.putAll( loadJrxmlReports( reportProjectSubReportDir ) );
		compositeReports.putAll( loadJrxmlReports( reportTestCaseSubReportDir ) );
		compositeReports.putAll( loadJrxmlReports( reportLoadTestSubReportDir ) );
		compositeReports.putAll( loadJrxmlReports( reportTestSuiteSubReportDir ) );
		compositeReports.putAll( loadJrxmlReports( reportCommonSubReportDir ) );
		compositeReports.putAll( loadJrxmlReports( reportSecuritySubReportDir ) );

		ReportingTypeConfig reporting;
		try
		{
			// Parse failures leave through rethrow as the original exception.
			reporting = ReportingTypeConfig.Factory.parse( reportsConfig );
		}
		catch( XmlException | IOException e )
		{
			throw SoapUIJasperReportManager.<RuntimeException> rethrow( e );
		}

		// Each loaded report's config is appended to the parsed settings, followed by each
		// template from reports/templates, and the result replaces the reporting section of the
		// given config.
		for( ReportTemplate r : compositeReports.values() )
		{
			reporting.addNewReportTemplates().set( r.getConfig() );
		}

		for( XmlTemplate t : readProjectXmlTemplates( reportsDir ) )
		{
			reporting.getXmlTemplates().addNewTemplates().set( t.getConfig() );
		}
		config.setReporting( reporting );

	}

	/**
	 * Reads each .xml in reportsDir/templates as a PROJECT-scoped template, in the same way as
	 * loadXmlTemplates, but returns them as a list instead of adding them to the global map. A
	 * read failure leaves that template's value unset.
	 */
	private ArrayList<XmlTemplate> readProjectXmlTemplates( File reportsDir )
	{
		File templatesDir = new File( reportsDir, "templates" );
		ArrayList<XmlTemplate> list = new ArrayList<XmlTemplate>();
		if( templatesDir.exists() && templatesDir.isDirectory() )
		{
			File[] listOfFiles = templatesDir.listFiles( new FilenameFilter() {

				public boolean accept( File dir, String name )
				{
					if( name.endsWith( ".xml" ) )
					{
						return true;
					}
					return false;
				}
			} );
			if( listOfFiles != null )
			{
				for( File f : listOfFiles )
				{
					XmlTemplate xmlTemplate = new XmlTemplate();
					xmlTemplate.setPath( f.getAbsolutePath() );
					xmlTemplate.setName( f.getName().replace( ".xml", "" ) );
					xmlTemplate.setScope( ScopeTypeConfig.PROJECT );
					try
					{
						StringBuffer sbText = new StringBuffer();
						BufferedReader reader = new BufferedReader( new FileReader( f ) );
						String line = null;
						while( ( line = reader.readLine() ) != null )
						{
							sbText.append( line + '\n' );
						}
						reader.close();
						xmlTemplate.setValue( XmlUtils.prettyPrintXml( sbText.toString() ) );
					}
					catch( FileNotFoundException e )
					{
						e.printStackTrace();
					}
					catch( IOException e )
					{
						e.printStackTrace();
					}

					list.add( xmlTemplate );
				}
			}
		}

		return list;
	}

	/**
	 * Drops the cached reports for the project with this name; the next lookup rebuilds them.
	 */
	public void removeProjectReports( String name )
	{
		projectReportsCache.remove( name );
	}

	/**
	 * Returns the soapui.home/reports root, which is the parent of both the reports and subreports
	 * folders.
	 */
	public String getReportsPath()
	{
		return defaultReportsDir.getAbsolutePath();
	}

	/**
	 * Recomputes the template's file path under projectRoot/reports from its level and type, then
	 * deletes that .jrxml and its -config.xml partner when present. A null template is ignored.
	 * The template's path is changed as a side effect.
	 */
	public void deleteCompositeReport( ReportTemplate template, String projectRoot )
	{
		if( template == null )
		{
			return;
		}
		if( ReportLevelTypesConfig.MAINREPORT.equals( template.getReportLevel() ) )
		{
			setMainReportPath( template, new File( projectRoot, "reports" ) );
		}
		if( ReportLevelTypesConfig.SUBREPORT.equals( template.getReportLevel() ) )
		{
			setSubReportPath( template, new File( projectRoot, "reports" ) );
		}
		File f = new File( template.getPath() );
		if( f != null && f.exists() )
		{
			f.delete();
		}
		File config = new File( f.getAbsolutePath().replace( ".jrxml", "-config.xml" ) );
		if( config != null && config.exists() )
		{
			config.delete();
		}
	}

	/**
	 * For composite projects, removes the files of the previous version and writes the new one at
	 * the path its level and type give. Write errors are printed, not thrown.
	 */
	public void fixCompositeReport( WsdlProjectPro p, ReportTemplate template, ReportTemplate previousTemplate )
	{
		if( !p.isComposite() )
		{
			return;
		}
		deleteCompositeReport( previousTemplate, p.getPath() );
		try
		{
			placeCompositeReport( p.getPath(), template );
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * The path must be set before saveReport, because saveReport writes to the report's current
	 * path.
	 */
	private void placeCompositeReport( String compositeFolder, ReportTemplate r ) throws IOException
	{
		File reportsDir = new File( compositeFolder, "reports" );
		if( ReportLevelTypesConfig.MAINREPORT.equals( r.getReportLevel() ) )
		{
			setMainReportPath( r, reportsDir );
		}
		if( ReportLevelTypesConfig.SUBREPORT.equals( r.getReportLevel() ) )
		{
			setSubReportPath( r, reportsDir );
		}

		saveReport( r );
	}

	/**
	 * Picks the subreports folder from the integer value of the report type; for example, a report
	 * named Totals whose type value is 3 gets reports/subreports/testcase/Totals.jrxml. Values
	 * without a case leave the path as it was.
	 */
	private static void setSubReportPath( ReportTemplate r, File reportsDir )
	{
		File reportsRoot = new File( reportsDir, "subreports" );
		File reportProjectDir = new File( reportsRoot, "project" );
		File reportTestCaseDir = new File( reportsRoot, "testcase" );
		File reportLoadTestDir = new File( reportsRoot, "loadtest" );
		File reportTestSuiteDir = new File( reportsRoot, "testsuite" );
		File reportCommonDir = new File( reportsRoot, "common" );
		File reportSecurityCaseDir = new File( reportsRoot, "security" );
		
		switch( r.getReportType().intValue() )
		{
			case 1 :
				r.setPath( new File( reportProjectDir, r.getName() + ".jrxml" ).getAbsolutePath() );
				break;

			case 2 :
				r.setPath( new File( reportTestSuiteDir, r.getName() + ".jrxml" ).getAbsolutePath() );
				break;

			case 3 :
				r.setPath( new File( reportTestCaseDir, r.getName() + ".jrxml" ).getAbsolutePath() );
				break;

			case 4 :
				r.setPath( new File( reportLoadTestDir, r.getName() + ".jrxml" ).getAbsolutePath() );
				break;

			case 10 :
				r.setPath( new File( reportCommonDir, r.getName() + ".jrxml" ).getAbsolutePath() );
				break;

			case 11 :
				r.setPath( new File( reportSecurityCaseDir, r.getName() + ".jrxml" ).getAbsolutePath() );
				break;
			default :
				break;
		}
	}

	/**
	 * Same mapping as setSubReportPath but under reports/reports, with extra cases for the
	 * monitor, mock service and interface folders; for example, value 8 with name Api gives
	 * reports/reports/interface/Api.jrxml.
	 */
	private static void setMainReportPath( ReportTemplate r, File reportsDir )
	{
		File reportsRoot = new File( reportsDir, "reports" );
		File reportProjectDir = new File( reportsRoot, "project" );
		File reportTestSuiteDir = new File( reportsRoot, "testsuite" );
		File reportInterfaceDir = new File( reportsRoot, "interface" );
		File reportMockServiceDir = new File( reportsRoot, "mockservice" );
		File reportTestCaseDir = new File( reportsRoot, "testcase" );
		File reportLoadTestDir = new File( reportsRoot, "loadtest" );
		File reportMonitorDir = new File( reportsRoot, "monitor" );
		File reportCommonDir = new File( reportsRoot, "common" );
		File reportSecurityCaseDir = new File( reportsRoot, "security" );
		
		switch( r.getReportType().intValue() )
		{
			case 1 :
				r.setPath( new File( reportProjectDir, r.getName() + ".jrxml" ).getAbsolutePath() );
				break;

			case 2 :
				r.setPath( new File( reportTestSuiteDir, r.getName() + ".jrxml" ).getAbsolutePath() );
				break;

			case 3 :
				r.setPath( new File( reportTestCaseDir, r.getName() + ".jrxml" ).getAbsolutePath() );
				break;

			case 4 :
				r.setPath( new File( reportLoadTestDir, r.getName() + ".jrxml" ).getAbsolutePath() );
				break;

			case 6 :
				r.setPath( new File( reportMonitorDir, r.getName() + ".jrxml" ).getAbsolutePath() );
				break;

			case 7 :
				r.setPath( new File( reportMockServiceDir, r.getName() + ".jrxml" ).getAbsolutePath() );
				break;

			case 8 :
				r.setPath( new File( reportInterfaceDir, r.getName() + ".jrxml" ).getAbsolutePath() );
				break;

			case 10 :
				r.setPath( new File( reportCommonDir, r.getName() + ".jrxml" ).getAbsolutePath() );
				break;

			case 11 :
				r.setPath( new File( reportSecurityCaseDir, r.getName() + ".jrxml" ).getAbsolutePath() );
				break;

			default :
				break;
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
	{
		// The cast to T is erased and so performs no check at run time; the original Throwable is
		// thrown as is. The return type only lets callers write "throw rethrow(e)".
		throw ( T )thrown;
	}
}
