/*
 * Writes a project as a directory tree and reads such a tree back as one project XML stream.
 * saveSplitProject works on a copy of the project document. It gives each interface, test suite
 * and mock service its own subdirectory with one XML file per operation, test case or mock
 * operation. It also writes a settings.xml at each level holding that level's config with its
 * child arrays cleared, and element.order files that record sequence. Writes are skipped when the
 * parsed file text already equals the new text, and timestamps recorded through
 * setCompositeTimestamps let confirmOverwrite detect edits made on disk since the last save. load
 * and buildCompositeXml walk the tree recursively, using sortFilesByOrder to rebuild the original
 * order. The remaining public helpers save or load a single element by building its path from
 * element names.
 */
package com.eviware.soapui.impl.support.loadsave;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.config.MockOperationConfig;
import com.eviware.soapui.config.MockOperationDocumentConfig;
import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.config.OperationConfig;
import com.eviware.soapui.config.OperationDocumentConfig;
import com.eviware.soapui.config.RestServiceConfig;
import com.eviware.soapui.config.SoapuiProjectDocumentConfig;
import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.config.TestCaseDocumentConfig;
import com.eviware.soapui.config.TestSuiteConfig;
import com.eviware.soapui.config.WsdlInterfaceConfig;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.settings.XmlBeansSettingsImpl;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.reporting.engine.jasper.SoapUIJasperReportManager;
import com.eviware.soapui.settings.ProjectSettings;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.settings.WsdlSettings;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.namespace.QName;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Saves/Loads Composite project
 */
public class SplitProject
{
	public static final String OPERATION = "operation";

	public static final String INTERFACE = "interface";

	public static final String TEST_CASE = "testCase";

	public static final String TEST_SUITE = "testSuite";

	public static final String MOCK_OPERATION = "mockOperation";

	public static final String MOCK_SERVICE = "mockService";

	/**
	 * Shared logger that records per-file save progress and the parse and I/O errors these methods
	 * log instead of throwing.
	 */
	private static Logger logger = Logger.getLogger( SplitProject.class );

	/**
	 * Saves project in to composite structure.
	 * 
	 * @param project
	 *           project to save
	 * @throws IOException
	 * 
	 */
	public static void saveSplitProject( WsdlProjectPro project ) throws IOException
	{
		// notSaved becomes true whenever an existing target file is write-protected. notSavedFiles
		// maps a label such as "TestCase [name]" to the absolute path, and both feed one dialog at
		// the end; since it is a HashMap keyed by label, two skipped elements with the same label
		// keep only the last path.
		boolean notSaved = false;
		HashMap<String, String> notSavedFiles = new HashMap<String, String>();
		// Collects the normalized name of each interface, test suite and mock service in project
		// order; it becomes the root element.order so loading can restore that order.
		List<String> elements = new ArrayList<String>();

		// The same options serve every save and also produce the text compared in
		// isContentChanged; pretty printing is on only when the global setting asks for it.
		XmlOptions defaultOptions = new XmlOptions();

		if( SoapUI.getSettings().getBoolean( WsdlSettings.PRETTY_PRINT_PROJECT_FILES ) )
			defaultOptions.setSavePrettyPrint();

		String projectPath = project.getPath();
		// All stripping of child arrays and settings below happens on this copy, so the in-memory
		// project document keeps its interfaces, suites and mock services.
		SoapuiProjectDocumentConfig doc = ( SoapuiProjectDocumentConfig )project.getProjectDocument().copy();

		// Clear the project root setting in the copied document
		XmlBeansSettingsImpl tmpProjectSettings = new XmlBeansSettingsImpl( project, null, doc.getSoapuiProject()
				.getSettings() );
		// The project-root setting is removed only from the copy, so the root settings.xml is
		// written without it while the live project keeps its value.
		tmpProjectSettings.clearSetting( ProjectSettings.PROJECT_ROOT );

		// The project path names the root directory; if checkAndCreate fails here or for any child
		// directory below, the method returns at once, skipping every later write and the
		// not-saved dialog.
		File projectRoot = new File( projectPath );
		// make root directory
		if( !CompositeProjectUtils.checkAndCreate( projectPath, projectRoot ) )
			return;
		
		List<Interface> interfaces = project.getInterfaceList();
		// For each interface: a directory, one XML file per operation, then a settings.xml holding
		// the interface config with its operations removed.
		for( Interface itrf : interfaces )
		{

			// save interfaces and interface operations
			elements.add( CompositeProjectUtils.normalizeCompositeFilenames( itrf.getName() ) );
			// The directory uses the same normalized form that was just added to elements, so the
			// element.order entry matches the directory name that sortFilesByOrder looks up on
			// load.
			File interfaceFile = new File( projectRoot, CompositeProjectUtils.normalizeCompositeFilenames( itrf
					.getName() ) );
			if( !CompositeProjectUtils.checkAndCreate( interfaceFile.getAbsolutePath(), interfaceFile ) )
				return;

			// Operations are handled in two parallel branches that differ only in their config
			// type; an operation that is neither a RestResource nor a WsdlOperation writes
			// nothing.
			List<Operation> oplist = itrf.getOperationList();
			for( Operation op : oplist )
			{
				// Operation settings
				File operationFile = new File( interfaceFile, CompositeProjectUtils.normalizeCompositeFilenames( op
						.getName() )
						+ ".xml" );
				if( op instanceof RestResource )
				{
					RestResource operation = ( RestResource )op;
					// An unchanged operation is neither written nor given a new timestamp, so an
					// earlier recorded timestamp stays in force for confirmOverwrite.
					if( isContentChanged( operationFile, operation.getConfig().newCursor()
							.xmlText( defaultOptions ) ) )
					{
						// Only a file that already exists and cannot be written is skipped; a file
						// not yet created passes this check, and the loop goes on with the next
						// operation.
						if( !operationFile.canWrite() & operationFile.exists() )
						{
							logger.info( "Can not write file [ write protected ] " + operationFile.getPath() );
							notSavedFiles.put( "Operation [" + op.getName() + "]", operationFile.getAbsolutePath() );
							notSaved = true;
							continue;
						}
						// confirmOverwrite returns false only when the user declines to overwrite
						// an externally modified file; in that case the file and its timestamp are
						// left untouched.
						if( confirmOverwrite( project, operationFile, op.getName() ) )
						{
							// With the line-break setting on, the XML is first saved to a
							// temporary file in the same directory and then copied line by line by
							// replaceFileContents, which ends each line with the platform
							// separator.
							if( project.getSettings().getBoolean( UISettings.LINEBREAK ) )
							{
								File tempops = File.createTempFile( CompositeProjectUtils
										.normalizeCompositeFilenames( operation.getName() ) + "-tmp", ".xml",
										operationFile.getParentFile() );
								operation.getConfig().newCursor().save( tempops,
										defaultOptions );
								replaceFileContents( operationFile, tempops );
							}
							else
								operation.getConfig().newCursor().save( operationFile,
										defaultOptions );
							logger.info( "Saving operation : " + operationFile.getAbsolutePath() );
							// Records the file's new modification time keyed by the operation name
							// alone; the next save compares the disk time against this value to
							// spot edits made outside the program.
							project.setCompositeTimestamps( op.getName(), operationFile.lastModified() );
						}
					}
					else
						logger.info( "Interface operation [ " + op.getName() + " ] not changed so not saved." );
				}
				else if( op instanceof WsdlOperation )
				{
					// Same steps as the RestResource branch, using the WsdlOperation config.
					WsdlOperation operation = ( WsdlOperation )op;
					if( isContentChanged( operationFile, operation.getConfig().newCursor()
							.xmlText( defaultOptions ) ) )
					{
						if( !operationFile.canWrite() & operationFile.exists() )
						{
							logger.info( "Can not write file [ write protected ] " + operationFile.getPath() );
							notSavedFiles.put( "Operation [" + op.getName() + "]", operationFile.getAbsolutePath() );
							notSaved = true;
							continue;
						}
						if( confirmOverwrite( project, operationFile, op.getName() ) )
						{
							if( project.getSettings().getBoolean( UISettings.LINEBREAK ) )
							{
								File tempops = File.createTempFile( CompositeProjectUtils
										.normalizeCompositeFilenames( operation.getName() ) + "-tmp", ".xml",
										operationFile.getParentFile() );
								operation.getConfig().newCursor()
										.save( tempops, defaultOptions );
								replaceFileContents( operationFile, tempops );
							}
							else
								operation.getConfig().newCursor().save( operationFile,
										defaultOptions );
							logger.info( "Saving operation : " + operationFile.getAbsolutePath() );
							project.setCompositeTimestamps( op.getName(), operationFile.lastModified() );
						}
					}
					else
						logger.info( "Interface operation [ " + op.getName() + " ] not changed so not saved." );
				}

			}
			// Save interface setting.xml
			InterfaceConfig tmpInterfaceConfig = null;
			// Finds this interface's config in the copy by name; the loop does not stop at a
			// match, so the last match wins. Clearing its resource or operation array leaves only
			// interface-level data, because operations already have their own files. Any config
			// that is not a RestServiceConfig is cast to WsdlInterfaceConfig.
			List<InterfaceConfig> interfLisT = doc.getSoapuiProject().getInterfaceList();
			for( InterfaceConfig intf : interfLisT )
			{
				if( intf.getName().equals( itrf.getName() ) )
				{
					tmpInterfaceConfig = intf;
					if( tmpInterfaceConfig instanceof RestServiceConfig )
						( ( RestServiceConfig )tmpInterfaceConfig ).setResourceArray( null );
					else
						( ( WsdlInterfaceConfig )tmpInterfaceConfig ).setOperationArray( null );
				}
			}

			File interfSettingFile = new File( interfaceFile.getAbsoluteFile() + File.separator + "settings.xml" );
			// An existing settings.xml goes through the change and write-protection checks, while
			// a missing one is written at once; settings files never pass through confirmOverwrite
			// or get a timestamp.
			if( interfSettingFile.exists() )
			{
				if( isContentChanged( interfSettingFile, tmpInterfaceConfig.newCursor().xmlText( defaultOptions ) ) )
				{
					if( !interfSettingFile.canWrite() )
					{

						logger.info( "Can not write file [ write protected ] " + interfSettingFile.getPath() );
						notSavedFiles.put( "Intefrace settings [" + tmpInterfaceConfig.getName() + "]",
								interfSettingFile.getAbsolutePath() );
						notSaved = true;
						// Skipping a write-protected interface settings file moves straight on to
						// the next interface.
						continue;
					}
					if( project.getSettings().getBoolean( UISettings.LINEBREAK ) )
					{
						File tempsetting = File.createTempFile( CompositeProjectUtils
								.normalizeCompositeFilenames( tmpInterfaceConfig.getName() ) + "-tmp", ".xml",
								interfSettingFile.getParentFile() );
						tmpInterfaceConfig.newCursor().save( tempsetting, defaultOptions );
						replaceFileContents( interfSettingFile, tempsetting );
					}
					else
						tmpInterfaceConfig.newCursor().save( interfSettingFile, defaultOptions );
					logger.info( "Saving Interface settings : " + interfSettingFile.getAbsolutePath() );
				}
				else
					logger.info( "Interface settings [ " + tmpInterfaceConfig.getName() + " ] not changed so not saved." );
			}
			else
			{
				// First save of this interface's settings: no comparison is possible, so the file
				// is always written.
				if( project.getSettings().getBoolean( UISettings.LINEBREAK ) )
				{
					File tempsetting = File.createTempFile( CompositeProjectUtils
							.normalizeCompositeFilenames( tmpInterfaceConfig.getName() ) + "-tmp", ".xml",
							interfSettingFile.getParentFile() );
					tmpInterfaceConfig.newCursor().save( tempsetting, defaultOptions );
					replaceFileContents( interfSettingFile, tempsetting );
				}
				else
					tmpInterfaceConfig.newCursor().save( interfSettingFile, defaultOptions );
				logger.info( "Saving Interface settings : " + interfSettingFile.getAbsolutePath() );
			}
		}

		// For each suite: a directory named by StringUtils.createFileName with '-', while the
		// entry added to elements uses normalizeCompositeFilenames. Then come one file per test
		// case, the suite's element.order, and its settings.xml.
		List<TestSuite> testSuites = project.getTestSuiteList();
		for( TestSuite testsuite : testSuites )
		{
			// Save testSuites and testCases
			elements.add( CompositeProjectUtils.normalizeCompositeFilenames( testsuite.getName() ) );
			File testSuiteFile = new File( projectRoot, StringUtils.createFileName( testsuite.getName(), '-' ) );
			if( !CompositeProjectUtils.checkAndCreate( testSuiteFile.getAbsolutePath(), testSuiteFile ) )
				return;

			// Holds the file names of the test cases, including ".xml", in suite order. Each name
			// is added before the change check, so unchanged or skipped test cases still keep
			// their place in the order file.
			List<String> testCasesList = new ArrayList<String>();
			List<TestCase> testCases = testsuite.getTestCaseList();
			for( TestCase testcase : testCases )
			{
				// Every test case is expected to be a WsdlTestCase, because its config is taken
				// from that type.
				TestCaseConfig testCaseconfig = ( ( WsdlTestCase )testcase ).getConfig();
				File testCaseFile = new File( testSuiteFile, CompositeProjectUtils.normalizeCompositeFilenames( testcase
						.getName() )
						+ ".xml" );
				testCasesList.add( testCaseFile.getName() );

				if( isContentChanged( testCaseFile, testCaseconfig.newCursor().xmlText( defaultOptions ) ) )
				{
					// An existing read-only test case file is recorded and skipped; the next test
					// case is tried.
					if( !testCaseFile.canWrite() & testCaseFile.exists() )
					{
						logger.info( "Can not write file [ write protected ] " + testCaseFile.getPath() );
						notSavedFiles.put( "TestCase [" + testCaseconfig.getName() + "]", testCaseFile.getAbsolutePath() );
						notSaved = true;
						continue;
					}
					if( confirmOverwrite( project, testCaseFile, testcase.getName() ) )
					{
						if( project.getSettings().getBoolean( UISettings.LINEBREAK ) )
						{
							File temptestCase = File.createTempFile( CompositeProjectUtils
									.normalizeCompositeFilenames( testCaseconfig.getName() ) + "-tmp", ".xml",
									testCaseFile.getParentFile() );
							testCaseconfig.newCursor().save( temptestCase, defaultOptions );
							replaceFileContents( testCaseFile, temptestCase );
						}
						else
							testCaseconfig.newCursor().save( testCaseFile, defaultOptions );
						logger.info( "Saving TestCase : " + testcase.getName() + " to file:"
								+ testCaseFile.getAbsolutePath() );
						// Timestamp keyed by test case name, read back by confirmOverwrite on the
						// next save.
						project.setCompositeTimestamps( testcase.getName(), testCaseFile.lastModified() );
					}
				}
				else
					logger.info( "Test case [ " + testcase.getName() + " ] not changed so not saved." );
			}

			// Save test case order
			saveElementOrder( testCasesList, testSuiteFile );
			// The suite's element.order has just been rewritten on every save, whether or not any
			// test case changed.
			TestSuiteConfig tmpTestSuiteConfig = null;
			// Save TestSuite Setting
			List<TestSuiteConfig> testSuiteList = doc.getSoapuiProject().getTestSuiteList();

			// Looks up the suite config in the copy by name; without a break, the last config with
			// a matching name is used.
			for( TestSuiteConfig testSuiteConfig : testSuiteList )
			{
				if( testSuiteConfig.getName().equals( testsuite.getName() ) )
				{
					tmpTestSuiteConfig = testSuiteConfig;
				}
			}
			// Removing the test cases from the copy leaves only suite-level data for settings.xml.
			tmpTestSuiteConfig.setTestCaseArray( null );
			File tmpTestSuiteSetting = new File( testSuiteFile.getAbsoluteFile() + File.separator + "settings.xml" );
			if( tmpTestSuiteSetting.exists() )
			{
				if( isContentChanged( tmpTestSuiteSetting, tmpTestSuiteConfig.newCursor().xmlText( defaultOptions ) ) )
				{
					if( !tmpTestSuiteSetting.canWrite() )
					{
						logger.info( "Can not write file [ write protected ] " + tmpTestSuiteSetting.getPath() );
						notSavedFiles.put( "TestSuite settings [" + tmpTestSuiteConfig.getName() + "]",
								tmpTestSuiteSetting.getAbsolutePath() );
						notSaved = true;
						// Skipping a write-protected suite settings file moves on to the next test
						// suite.
						continue;
					}
					if( project.getSettings().getBoolean( UISettings.LINEBREAK ) )
					{
						File tempsettings = File.createTempFile( CompositeProjectUtils
								.normalizeCompositeFilenames( tmpTestSuiteConfig.getName() ) + "-tmp", ".xml",
								tmpTestSuiteSetting.getParentFile() );
						tmpTestSuiteConfig.newCursor().save( tempsettings, defaultOptions );
						replaceFileContents( tmpTestSuiteSetting, tempsettings );
					}
					else
						tmpTestSuiteConfig.newCursor().save( tmpTestSuiteSetting, defaultOptions );
					logger.info( "Saving TestSuite settings : " + testsuite.getName() );
				}
				else
					logger.info( "TestSuite settings [ " + tmpTestSuiteConfig.getName() + " ] not changed so not saved." );
			}
			else
			{
				if( project.getSettings().getBoolean( UISettings.LINEBREAK ) )
				{
					File tempsettings = File.createTempFile( CompositeProjectUtils
							.normalizeCompositeFilenames( tmpTestSuiteConfig.getName() ) + "-tmp", ".xml",
							tmpTestSuiteSetting.getParentFile() );
					tmpTestSuiteConfig.newCursor().save( tempsettings, defaultOptions );
					replaceFileContents( tmpTestSuiteSetting, tempsettings );
				}
				else
					tmpTestSuiteConfig.newCursor().save( tmpTestSuiteSetting, defaultOptions );
				logger.info( "Saving TestSuite settings : " + testsuite.getName() );
			}
		}

		// Save MockOperations and MockServices
		List<MockService> mocks = project.getMockServiceList();
		// Mock services follow the same pattern as test suites, but no element.order is written
		// inside a mock service directory, so on load its files come in the order listFiles
		// returns.
		for( MockService mock : mocks )
		{
			// Save MockService and MockOperations
			elements.add( CompositeProjectUtils.normalizeCompositeFilenames( mock.getName() ) );
			File mockSerFile = new File( projectRoot, StringUtils.createFileName( mock.getName(), '-' ) );
			if( !CompositeProjectUtils.checkAndCreate( mockSerFile.getAbsolutePath(), mockSerFile ) )
				return;

			List<MockOperation> mockOperations = mock.getMockOperationList();
			for( MockOperation mockOp : mockOperations )
			{
				// Every mock operation is expected to be a WsdlMockOperation, because its config
				// is taken from that type.
				MockOperationConfig mockOpConfig = ( ( WsdlMockOperation )mockOp ).getConfig();
				File mockSetFile = new File( mockSerFile, CompositeProjectUtils.normalizeCompositeFilenames( mockOp
						.getName() )
						+ ".xml" );
				if( isContentChanged( mockSetFile, mockOpConfig.newCursor().xmlText( defaultOptions ) ) )
				{
					// An existing read-only mock operation file is recorded and skipped; the loop
					// continues with the next mock operation.
					if( !mockSetFile.canWrite() & mockSetFile.exists() )
					{
						logger.info( "Can not write file [ write protected ] " + mockSetFile.getPath() );
						notSavedFiles.put( "Mock operation [" + mockOpConfig.getName() + "]", mockSetFile
								.getAbsolutePath() );
						notSaved = true;
						continue;
					}
					if( confirmOverwrite( project, mockSetFile, mockOp.getName() ) )
					{
						if( project.getSettings().getBoolean( UISettings.LINEBREAK ) )
						{
							File tempmock = File.createTempFile( CompositeProjectUtils
									.normalizeCompositeFilenames( mockOpConfig.getName() ) + "-tmp", ".xml",
									mockSetFile.getParentFile() );
							mockOpConfig.newCursor().save( tempmock, defaultOptions );
							replaceFileContents( mockSetFile, tempmock );
						}
						else
							mockOpConfig.newCursor().save( mockSetFile, defaultOptions );
						logger.info( "Saving Mock operation : " + mockOp.getName() + " to file:"
								+ mockSetFile.getAbsolutePath() );
						// Timestamp keyed by mock operation name for the next confirmOverwrite
						// check.
						project.setCompositeTimestamps( mockOp.getName(), mockSetFile.lastModified() );
					}
				}
				else
					logger.info( "Mock operation [ " + mockOpConfig.getName() + " ] not changed so not saved." );
			}

			// Mock service setting
			MockServiceConfig tmpMockService = null;
			List<MockServiceConfig> mocklist = doc.getSoapuiProject().getMockServiceList();
			for( MockServiceConfig mockServiceConfig : mocklist )
			{
				if( mockServiceConfig.getName().equals( mock.getName() ) )
				{
					tmpMockService = mockServiceConfig;
				}
			}
			// Removing the mock operations from the copy leaves only service-level data for
			// settings.xml.
			tmpMockService.setMockOperationArray( null );

			// The path is built from the directory File's string form plus the separator, which
			// gives the same location as new File(mockSerFile, "settings.xml").
			File mockSerSetting = new File( mockSerFile + File.separator + "settings.xml" );
			if( mockSerSetting.exists() )
			{
				if( isContentChanged( mockSerSetting, tmpMockService.newCursor().xmlText( defaultOptions ) ) )
				{
					if( !mockSerSetting.canWrite() )
					{
						logger.info( "Can not write file [ write protected ] " + mockSerSetting.getPath() );
						notSavedFiles.put( "MockService settings [" + tmpMockService.getName() + "]", mockSerSetting
								.getAbsolutePath() );
						notSaved = true;
						// Skipping a write-protected mock service settings file moves on to the
						// next mock service.
						continue;
					}
					if( project.getSettings().getBoolean( UISettings.LINEBREAK ) )
					{
						File tempmocksetting = File.createTempFile( CompositeProjectUtils
								.normalizeCompositeFilenames( tmpMockService.getName() ) + "-tmp", ".xml",
								mockSerSetting.getParentFile() );
						tmpMockService.newCursor().save( tempmocksetting, defaultOptions );
						replaceFileContents( mockSerSetting, tempmocksetting );
					}
					else
						tmpMockService.newCursor().save( mockSerSetting, defaultOptions );
					logger.info( "Saving MockService settings : " + mock.getName() );
				}
				else
					logger.info( "MockService settings [ " + tmpMockService.getName() + " ] not changed so not saved." );
			}
			else
			{
				// First save of this mock service's settings; unlike the other branches, nothing
				// is logged here.
				if( project.getSettings().getBoolean( UISettings.LINEBREAK ) )
				{
					File tempmocksetting = File.createTempFile( CompositeProjectUtils
							.normalizeCompositeFilenames( tmpMockService.getName() ) + "-tmp", ".xml",
							mockSerSetting.getParentFile() );
					tmpMockService.newCursor().save( tempmocksetting, defaultOptions );
					replaceFileContents( mockSerSetting, tempmocksetting );
				}
				else
					tmpMockService.newCursor().save( mockSerSetting, defaultOptions );
			}
		}
		// save element order
		saveElementOrder( elements, projectRoot );

		// Reports are handed to the report manager only after all element directories and the root
		// element.order exist.
		saveReports( project, projectRoot );

		// The copy now loses its reporting section and all three child arrays, so the root
		// settings.xml holds only project-level data; their content already lives in
		// subdirectories and report files.
		if( doc.getSoapuiProject().isSetReporting() )
			doc.getSoapuiProject().unsetReporting();
		doc.getSoapuiProject().setInterfaceArray( null );
		doc.getSoapuiProject().setTestSuiteArray( null );
		doc.getSoapuiProject().setMockServiceArray( null );
		// settings for project
		File projectSetting = new File( projectRoot.getAbsoluteFile() + File.separator + "settings.xml" );
		// There is no loop here, so a write-protected root settings.xml is only recorded and
		// control falls through to the dialog.
		if( projectSetting.exists() )
		{
			if( isContentChanged( projectSetting, doc.newCursor().xmlText( defaultOptions ) ) )
			{
				if( !projectSetting.canWrite() )
				{
					logger.info( "Can not write file [ write protected ] " + projectSetting.getPath() );
					notSavedFiles
							.put( "Project settings [" + projectSetting.getName() + "]", projectSetting.getAbsolutePath() );
					notSaved = true;
				}
				else
				{
					if( project.getSettings().getBoolean( UISettings.LINEBREAK ) )
					{
						File tempprojectsetting = File.createTempFile( CompositeProjectUtils
								.normalizeCompositeFilenames( project.getName() ) + "-tmp", ".xml",
								projectSetting.getParentFile() );
						doc.newCursor().save( tempprojectsetting, defaultOptions );
						replaceFileContents( projectSetting, tempprojectsetting );
					}
					else
						doc.newCursor().save( projectSetting, defaultOptions );
					logger.info( "Saving project settings : " + project.getName() );
				}
			}
			else
				logger.info( "Project settings [ " + project.getName() + " ] not changed so not saved." );
		}
		else
		{
			if( project.getSettings().getBoolean( UISettings.LINEBREAK ) )
			{
				File tempprojectsetting = File.createTempFile( CompositeProjectUtils.normalizeCompositeFilenames( project
						.getName() )
						+ "-tmp", ".xml", projectSetting.getParentFile() );
				doc.newCursor().save( tempprojectsetting, defaultOptions );
				replaceFileContents( projectSetting, tempprojectsetting );
			}
			else
				doc.newCursor().save( projectSetting, defaultOptions );
			logger.info( "Saving project settings : " + project.getName() );
		}

		// The dialog lists one "label path" line per file that was skipped as write-protected;
		// overwrites declined in confirmOverwrite are not listed.
		if( notSaved )
		{
			String message = "";
			for( String node : notSavedFiles.keySet() )
			{
				message = message + node + " " + notSavedFiles.get( node ) + "\n";
			}
			UISupport.showExtendedInfo( "Composite project - errors", "Files not saved", message, new Dimension( 600,
					400 ) );
		}

	}

	/**
	 * Returns true when the file may be written. It asks the user only when the file exists and
	 * its modification time is later than the timestamp recorded for name, falling back to the
	 * "all-loaded" entry when name has none. Example: recorded 1000 and file time 1500 means the
	 * user is asked, and a "no" answer returns false. A file time of 900, or a missing file,
	 * returns true without asking.
	 */
	private static boolean confirmOverwrite( WsdlProjectPro project, File file, String name )
	{

		boolean overwrite = file.exists()
				&& ( ( project.getCompositeTimestamps( name ) != null ? project.getCompositeTimestamps( name ) : project
						.getCompositeTimestamps( "all-loaded" ) ) < file.lastModified() );

		if( overwrite )
		{
			// replace holds the negated answer, so it is true exactly when the user refused the
			// overwrite.
			Boolean replace = !UISupport.confirm( "File for [" + name + "] has been modified externally, overwrite?",
					"Save" );
			if( replace )
			{
				return false;
			}
		}
		return true;

	}

	/**
	 * FileWriter truncates original before the copy begins. Every line, including the last, is
	 * written with newLine, so the result ends with one platform separator. Reading and writing
	 * use the default charset. The temporary file is then deleted, and if that fails it is queued
	 * with deleteOnExit.
	 */
	private static void replaceFileContents( File original, File temp ) throws FileNotFoundException, IOException
	{
		FileReader fr = new FileReader( temp );
		BufferedReader br = new BufferedReader( fr );

		FileWriter fw = new FileWriter( original );
		BufferedWriter bw = new BufferedWriter( fw );

		String line = null;
		while( ( line = br.readLine() ) != null )
		{
			bw.write( line );
			bw.newLine();
			bw.flush();
		}

		bw.close();
		br.close();
		if( !temp.delete() )
		{
			SoapUI.getErrorLog().warn( "Failed to delete temporary file: " + temp.getAbsolutePath() );
			temp.deleteOnExit();
		}
	}

	private static void saveReports( WsdlProjectPro project, File projectDir ) throws IOException
	{

		// Composite reports are saved only when the report manager reports that it could prepare
		// their file system under the project directory.
		if( SoapUIJasperReportManager.getInstance().createReportFileSystemForCompositeProject( projectDir ) )
		{
			SoapUIJasperReportManager.getInstance().saveCompositeReports( project, projectDir );
		}

	}

	/**
	 * Returns true when the file is missing or its parsed text differs from fileText. It returns
	 * false when the texts match, and also when the existing file cannot be parsed: that error is
	 * only logged and the file is left as it is.
	 */
	private static boolean isContentChanged( File file, String fileText )
	{
		boolean updateFile = false;
		XmlOptions options = new XmlOptions();
		options.setSavePrettyPrint();

		if( file.exists() )
		{
			try
			{
				XmlObject xmlObject = XmlUtils.createXmlObject( file, options );
				if( xmlObject.xmlText().equals( fileText ) )
				{
					// No new data to save
					updateFile = false;
				}
				else
				{
					updateFile = true;
				}
			}
			catch( XmlException e )
			{
				logger.error( e.getMessage(), e );
			}
		}
		else
		{
			// No file exist
			updateFile = true;
		}

		return updateFile;
	}

	private static void saveElementToFile( QName qname, String dir, XmlCursor cursor ) throws FileNotFoundException,
			IOException
	{
		// The file name comes from the element's "name" attribute passed through createFileName,
		// plus ".xml", inside dir; the element at the cursor is what gets written.
		String nodename = cursor.getAttributeText( qname );
		String filename = dir + File.separator + StringUtils.createFileName( nodename, '-' ) + ".xml";

		File file = new File( filename );

		writeCursorToFile( file, cursor );
	}

	/**
	 * creates inputstream from composite project dir
	 * 
	 * @param file
	 *           Composite project directory
	 * @return InputStream
	 */
	public static InputStream load( File file )
	{
		// Returns null when file is not a directory or when buildCompositeXml yields null.
		// Otherwise it returns the assembled XML as UTF-8 bytes, falling back to the default
		// charset if UTF-8 is reported unsupported.
		InputStream is = null;
		if( file.isDirectory() )
		{
			XmlObject compositeProject = buildCompositeXml( file );
			if( compositeProject != null )
			{
				try
				{
					is = new ByteArrayInputStream( compositeProject.xmlText().getBytes( "UTF-8" ) );
				}
				catch( UnsupportedEncodingException e )
				{
					logger.error( e.getMessage() );
					is = new ByteArrayInputStream( compositeProject.xmlText().getBytes() );
				}
			}
		}
		else
			logger.error( "To load composite project choose directory!" );
		return is;
	}

	/**
	 * Creates soapui project Xmlobject form composite project folder.
	 * 
	 * @param dir
	 *           Composite project directory
	 * @return XmlObject
	 */
	static XmlObject buildCompositeXml( File dir )
	{
		// Each directory's settings.xml becomes the container, and every other XML file plus each
		// subdirectory's result becomes a child. A directory without settings.xml returns null,
		// and the parent skips null children, so that whole subtree is left out. Child files that
		// fail to parse are logged and dropped.
		XmlObject xmlobject = null;
		ArrayList<XmlObject> objList = new ArrayList<XmlObject>();

		// The filter keeps subdirectories (except those named with "reports") and .xml files, so
		// element.order itself is not listed; element.order only decides the sequence.
		File file[] = sortFilesByOrder( dir.listFiles( new ProjectFilter() ), new File( dir, "element.order" ) );
		for( File f : file )
		{
			if( f.isDirectory() )
			{
				objList.add( buildCompositeXml( f ) );
			}
			else if( f.getName().equals( "settings.xml" ) )
			{
				try
				{
					xmlobject = XmlUtils.createXmlObject( f );
				}
				catch( XmlException e )
				{
					logger.error( e.getMessage() );
				}
			}
			else
			{
				try
				{
					objList.add( XmlUtils.createXmlObject( f ) );
				}
				catch( XmlException e )
				{
					logger.error( e.getMessage() );
				}
			}
		}
		if( xmlobject != null )
		{
			String str = xmlobject.xmlText();
			String tmpString = "";
			for( XmlObject xobj : objList )
			{
				if( xobj == null )
					continue;
				// Children are concatenated in the sorted order, so their order in the rebuilt
				// project follows element.order.
				tmpString += xobj.xmlText();
			}

			// Child text is inserted just before the last "</", which is the closing tag of the
			// settings root. Example: settings "<s n='A'><x/></s>" with children C1 and C2 gives
			// "<s n='A'><x/>C1C2</s>". Without any "</", the children are appended after the whole
			// settings text.
			int projectEnd = str.lastIndexOf( "</" );
			if( projectEnd == -1 )
			{
				str += tmpString;
			}
			else
			{
				str = str.substring( 0, projectEnd ) + tmpString + str.substring( projectEnd );
			}
			try
			{
				xmlobject = XmlUtils.createXmlObject( str );
			}
			catch( XmlException e )
			{
				logger.error( e.getMessage() );
				// If the merged text does not parse, this directory returns null, so its parent
				// treats it like a directory without settings.xml.
				xmlobject = null;
			}
		}
		return xmlobject;
	}

	/**
	 * ProjectFileFilter class which accepts xml files and any directory except reports directories
	 */
	private static class ProjectFilter implements FileFilter
	{
		/**
		 * Rejects any directory whose name contains "reports" anywhere, such as "old-reports".
		 * Accepts every other directory and any file ending in ".xml".
		 */
		public boolean accept( File pathname )
		{
			if( ( pathname.isDirectory() && pathname.getName().contains( "reports" ) ) )
				return false;
			else if( pathname.isDirectory() || pathname.getName().endsWith( ".xml" ) )
				return true;
			return false;
		}
	}

	public static boolean isComposite( String path )
	{
		try
		{
			// A null path returns false. Otherwise the path is URL-decoded with UTF-8 first, and
			// any exception, including a decoding failure, is logged and yields false.
			if( path == null )
				return false;
			File f = new File( URLDecoder.decode( path, "UTF8" ) );
			return isComposite( f );
		}
		catch( Exception e )
		{
			logger.error( e.getMessage() );
			return false;
		}
	}

	public static boolean isComposite( File file )
	{
		// True only for a directory that directly contains a settings.xml; a plain file, or a
		// directory whose settings.xml sits deeper down, returns false.
		boolean isComposite = false;
		if( file.isDirectory() )
		{
			File[] files = file.listFiles( new ProjectFilter() );
			for( File f : files )
			{
				if( f.getName().equals( "settings.xml" ) )
				{
					isComposite = true;
					break;
				}
			}
		}
		return isComposite;
	}

	public static void saveElement( SoapuiProjectDocumentConfig doc, String parentDir, String parentName,
			String childName, String parentKey, String childKey ) throws IOException
	{
		// Finds every element of kind parentKey named parentName under the document root, and
		// writes each of its children of kind childKey named childName to its own file inside a
		// subdirectory named after the parent. A failure to create parentDir shows an error but
		// does not stop the method. Several matching children share one file name, so the last one
		// written remains.
		QName name = new QName( "name" );
		File file = new File( parentDir );
		if( !file.exists() )
		{
			if( !file.mkdir() )
				UISupport.showErrorMessage( "Error saving element " + parentDir );
		}
		XmlCursor cursor = doc.newCursor();
		// The cursor moves to the document's root element, and that element's namespace is used
		// for every parent and child lookup below.
		cursor.toFirstChild();
		String namespaceURI = cursor.getName().getNamespaceURI();

		if( cursor.toChild( namespaceURI, parentKey ) )
		{
			if( parentName.equals( cursor.getAttributeText( name ) ) )
			{
				String dirName = parentDir + File.separator + StringUtils.createFileName( parentName, '-' );
				File dir = new File( dirName );
				dir.mkdir();
				// A separate cursor walks the children, so the outer cursor stays on the parent
				// and can continue to its next sibling.
				XmlCursor chldcursor = cursor.getObject().newCursor();
				if( chldcursor.toChild( namespaceURI, childKey ) )
				{
					if( childName.equals( chldcursor.getAttributeText( name ) ) )
					{
						saveElementToFile( name, dirName, chldcursor );
					}
					while( chldcursor.toNextSibling( namespaceURI, childKey ) )
					{
						if( childName.equals( chldcursor.getAttributeText( name ) ) )
						{
							saveElementToFile( name, dirName, chldcursor );
						}
					}
				}

			}
			// The first parent was checked above; this loop repeats the same checks for each later
			// sibling of the same kind.
			while( cursor.toNextSibling( namespaceURI, parentKey ) )
			{
				if( parentName.equals( cursor.getAttributeText( name ) ) )
				{
					String dirName = parentDir + File.separator + StringUtils.createFileName( parentName, '-' );
					File dir = new File( dirName );
					dir.mkdir();
					XmlCursor chldcursor = cursor.getObject().newCursor();
					if( chldcursor.toChild( namespaceURI, childKey ) )
					{
						if( childName.equals( chldcursor.getAttributeText( name ) ) )
						{
							saveElementToFile( name, dirName, chldcursor );
						}
						while( chldcursor.toNextSibling( namespaceURI, childKey ) )
						{
							if( childName.equals( chldcursor.getAttributeText( name ) ) )
							{
								saveElementToFile( name, dirName, chldcursor );
							}
						}
					}
				}
			}
		}
	}

	public static TestCaseConfig loadTestCase( String rootDir, String testSuiteName, String testCaseName,
			WsdlTestSuite parentTestSuite )
	{
		// Builds rootDir/createFileName(suite)/createFileName(case).xml. A missing file shows an
		// error and returns null; a parse or read failure is logged and also returns null.
		TestCaseConfig testCaseConfig = null;
		String testCasePath = rootDir + File.separator + StringUtils.createFileName( testSuiteName, '-' )
				+ File.separator + StringUtils.createFileName( testCaseName, '-' ) + ".xml";

		File file = new File( testCasePath );
		if( !file.exists() )
		{
			UISupport.showErrorMessage( "Error loading test case " );
			return null;
		}
		try
		{
			TestCaseDocumentConfig config = TestCaseDocumentConfig.Factory.parse( file );
			testCaseConfig = config.getTestCase();
		}
		catch( Exception e )
		{
			logger.error( e.getMessage() );
		}
		return testCaseConfig;
	}

	public static void saveParentSettings( WsdlProjectPro project, String projecrPath, String parentName,
			String parent, String child )
	{
		// Works on a copy of the project document. It removes from the first element named
		// parentName all its children of kind child, then writes that element alone as
		// projecrPath/settings.xml and returns.
		SoapuiProjectDocumentConfig doc = ( SoapuiProjectDocumentConfig )project.getProjectDocument().copy();
		File file = new File( projecrPath + File.separator + "settings.xml" );
		XmlCursor cursor = doc.newCursor();
		cursor.toFirstChild();
		String namespaceURI = cursor.getName().getNamespaceURI();

		if( cursor.toChild( namespaceURI, parent ) )
		{
			if( parentName.equals( cursor.getAttributeText( new QName( "name" ) ) ) )
			{
				XmlCursor chldcursor = cursor.getObject().newCursor();
				if( chldcursor.toChild( namespaceURI, child ) )
				{
					chldcursor.removeXml();
					// After each removal the child cursor jumps back to the parent and looks for
					// the next remaining child of that kind; the loop ends when none is left.
					while( chldcursor.toCursor( cursor ) && chldcursor.toChild( namespaceURI, child ) )
						chldcursor.removeXml();
				}
				try
				{
					writeCursorToFile( file, cursor );
					return;
				}
				catch( IOException e )
				{
					logger.error( e.getMessage() );
				}
			}
			// Later siblings are checked by name attribute only, with no element-kind filter, and
			// only the first one that is written successfully is saved.
			while( cursor.toNextSibling() )
			{
				if( parentName.equals( cursor.getAttributeText( new QName( "name" ) ) ) )
				{
					XmlCursor chldcursor = cursor.getObject().newCursor();
					if( chldcursor.toChild( namespaceURI, child ) )
					{
						chldcursor.removeXml();
						while( chldcursor.toCursor( cursor ) && chldcursor.toChild( namespaceURI, child ) )
							chldcursor.removeXml();
					}
					try
					{
						writeCursorToFile( file, cursor );
						return;
					}
					catch( IOException e )
					{
						logger.error( e.getMessage() );
					}
				}
			}
		}
	}

	/**
	 * The element at the cursor is first serialized into an in-memory buffer and then written to
	 * the file in one call. The stream returned is already closed.
	 */
	private static FileOutputStream writeCursorToFile( File file, XmlCursor cursor ) throws IOException,
			FileNotFoundException
	{
		XmlOptions options = new XmlOptions();

		if( SoapUI.getSettings().getBoolean( WsdlSettings.PRETTY_PRINT_PROJECT_FILES ) )
			options.setSavePrettyPrint();

		ByteArrayOutputStream bout = new ByteArrayOutputStream( 8192 );
		cursor.save( bout, options );
		FileOutputStream fout = new FileOutputStream( file );
		bout.writeTo( fout );
		fout.close();
		return fout;
	}

	public static OperationConfig loadOperation( String rootDir, WsdlInterface parentInterface, String operationName )
	{
		// Path is rootDir/createFileName(interface name)/createFileName(operation name).xml. A
		// missing file shows an error dialog and returns null; parse and I/O errors are logged and
		// return null.
		OperationConfig operationConfig = null;
		String operationPath = rootDir + File.separator + StringUtils.createFileName( parentInterface.getName(), '-' )
				+ File.separator + StringUtils.createFileName( operationName, '-' ) + ".xml";

		File file = new File( operationPath );
		if( !file.exists() )
		{
			UISupport.showErrorMessage( "Error loading test case " );
			return null;
		}
		try
		{
			OperationDocumentConfig config = OperationDocumentConfig.Factory.parse( file );
			operationConfig = config.getOperation();
		}
		catch( XmlException e )
		{
			logger.error( e.getMessage() );
		}
		catch( IOException e )
		{
			logger.error( e.getMessage() );
		}
		return operationConfig;
	}

	public static MockOperationConfig loadMockOperation( String rootDir, WsdlMockService parentMockService,
			String mockOperationName )
	{
		// Same path scheme and failure handling as loadOperation, using the mock service name as
		// the directory.
		MockOperationConfig mockOperationConfig = null;
		String operationPath = rootDir + File.separator
				+ StringUtils.createFileName( parentMockService.getName(), '-' ) + File.separator
				+ StringUtils.createFileName( mockOperationName, '-' ) + ".xml";

		File file = new File( operationPath );
		if( !file.exists() )
		{
			UISupport.showErrorMessage( "Error loading test case " );
			return null;
		}

		try
		{
			MockOperationDocumentConfig config = MockOperationDocumentConfig.Factory.parse( file );
			mockOperationConfig = config.getMockOperation();
		}
		catch( XmlException e )
		{
			logger.error( e.getMessage() );
		}
		catch( IOException e )
		{
			logger.error( e.getMessage() );
		}

		return mockOperationConfig;
	}

	public static void saveTestCase( WsdlTestCase testCase ) throws IOException
	{
		// Saves one test case directly, with no change check, write-protection check, overwrite
		// prompt or timestamp update. The suite directory must already exist.
		WsdlTestSuite testSuite = testCase.getTestSuite();
		WsdlProjectPro project = ( WsdlProjectPro )testSuite.getProject();

		// beforeSave runs before the config is read, so the saved XML reflects the test case's
		// current state.
		testCase.beforeSave();

		XmlOptions defaultOptions = new XmlOptions();
		if( SoapUI.getSettings().getBoolean( WsdlSettings.PRETTY_PRINT_PROJECT_FILES ) )
			defaultOptions.setSavePrettyPrint();

		String projectPath = project.getPath();
		File suiteDir = new File( projectPath + File.separator + StringUtils.createFileName( testSuite.getName(), '-' ) );
		TestCaseConfig config = testCase.getConfig();
		// The file name uses normalizeCompositeFilenames, the same form saveSplitProject uses for
		// test case files.
		File saveFile = new File( suiteDir, CompositeProjectUtils.normalizeCompositeFilenames( testCase.getName() )
				+ ".xml" );
		config.newCursor().save( saveFile, defaultOptions );

		logger.info( "Saving test case " + testCase.getName() + " to " + saveFile.getAbsolutePath() );
	}

	public static void saveOperation( Operation operation ) throws IOException
	{
		// Saves one interface operation to interfaceDir/createFileName(operation).xml. Only
		// RestResource and WsdlOperation are written, each after its own beforeSave; any other
		// Operation type writes nothing.
		Interface wsdlInterface = operation.getInterface();
		WsdlProjectPro project = ( WsdlProjectPro )wsdlInterface.getProject();

		XmlOptions defaultOptions = new XmlOptions();
		if( SoapUI.getSettings().getBoolean( WsdlSettings.PRETTY_PRINT_PROJECT_FILES ) )
			defaultOptions.setSavePrettyPrint();

		String projectPath = project.getPath();
		File interfaceDir = new File( projectPath + File.separator
				+ StringUtils.createFileName( wsdlInterface.getName(), '-' ) );
		File saveFile = new File( interfaceDir.getAbsoluteFile() + File.separator
				+ StringUtils.createFileName( operation.getName(), '-' ) + ".xml" );
		if( operation instanceof RestResource )
		{
			RestResource restOperation = ( RestResource )operation;
			restOperation.beforeSave();
			restOperation.getConfig().newCursor().save( saveFile, defaultOptions );
		}
		if( operation instanceof WsdlOperation )
		{
			WsdlOperation wsdlOperation = ( WsdlOperation )operation;
			wsdlOperation.beforeSave();
			wsdlOperation.getConfig().newCursor().save( saveFile, defaultOptions );
		}
	}

	public static void saveMockOperation( WsdlMockOperation operation ) throws IOException
	{
		// Saves one mock operation into its mock service directory; as with saveTestCase, there is
		// no change or overwrite check, and the directory must already exist.
		WsdlMockService mockService = operation.getMockService();
		WsdlProjectPro project = ( WsdlProjectPro )mockService.getProject();

		operation.beforeSave();

		XmlOptions defaultOptions = new XmlOptions();
		if( SoapUI.getSettings().getBoolean( WsdlSettings.PRETTY_PRINT_PROJECT_FILES ) )
			defaultOptions.setSavePrettyPrint();

		String projectPath = project.getPath();
		File mockServiceDir = new File( projectPath + File.separator
				+ StringUtils.createFileName( mockService.getName(), '-' ) );
		MockOperationConfig config = operation.getConfig();
		config.newCursor().save(
				new File( mockServiceDir + File.separator
						+ StringUtils.createFileName( operation.getName(), '-' ) + ".xml" ), defaultOptions );
	}

	// Util functions
	private static File[] sortFilesByOrder( File children[], File orderfile )
	{
		// Without an order file the children come back as listed. Otherwise the names in
		// element.order come first, in file order, skipping names with no matching file. The rest
		// follow in ascending name order. Example: children {b.xml, a.xml, c.xml, settings.xml}
		// and order lines "c.xml", "a.xml" give c.xml, a.xml, b.xml, settings.xml.
		ArrayList<File> filesInOrder = new ArrayList<File>();
		if( !orderfile.exists() )
			return children;

		ArrayList<String> elementOrder = new ArrayList<String>();
		try
		{
			BufferedReader reader = new BufferedReader( new FileReader( orderfile ) );
			String lineread = null;
			while( ( lineread = reader.readLine() ) != null )
			{
				elementOrder.add( lineread );
			}
			reader.close();
		}
		catch( FileNotFoundException e )
		{
			// A read failure keeps any lines read so far, so a partly read order file still orders
			// those names.
			e.printStackTrace();
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		// The TreeMap keeps the leftover files sorted by name, and removing each listed name means
		// a name repeated in the order file is placed only once.
		Map<String, File> fileMap = new TreeMap<String, File>();
		for( File file : children )
		{
			fileMap.put( file.getName(), file );
		}
		for( String fileName : elementOrder )
		{
			File file = fileMap.get( fileName );
			if( file != null )
			{
				filesInOrder.add( file );
			}
			fileMap.remove( fileName );
		}
		if( !fileMap.isEmpty() )
		{
			filesInOrder.addAll( fileMap.values() );
		}
		File sortedFiles[] = new File[filesInOrder.size()];
		filesInOrder.toArray( sortedFiles );
		return sortedFiles;
	}

	private static void saveElementOrder( List<String> elementList, File folder )
	{
		// Rewrites the order file with one name per line, replacing any earlier content. An
		// existing file that cannot be written is left unchanged and only logged; write errors are
		// logged, not thrown.
		File orderFile = new File( folder, "element.order" );
		if( orderFile.exists() )
		{
			if( orderFile.canWrite() )
			{
				try
				{
					BufferedWriter writer = new BufferedWriter( new FileWriter( orderFile ) );
					for( String name : elementList )
					{
						writer.write( name );
						writer.newLine();
					}
					writer.close();
				}
				catch( IOException e )
				{
					logger.error( e.getMessage(), e );
				}
			}
			else
			{
				logger.error( orderFile.getAbsolutePath() + " is write protected. Not saved!" );
			}
		}
		else
		{
			try
			{
				BufferedWriter writer = new BufferedWriter( new FileWriter( orderFile ) );
				for( String name : elementList )
				{
					writer.write( name );
					writer.newLine();
				}
				writer.close();
			}
			catch( IOException e )
			{
				logger.error( e.getMessage(), e );
			}
		}
	}

}
