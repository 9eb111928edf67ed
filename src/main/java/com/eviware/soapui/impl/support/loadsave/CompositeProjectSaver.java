/*
 * Saves a project as a folder tree and merges such a tree back into one project document. The
 * saving pass, started by saveSplitProject, works on a copy of the project document. Each
 * interface, test suite and mock service gets its own folder. Their operations, test cases and
 * mock operations each go to their own XML file. Each container's config, stripped of those
 * children, is written as that folder's settings.xml, and the project config becomes the root
 * settings.xml. Folder and file names are resolved once and stored in the item's settings under
 * its id plus "fileName", so later saves and single-item loads reuse them. The root and each
 * interface and test suite folder get an element.order file. When loading, element.order sets the
 * order in which child XML text is spliced into each settings.xml.
 */
package com.eviware.soapui.impl.support.loadsave;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.BaseMockServiceConfig;
import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.config.MockOperationConfig;
import com.eviware.soapui.config.MockOperationDocumentConfig;
import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.config.OperationConfig;
import com.eviware.soapui.config.OperationDocumentConfig;
import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.config.RESTMockServiceConfig;
import com.eviware.soapui.config.RestServiceConfig;
import com.eviware.soapui.config.SettingConfig;
import com.eviware.soapui.config.SettingsConfig;
import com.eviware.soapui.config.SoapuiProjectDocumentConfig;
import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.config.TestCaseDocumentConfig;
import com.eviware.soapui.config.TestSuiteConfig;
import com.eviware.soapui.config.WsdlInterfaceConfig;
import com.eviware.soapui.impl.settings.XmlBeansSettingsImpl;
import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.impl.support.AbstractMockService;
import com.eviware.soapui.impl.support.HttpUtils;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.support.ModelSupport;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.xml.namespace.QName;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instance state lives only for one saveSplitProject call. The other public methods are static and
 * work from item settings and the project path.
 */
public class CompositeProjectSaver {    
	
	public static final String INTERFACE = "interface";
	public static final String TEST_SUITE = "testSuite";
	public static final String MOCK_SERVICE = "mockService";
	public static final String OPERATION = "operation";
	public static final String TEST_CASE = "testCase";
	public static final String MOCK_OPERATION = "mockOperation";
	/**
	 * Appended to a model item id to form the settings key that stores the item's folder or file
	 * name, for example id "abc" gives key "abcfileName".
	 */
	public static final String FILE_NAME = "fileName";

	private final WsdlProjectPro project;
	private final File projectFile;
	/**
	 * Maps a readable label to the absolute path of each write-protected file that was skipped.
	 * The whole map is shown in one dialog at the end of the save.
	 */
	private HashMap<String, String> failedFiles;
	/**
	 * Pretty printing follows the global project-file setting. The same options are used for
	 * writing and for the text compared by isContentChanged.
	 */
	private XmlOptions saveOptions;
	/**
	 * A deep copy of the project document, so that stripping children out of it does not touch the
	 * live project model.
	 */
	private SoapuiProjectDocumentConfig projectDocument;
	/**
	 * Set by saveSplitProject after construction, not by the constructor. The save methods need it
	 * before they run.
	 */
	private File projectDir;
	/**
	 * Top-level folder names in the order they are saved. They are written to the root
	 * element.order and decide the splice order on load.
	 */
	private List<String> fileNames;

	private static Logger log =  Logger.getLogger(CompositeProjectSaver.class);

	/**
	 * Save order is interfaces, test suites, SOAP mock services, then REST mock services. Each
	 * step also strips its children from the copied document, which must happen before the child
	 * arrays are nulled and settings.xml is written. An IOException from any step stops the save
	 * and is rethrown unchecked.
	 */
	public static void saveSplitProject( WsdlProjectPro project, File projectFile ) 
	{
		try
		{
			CompositeProjectSaver compositeProjectSaver = new CompositeProjectSaver(project, projectFile);
			// This config belongs to the copied document, so every later change affects only what
			// is written to disk.
			ProjectConfig projectConfig = compositeProjectSaver.projectDocument.getSoapuiProject();
			XmlBeansSettingsImpl settings = new XmlBeansSettingsImpl( project, null, projectConfig.getSettings() );
			// The project root setting is removed from the copy, so settings.xml does not record
			// where the folder lives.
			settings.clearSetting(ProjectSettings.PROJECT_ROOT );
			
			String path = project.getPath();
			// Without a stored path, the given project file path itself is used as the root folder
			// name.
			if (null == project.getPath())
				path = compositeProjectSaver.projectFile.getAbsolutePath();
			compositeProjectSaver.projectDir = new File(path);
			compositeProjectSaver.fileNames = new ArrayList<String>();

			// An error dialog has already been shown by ensureDirectory, so the save just stops
			// with nothing written.
			if( !ensureDirectory( compositeProjectSaver.projectDir ))
				return;
			
			compositeProjectSaver.saveInterfaces();		
			compositeProjectSaver.saveTestSuites();
			compositeProjectSaver.saveMockServices(projectConfig.getMockServiceList(), project.getMockServiceList());
			compositeProjectSaver.saveMockServices(projectConfig.getRestMockServiceList(), project.getRestMockServiceList());
			// Reports are saved only when their folder structure could be created under the
			// project folder.
			if (SoapUIJasperReportManager.getInstance().createReportFileSystemForCompositeProject( compositeProjectSaver.projectDir ))
				SoapUIJasperReportManager.getInstance().saveCompositeReports( project, compositeProjectSaver.projectDir );
			// Written after all containers are saved, because each save step appends its folder
			// name to fileNames.
			writeElementOrder( compositeProjectSaver.projectDir, compositeProjectSaver.fileNames );
			
			// remove potential large or redundant data
			ProjectConfig config = projectConfig;
			if( projectConfig.isSetReporting() )
			{
				config.unsetReporting();
			}

			// All four child lists now live in their own folders. Nulling them leaves settings.xml
			// with project-level content only.
			config.setInterfaceArray( null );
			config.setTestSuiteArray( null );
			config.setMockServiceArray( null );
			config.setRestMockServiceArray( null );

			File projectSettings = null;		
			// The assignment inside the condition keeps projectSettings set for both branches
			// below.
			if((projectSettings = new File( compositeProjectSaver.projectDir.getAbsoluteFile() + File.separator + "settings.xml" )).exists())
			{
				// Serialised with the same options used for writing, so an unchanged project
				// yields identical text and no rewrite.
				String settingsContent = compositeProjectSaver.projectDocument.newCursor().xmlText(compositeProjectSaver.saveOptions); 
				if(isContentChanged(projectSettings, settingsContent))
				{
					// A write-protected file does not abort the save. It is collected for the
					// summary dialog instead.
					if( !projectSettings.canWrite() )
					{
						log.info("Can not write file [ write protected ] "+projectSettings.getPath());
						compositeProjectSaver.failedFiles.put("Project settings ["+projectSettings.getName()+"]",projectSettings.getAbsolutePath());
					}
					else
					{
						// With the line-break setting on, the XML is saved to a temp file in the
						// same folder. replaceFileContent then copies it line by line, ending each
						// line with the platform line separator.
						if(project.getSettings().getBoolean( UISettings.LINEBREAK) )
						{
							File temp = File.createTempFile(getItemFileName(project) + "-tmp", ".xml", projectSettings.getParentFile());
							compositeProjectSaver.projectDocument.newCursor().save( temp, compositeProjectSaver.saveOptions );
							replaceFileContent(projectSettings, temp);
						}
						else
						{
							compositeProjectSaver.projectDocument.newCursor().save( projectSettings, compositeProjectSaver.saveOptions );
						}
						log.info("Saving project settings : "+project.getName());
					}
				}
				else
				{
					log.info("Project settings [ "+project.getName() + " ] not changed so not saved.");
				}
			}
			else
			{
				// A settings.xml that does not exist yet is always written, with no change check.
				if(project.getSettings().getBoolean( UISettings.LINEBREAK) )
				{
					File temp = File.createTempFile(getItemFileName(project) + "-tmp", ".xml", projectSettings.getParentFile());
					compositeProjectSaver.projectDocument.newCursor().save( temp, compositeProjectSaver.saveOptions );
					replaceFileContent(projectSettings, temp);
				}
				else
				{
					compositeProjectSaver.projectDocument.newCursor().save( projectSettings, compositeProjectSaver.saveOptions );
				}
				log.info("Saving project settings : "+project.getName());
				
			}
			// All skipped files are reported together after the save has otherwise finished.
			if( !compositeProjectSaver.failedFiles.isEmpty() )
			{
				compositeProjectSaver.showFailedFiles();
			}
		}
		catch (IOException e)
		{
			// The IOException leaves this method unchecked, so the signature needs no throws
			// clause.
			throw rethrow(e);
		}
	}
	
	/**
	 * Returns the folder or file where the item is stored under the project path, resolving and
	 * storing a name if none is set yet.
	 */
	public static File getModelItemFile( ModelItem item )
	{
		return getModelItemFile( item, null );
	}
	
	/**
	 * newName is used only when the item has no stored file name yet. A stored name always wins.
	 */
	public static File getModelItemFile( ModelItem item, String newName )
	{
		return new File( getItemDirectory(item), resolveItemFileName( item, newName ));
	}
	
	/**
	 * Only prepares options and the document copy. Nothing touches the disk until saveSplitProject
	 * sets projectDir and fileNames and starts the save steps.
	 */
	private CompositeProjectSaver( WsdlProjectPro project, File projectFile ) {
		this.project = project;
		this.projectFile = projectFile;
		
		failedFiles = new HashMap<String, String>();
		
		saveOptions = new XmlOptions();
		if(SoapUI.getSettings().getBoolean( WsdlSettings.PRETTY_PRINT_PROJECT_FILES ))
		{
			saveOptions.setSavePrettyPrint();
		}
		projectDocument = (SoapuiProjectDocumentConfig) project.getProjectDocument().copy();
	}

	/**
	 * Creates just one folder level with mkdir, so the parent must already exist. Returns false,
	 * after an error dialog and a log entry, if creation fails or the path is a regular file.
	 */
	private static boolean ensureDirectory( File dir ) 
	{
		String dirPath = dir.getAbsolutePath();
		if( !dir.exists() )
			if (!dir.mkdir()) {
				UISupport.showErrorMessage("Error saving " + dirPath);
				log.error("Can not create directory " + dirPath);
				return false;
			} else
				return true;
		else if (!dir.isDirectory()) {
			UISupport.showErrorMessage("File with that name " + dirPath
					+ "already exists.");
			log.error("File with that name " + dirPath
							+ "already exists, but not directory.");
			return false;
		}
		return true;	
	}

	/**
	 * Whitespace becomes '-' and letters and digits are kept. Every other character goes through
	 * HttpUtils.urlEncodeWithUtf8. For example "Login Test" becomes "Login-Test".
	 */
	private static String encodeName( String name )
	{
		StringBuilder builder = new StringBuilder();

		for( int c = 0; c < name.length(); c++ )
		{
			char ch = name.charAt(c);
			if( Character.isWhitespace(ch) )
				builder.append('-');
			else if( Character.isLetterOrDigit(ch))
				builder.append(ch);
			else
			{
				String s = String.valueOf(ch);
				// A high surrogate followed by a low one is encoded as one pair, so the encoder
				// sees a whole code point rather than a lone half.
				if( Character.isHighSurrogate(ch) && c + 1 < name.length() && Character.isLowSurrogate(name.charAt(c + 1)) )
				{
					s = name.substring(c, c + 2);
					c++;
				}
				builder.append( HttpUtils.urlEncodeWithUtf8( s ));
			}
		}

		return builder.toString();
	}
	
	/**
	 * Builds one line of "label path" per failed file and shows them all in a sized info dialog.
	 */
	private void showFailedFiles()
	{
		String message = "";
		for(String key  : failedFiles.keySet() )
		{
			message +=  (key + " " +failedFiles.get(key) + "\n");
		}
		UISupport.showExtendedInfo( "Composite project - errors", "Files not saved",  message , new Dimension( 600, 400 ) );
	}

	
	/**
	 * Writes each test suite as a folder holding one XML file per test case, plus its
	 * element.order and settings.xml. Unchanged test cases are skipped. So are write-protected
	 * ones and ones the user declines to overwrite after an external change. All of their names
	 * still go into element.order.
	 */
	private void saveTestSuites() throws IOException {

		
		List<TestSuite> testSuiteList = project.getTestSuiteList();
		for( TestSuite testSuite : testSuiteList )
		{
			// Resolves the suite's folder name and stores it in its settings, so a later call, for
			// example from getItemDirectory, gives the same name.
			String testSuiteFolderName = resolveItemFileName( testSuite, null );
			fileNames.add(testSuiteFolderName);
			File testSuiteDir = new File(projectDir, testSuiteFolderName);
			// Unlike a write-protected file, a folder that cannot be created aborts the whole
			// save.
			if( !ensureDirectory(testSuiteDir) )
				throw new IOException( "Could not create test suite directory " +  testSuiteDir.getAbsolutePath() );

			List<String> testCaseFiles = new ArrayList<String>();
			List<TestCase> testCaseList = testSuite.getTestCaseList();
			for( TestCase testCase : testCaseList )
			{
				// Every test case in the list must be a WsdlTestCase, because its XmlBeans config
				// is what gets written.
				TestCaseConfig testCaseConfig = ((WsdlTestCase)testCase).getConfig();
				File testCaseFile = new File(testSuiteDir, getItemFileName( testCase ));
				// Added before the change check, so unchanged and skipped files are still listed
				// in element.order.
				testCaseFiles.add( testCaseFile.getName() );
				if( !isContentChanged(testCaseFile, testCaseConfig.newCursor().xmlText(saveOptions)))
				{
					log.info("Test case [ "+testCase.getName() + " ] not changed so not saved.");
					continue;
				}
				if((testCaseFile.exists()) & !testCaseFile.canWrite())
				{
					log.info("Can not write file [ write protected ] "+testCaseFile.getPath());
					failedFiles.put("TestCase ["+testCaseConfig.getName()+"]",testCaseFile.getAbsolutePath());
					continue;
				}
				// Returns false only when the file changed on disk after it was last saved or
				// loaded and the user declines the overwrite.
				if( !confirmOverwrite( project, testCaseFile, testCase.getId() ))		
					continue;
				
				if(project.getSettings().getBoolean( UISettings.LINEBREAK) )
				{
					File temp = File.createTempFile(encodeName(testCaseConfig.getId()) + "-tmp", ".xml", testCaseFile.getParentFile());
					testCaseConfig.newCursor().save( temp, saveOptions );
					replaceFileContent(testCaseFile, temp);
				}
				else
				{
					testCaseConfig.newCursor().save( testCaseFile, saveOptions );
				}
				log.info("Saving TestCase : "+testCase.getName() + " to file:" + testCaseFile.getAbsolutePath());
				// The file's new modification time becomes the baseline that confirmOverwrite
				// compares with on the next save.
				project.setCompositeTimestamps(testCase.getId(),testCaseFile.lastModified());
			}
			
			// Writes the suite's element.order even when no test case file changed.
			writeElementOrder(testSuiteDir, testCaseFiles);
			// remove potential large or redundant data
			TestSuiteConfig config = null;
			// Matches the suite's config in the copied document by id. Stripping that copy leaves
			// the live suite's test cases in place.
			for (TestSuiteConfig tsc :projectDocument.getSoapuiProject().getTestSuiteList())
			{
				if (tsc.getId().equals(testSuite.getId()))
				{
					config = tsc;
				}
			}
			config.setTestCaseArray( null );

			// Records the folder name in the suite settings inside settings.xml. On load,
			// resolveItemFileName then finds the same name.
			addSettingEntry( testSuite.getId(), testSuiteFolderName, config.getSettings());
			File testSuiteSettingsFile = null;		
			if((testSuiteSettingsFile = new File( testSuiteDir.getAbsoluteFile() + File.separator + "settings.xml" )).exists())
			{
				String settingsContent = config.newCursor().xmlText(saveOptions); 
				if(isContentChanged(testSuiteSettingsFile, settingsContent))
				{
					if( !testSuiteSettingsFile.canWrite() )
					{
						log.info("Can not write file [ write protected ] "+testSuiteSettingsFile.getPath());
						failedFiles.put("TestSuite settings ["+config.getName()+"]",testSuiteSettingsFile.getAbsolutePath());
						// Skips to the next suite. The suite's element.order has already been
						// written by this point.
						continue;
					}
					else 
					{
						if(project.getSettings().getBoolean( UISettings.LINEBREAK) )
						{
							File temp = File.createTempFile(encodeName(config.getName()) + "-tmp", ".xml", testSuiteSettingsFile.getParentFile());
							config.newCursor().save( temp, saveOptions );
							replaceFileContent(testSuiteSettingsFile, temp);
						}
						else
						{
							config.newCursor().save( testSuiteSettingsFile, saveOptions );
						}
						log.info("Saving TestSuite settings : "+testSuite.getName());
					}
				}
				else
				{
					log.info("TestSuite settings [ "+config.getName() + " ] not changed so not saved.");
				}
			}
			else
			{
				// A new settings file is written with no change check. The temp file is named
				// after the suite folder.
				if(project.getSettings().getBoolean( UISettings.LINEBREAK) )
				{
					File temp = File.createTempFile(testSuiteFolderName + "-tmp", ".xml", testSuiteSettingsFile.getParentFile());
					config.newCursor().save( temp, saveOptions );
					replaceFileContent(testSuiteSettingsFile, temp);
				}
				else
				{
					config.newCursor().save( testSuiteSettingsFile, saveOptions );
				}
				log.info("Saving TestSuite settings : "+testSuite.getName());
			}
		}
	}

	
	/**
	 * Writes each interface as a folder holding one XML file per operation, then its stripped
	 * settings.xml, then its element.order. The skip rules for operations match those for test
	 * cases. A folder that cannot be created aborts the save with an IOException.
	 */
	private void saveInterfaces() throws IOException 
	{
		List<Interface> interfaceList = project.getInterfaceList();
		for( Interface iface : interfaceList )
		{
			String ifaceFolderName = resolveItemFileName( iface, null );
			fileNames.add(ifaceFolderName);
			File ifaceDir = new File(projectDir, ifaceFolderName);
			if( !ensureDirectory(ifaceDir) )
				throw new IOException( "Could not create REST service directory " +  ifaceDir.getAbsolutePath() );

			List<String> operationFiles = new ArrayList<String>();
			List<? extends Operation> operationList = iface.getOperationList();
			for( Operation operation : operationList )
			{
				// Every operation must be an AbstractWsdlModelItem, because its XmlBeans config is
				// what gets written and compared.
				AbstractWsdlModelItem item = (AbstractWsdlModelItem)operation;	
				File operationFile = new File(ifaceDir, getItemFileName( operation ));
				operationFiles.add( operationFile.getName() );
				if( !isContentChanged(operationFile, item.getConfig().newCursor().xmlText(saveOptions)))
				{
					log.info("Interface operation [ "+operation.getName() + " ] not changed so not saved.");
					continue;
				}
				if((operationFile.exists()) & !operationFile.canWrite())
				{
					log.info("Can not write file [ write protected ] "+operationFile.getPath());
					failedFiles.put("Operation ["+operation.getName()+"]",operationFile.getAbsolutePath());
					continue;
				}
				if( !confirmOverwrite( project, operationFile, operation.getId() ))		
					continue;

				if(project.getSettings().getBoolean( UISettings.LINEBREAK) )
				{
					File temp = File.createTempFile(getItemFileName(item) + "-tmp", ".xml", operationFile.getParentFile());
					item.getConfig().newCursor().save( temp, saveOptions );
					replaceFileContent(operationFile, temp);
				}
				else
				{
					item.getConfig().newCursor().save( operationFile, saveOptions );
				}
				log.info("Saving operation : "+operationFile.getAbsolutePath());				
				project.setCompositeTimestamps(operation.getId(),operationFile.lastModified());
			}
			InterfaceConfig config = null;
			
			for (InterfaceConfig ifc : projectDocument.getSoapuiProject().getInterfaceList())
			{
				if (ifc.getId().equals(iface.getId()))
				{
					config = ifc;
					// REST services lose their resources and any other interface config loses its
					// operations, so a non-REST config must be a WsdlInterfaceConfig.
					if (ifc instanceof RestServiceConfig)
						((RestServiceConfig)config).setResourceArray( null );
					else
						((WsdlInterfaceConfig)config).setOperationArray( null );
				}
			}

			// Stores the interface folder name in its settings so a reload resolves the same
			// folder name.
			addSettingEntry( iface.getId(), ifaceFolderName, config.getSettings());
			File ifaceSettingsFile = null;		
			if((ifaceSettingsFile = new File( ifaceDir.getAbsoluteFile() + File.separator + "settings.xml" )).exists())
			{
				String settingsContent = config.newCursor().xmlText(saveOptions); 
				if(isContentChanged(ifaceSettingsFile, settingsContent))
				{
					if( !ifaceSettingsFile.canWrite() )
					{
						log.info("Can not write file [ write protected ] "+ifaceSettingsFile.getPath());
						failedFiles.put("Interface settings ["+config.getName()+"]",ifaceSettingsFile.getAbsolutePath());
					}
					else 
					{
						
						if(project.getSettings().getBoolean( UISettings.LINEBREAK) )
						{
							File temp = File.createTempFile(encodeName(config.getId()) + "-tmp", ".xml", ifaceSettingsFile.getParentFile());
							config.newCursor().save( temp, saveOptions );
							replaceFileContent(ifaceSettingsFile, temp);
						}
						else
						{
							config.newCursor().save( ifaceSettingsFile, saveOptions );
						}
						
						log.info("Saving Interface settings : "+ifaceSettingsFile.getAbsolutePath());
					}
				}
				else
				{
					log.info("Interface settings [ "+config.getName() + " ] not changed so not saved.");
				}
			}
			else
			{
				if(project.getSettings().getBoolean( UISettings.LINEBREAK) )
				{
					File temp = File.createTempFile(encodeName(config.getId()) + "-tmp", ".xml", ifaceSettingsFile.getParentFile());
					config.newCursor().save( temp, saveOptions );
					replaceFileContent(ifaceSettingsFile, temp);
				}
				else
				{
					config.newCursor().save( ifaceSettingsFile, saveOptions );
				}
				log.info("Saving Interface settings : "+ifaceSettingsFile.getAbsolutePath());
			}
			
			// Unlike for test suites, element.order is written after the interface settings.
			writeElementOrder(ifaceDir, operationFiles);
		}
	}
	
	/**
	 * Adds a "<id>fileName" setting whose value is the name without a trailing ".xml". If a
	 * setting with that id exists, it is kept unchanged. For example "orders.xml" is stored as
	 * "orders".
	 */
	private static void addSettingEntry( String origId, String origName, SettingsConfig settings) {
		String id = settingFileNameKey( origId );

		for( SettingConfig setting : settings.getSettingList() )
		{
			if( setting.getId().equals(id))
				return;
		}

		SettingConfig setting = settings.addNewSetting();
		setting.setId( id );
		setting.setStringValue(origName.endsWith(".xml") ? origName.substring(0, origName.length() - 4) : origName );
	}
	
	/**
	 * A name already stored in the item's settings is returned as is. Otherwise the name is
	 * encoded and made unique among siblings, then stored. Leaf items get ".xml" appended, but the
	 * stored value never includes it.
	 */
	private static String resolveItemFileName( ModelItem item, String newName ) 
	{
		Settings settings = item.getSettings();
		String id = settingFileNameKey(item.getId());
		String fileName = settings.getString( id, null );
		if( fileName != null )
			return fileName + ( needsXmlExtension(item) ? ".xml" : "" );
		
		if( newName == null )
			newName = item.getName();

		fileName = encodeName(newName);
		List<String> fileNames = new ArrayList<String>();
		
		// Walks the parent's children in order up to this item, taking each sibling's stored or
		// encoded name and suffixing clashes. Three siblings all named "A B" get "A-B", "A-B1" and
		// "A-B2", the third being "A-B" → "A-B1" → "A-B2".
		if( item.getParent() != null )
		{
			for( ModelItem child : item.getParent().getChildren() )
			{			
				String name;
				if( child.getId().equals(item.getId()) )
					name = fileName;
				else
				{
					Settings childSettings = child.getSettings();
					name = childSettings.getString( settingFileNameKey(child.getId()), null );
					if( name == null )
						name = encodeName( child.getName() );
				}
				
				// numbered suffixes build on this child's own name
				String childBaseName = name;
				// A suffix that is also taken keeps counting up from the same base, so "A-B" tries
				// "A-B1", then "A-B2".
				int suffix = 1;
				while( fileNames.contains(name) )
				{
					name = childBaseName + suffix;
					suffix++;
				}
	
				fileNames.add(name);
				// Stops at this item, so only earlier siblings can push it to a suffixed name.
				if( child.getId().equals(item.getId()) )
					break;
			}
			fileName = fileNames.get(fileNames.size()-1 );				
		}
		
		// Once stored, the name sticks even if the item is later renamed, because the stored value
		// is returned first on every later call.
		settings.setString( id, fileName );
		return fileName +  (needsXmlExtension(item) ? ".xml" : "");
	}
	
	/**
	 * Operations, mock operations and test cases are stored as files. All other items are folders.
	 */
	private static boolean needsXmlExtension(ModelItem item) {
		return (item instanceof Operation || item instanceof MockOperation || item instanceof TestCase);
	}
	
	/**
	 * Called once for SOAP and once for REST mock services. The config list must come from the
	 * copied document, since the matching entry is stripped and saved as settings.xml. Mock
	 * operation file names are not collected for any element.order.
	 */
	private void saveMockServices(List<? extends BaseMockServiceConfig> mockServiceConfigs, List<? extends MockService> mockServices) throws IOException 
	{
		for( MockService mockService : mockServices)
		{
			String serviceName = resolveItemFileName( mockService, null );
			fileNames.add(serviceName);
			File mockServiceDir = new File(projectDir, serviceName);
			if( !ensureDirectory(mockServiceDir) )
				throw new IOException( "Can not create directory " + mockServiceDir.getAbsolutePath() );
			
			List<? extends MockOperation> mockOperations = mockService.getMockOperationList();
			for (MockOperation mockOperation : mockOperations) 
			{
				// Every mock operation must be an AbstractWsdlModelItem, because its XmlBeans
				// config is what gets written.
				ModelItemConfig config = ((AbstractWsdlModelItem<?>)mockOperation).getConfig();
				File mockOperationFile = new File(mockServiceDir, getItemFileName( mockOperation ));
				if( !isContentChanged(mockOperationFile, config.newCursor().xmlText(saveOptions)))
				{
					log.info("Mock operation [ "+config.getName() + " ] not changed so not saved.");
					continue;
				}
				if((mockOperationFile.exists()) & !mockOperationFile.canWrite())
				{
					log.info("Can not write file [ write protected ] "+mockOperationFile.getPath());
					failedFiles.put("Mock operation ["+config.getName()+"]",mockOperationFile.getAbsolutePath());
					continue;
				}
				if( !confirmOverwrite( project, mockOperationFile, mockOperation.getId() ))		
					continue;

				if(project.getSettings().getBoolean( UISettings.LINEBREAK) )
				{
					File temp = File.createTempFile(getItemFileName(mockOperation) + "-tmp", ".xml", mockOperationFile.getParentFile());
					config.newCursor().save( temp, saveOptions );
					replaceFileContent(mockOperationFile, temp);
				}
				else
				{
					config.newCursor().save( mockOperationFile, saveOptions );
				}
				log.info("Saving Mock operation : "+mockOperation.getName() + " to file:" + mockOperationFile.getAbsolutePath());
				project.setCompositeTimestamps(mockOperation.getId(),mockOperationFile.lastModified());
			}
			BaseMockServiceConfig mscfg = null;
			
			// Finds this service's config in the copy by id. If several match, the last one is
			// used.
			for (BaseMockServiceConfig item : mockServiceConfigs)
			{
				if (item.getId().equals(mockService.getId()))
				{
					mscfg = item;
				}
			}
			// SOAP mock services lose their mock operations and REST mock services lose their
			// actions. Those now live in separate files.
			if (mscfg instanceof MockServiceConfig)
				((MockServiceConfig)mscfg).setMockOperationArray( null );
			else if (mscfg instanceof RESTMockServiceConfig)
				((RESTMockServiceConfig)mscfg).setRestMockActionArray(null);

			// Stores the mock service folder name in its settings so a reload resolves the same
			// folder name.
			addSettingEntry( mockService.getId(), serviceName, mscfg.getSettings());
			File interfacesSettingsFile = null;		
			if((interfacesSettingsFile = new File( mockServiceDir + File.separator + "settings.xml" )).exists())
			{
				String settingsContent = mscfg.newCursor().xmlText(saveOptions); 
				if(isContentChanged(interfacesSettingsFile, settingsContent))
				{
					if( !interfacesSettingsFile.canWrite() )
					{
						log.info("Can not write file [ write protected ] "+interfacesSettingsFile.getPath());
						failedFiles.put("MockService settings ["+mscfg.getName()+"]",interfacesSettingsFile.getAbsolutePath());
					}
					else 
					{
						if(project.getSettings().getBoolean( UISettings.LINEBREAK) )
						{
							File temp = File.createTempFile(serviceName + "-tmp", ".xml", interfacesSettingsFile.getParentFile());
							mscfg.newCursor().save( temp, saveOptions );
							replaceFileContent(interfacesSettingsFile, temp);
						}
						else
						{
							mscfg.newCursor().save( interfacesSettingsFile, saveOptions );
						}
						
						log.info("Saving MockService settings : "+mockService.getName());
					}
				}
				else
				{
					log.info("MockService settings [ "+mscfg.getName() + " ] not changed so not saved.");
				}
			}
			else
			{
				// A new settings.xml is written with no change check and no log entry.
				if(project.getSettings().getBoolean( UISettings.LINEBREAK) )
				{
					File temp = File.createTempFile(serviceName + "-tmp", ".xml", interfacesSettingsFile.getParentFile());
					mscfg.newCursor().save( temp, saveOptions );
					replaceFileContent(interfacesSettingsFile, temp);
				}
				else
				{
					mscfg.newCursor().save( interfacesSettingsFile, saveOptions );
				}
			}
		}
	}

	/**
	 * Asks before overwriting a file that changed on disk after the item's recorded timestamp.
	 * Without a recorded item timestamp, the "all-loaded" timestamp is the baseline. For example,
	 * recorded 1000 and lastModified 2000 prompts the user. A missing file never prompts.
	 */
	private static boolean confirmOverwrite(WsdlProjectPro project,
			File modelItemFile, String itemId) {
		boolean overwrite = modelItemFile.exists() && ((project.getCompositeTimestamps(itemId)!=null) ? (project.getCompositeTimestamps(itemId)<modelItemFile.lastModified()) : (project.getCompositeTimestamps("all-loaded")<modelItemFile.lastModified()));
		if( overwrite )
		{
			if( !UISupport.confirm( "File for [" + itemId + "] has been modified externally, overwrite?", "Save" ))
			{
				return false;
			}
		}
		return true;		
	}
	
	/**
	 * Copies the temp file into the target line by line, ending each line with
	 * BufferedWriter.newLine. Then it deletes the temp file, or marks it for deletion on exit if
	 * delete fails. Any failure is rethrown unchecked, and the finally block closes both
	 * underlying streams.
	 */
	private static void replaceFileContent(File projectSettings, File temp) {
		FileReader fr = null;
		FileWriter fw = null;
		try{
			fr = new FileReader(temp);
			BufferedReader br = new BufferedReader(fr);
			fw = new FileWriter(projectSettings);
			BufferedWriter bw = new BufferedWriter(fw);
			String line;
			while ((line = br.readLine()) != null) // Read and write all lines
			{
				bw.write(line);
				bw.newLine();
				bw.flush();
			}
			// Closing the buffered writer writes the last buffered lines. The second close in
			// finally then hits an already closed stream.
			bw.close();
			br.close();
			if (!temp.delete()) {
				SoapUI.getErrorLog().warn("Failed to delete temporary file: " + temp.getAbsolutePath());
				temp.deleteOnExit();
			}
		}catch (Throwable t)
		{
			throw rethrow(t);
		}
		finally
		{
			try
			{
				if( fw != null )
					fw.close();
			}
			catch (IOException e)
			{
			}
			try
			{
				if( fr != null )
					fr.close();
			}
			catch (IOException e)
			{
			}
		}
	}	
	
	/**
	 * Returns true when the file is missing or its parsed XML text differs from the given text. A
	 * file that fails to parse is logged and counted as unchanged, so the caller does not rewrite
	 * it.
	 */
	private static boolean isContentChanged(File file, String first) {
		XmlOptions saveOptions = new XmlOptions();
		saveOptions.setSavePrettyPrint();

		if (!file.exists())
			return true;
		try {
			XmlObject xmlObj = XmlUtils.createXmlObject(file, saveOptions);
			String second = xmlObj.xmlText();
				if (!second.equals(first))
					return true;
				else return false;
		}
		catch(org.apache.xmlbeans.XmlException xe)
		{
			log.error(xe.getMessage(), xe);
		}
		return false;
	}


	/**
	 * Expects a folder. Returns the merged project document as UTF-8 bytes, or null when given a
	 * file or when the merge produced no document, for example with no root settings.xml.
	 */
	public static InputStream load(File file) 
	{		
		if( !file.isDirectory() )
			log.error("To load composite project choose directory!");
		else 
		{
			XmlObject compoDocument = loadCompositeDocument(file);
			if (compoDocument != null) 
			{
				try
				{
					return new ByteArrayInputStream( compoDocument.xmlText().getBytes( "UTF-8") );				
				}
				catch( UnsupportedEncodingException e )
				{
					// Falls back to the platform default charset if UTF-8 is reported as
					// unsupported.
					log.error(e.getMessage());
					return new ByteArrayInputStream( compoDocument.xmlText().getBytes() );				
				}
			}
		}
		return null;
	}

	/**
	 * Same as resolveItemFileName with no new name, including the ".xml" for leaf items and the
	 * storing side effect.
	 */
	private static String getItemFileName( ModelItem item )
	{
		return resolveItemFileName( item, null );
	}

	/**
	 * A direct child of the project lives in the project path. Deeper items walk up their
	 * ancestors, collecting each resolved name, then reverse and join them. A test case in a suite
	 * stored as "Smoke" maps to <project path>/Smoke.
	 */
	private static File getItemDirectory( ModelItem item )
	{
		Project project = item.getProject();
		if( item.getParent() == project )
			return new File( project.getPath() );

		List<String> segs = new ArrayList<String>();
		ModelItem i = item.getParent();
		while( i != null && i != project )
		{
			segs.add(getItemFileName(i));
			i = i.getParent();
		}
		
		Collections.reverse(segs);
		return new File( project.getPath(), StringUtils.join( segs.toArray( new String[segs.size()] ), File.separator) );
	}

	/**
	 * Accepts subfolders whose names do not contain "reports", and files ending in ".xml". So
	 * element.order and other files are never merged into the document.
	 */
	private static class ProjectFilter implements FileFilter {
		@Override
		public boolean accept(File file) 
		{
			if( file.isDirectory())
			{
				if (file.getName().contains("reports"))
					return false;
				else return true;
			}			
			else if( file.getName().endsWith( ".xml" )) 
				return true;
			
			return false;
		}
	}
	
	/**
	 * Builds the settings key that holds an item's stored folder or file name.
	 */
	private static String settingFileNameKey(String id) {
		 return id + FILE_NAME;
	}
	
	/**
	 * Merges one folder recursively. Its settings.xml is the outer element, and every other XML
	 * file and subfolder result is inserted before that element's closing tag, in element.order
	 * order. Returns null when the folder has no settings.xml or the merged text does not parse.
	 */
	private static XmlObject loadCompositeDocument( File dir ) 
	{		
		XmlObject document = null;
		XmlObject settings = null;
		ArrayList<XmlObject>list = new ArrayList<XmlObject>();
		
		//load fileList
		File[] files = sortByElementOrder( dir.listFiles( new ProjectFilter()), new File(dir, "element.order"));
		for( File file : files )
		{
			if( file.isDirectory() )	
				list.add(loadCompositeDocument(file));
			else
				try 
				{
					XmlObject xmlObject = XmlUtils.createXmlObject(file);
					if(file.getName().equals("settings.xml"))
					{
						settings = xmlObject;
					} else
					{
						// Makes sure a leaf file carries an id and its own file name setting
						// before it is merged.
						ensureSettingsId(file, xmlObject );
						list.add( xmlObject );
					}
				}
				catch (XmlException e) 
				{
					log.error(e.getMessage());
				}
		}
		
		if (settings != null)
		{
			if (settings instanceof SoapuiProjectDocumentConfig)
			{
				// REST mock service entries are removed from the project shell before children are
				// appended. The REST mock services are supplied by their folders.
				SoapuiProjectDocumentConfig proDoc = ((SoapuiProjectDocumentConfig)settings);
				proDoc.getSoapuiProject().setRestMockServiceArray(null);
			}			
			// The folder's own name becomes the stored file name of the container described by
			// this settings.xml.
			ensureSettingsId(dir, settings);
			String doc = settings.xmlText();
			String append = "";
			for (XmlObject obj: list)
			{
				XmlObject xo = obj;
				if(xo != null)
						append += xo.xmlText(); 
			}
			// The last "</" begins the root's closing tag. So in "<p><s/></p>" the children go
			// just before "</p>". If there is no closing tag, the text is appended to the end.
			int pos = doc.lastIndexOf("</");
			if( pos == -1 )
				doc += append;
			else
			{
				doc = doc.substring(0, pos) + append + doc.substring(pos);
			}
			try 
			{
				document = XmlUtils.createXmlObject( doc );
			}
			catch (XmlException e) 
			{
				log.error(e.getMessage());
			}

		}
		return document;
		
	}

	/**
	 * Gives the document root an id, generating one if it has none. Then, if its settings element
	 * has no "<id>fileName" entry, it appends one holding the folder name or the file name without
	 * ".xml". resolveItemFileName then returns that same name later.
	 */
	private static void ensureSettingsId(File dir, XmlObject xmlObject) {
		// The first child of the document node is taken as the root element. The cast requires it
		// to be an element.
		Node projectNode = xmlObject.getDomNode().getFirstChild();
		String projectId;
		Element rootElement = (Element)projectNode;
		String attrName = "id";
		Node idAttribute = rootElement.getAttributes().getNamedItem(attrName);
		if (null == idAttribute)
		{
			projectId = ModelSupport.generateModelItemID();
			rootElement.setAttribute(attrName, projectId);					
		} else
		{
			projectId = idAttribute.getNodeValue();
		}		
		NodeList childNodes = projectNode.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) 
		{
			Node node = childNodes.item(i);
			
			String name = node.getLocalName();
			if( name == null )
				continue;
			
			if ( name.equals( "settings" ))
			{
				NodeList settingsChildren = node.getChildNodes();
				boolean hasItem = false;
				for (int si = 0; si < settingsChildren.getLength(); si++) 
				{
					Node settingNode = settingsChildren.item(si);
					if( settingNode.getNodeType() != Node.ELEMENT_NODE )
						continue;
					// Every setting element must carry an id attribute.
					String nameValue = settingNode.getAttributes().getNamedItem("id").getNodeValue();
					if( nameValue.equals( settingFileNameKey(projectId) ))
					{
						hasItem = true;
						break;
					}
				}
				
				// An existing entry is left alone and the rest of the root's children are not
				// examined.
				if( hasItem )
					break;

				XmlCursor cursor = null;
				try
				{
					cursor = xmlObject.newCursor();
					// Moves from the document to the root, then to its settings child, then to
					// just before its end tag. beginElement inserts an empty setting there and
					// places the cursor inside it for the attribute and text.
					cursor.toChild( new QName( projectNode.getNamespaceURI(), projectNode.getLocalName() ) );
					cursor.toChild( new QName( projectNode.getNamespaceURI(), "settings" ) );
					cursor.toEndToken();
					cursor.beginElement( new QName( projectNode.getNamespaceURI(), "setting" ));
					String fileName = dir.getName();
					// A leaf file name loses its 4-character ".xml", so "Login.xml" is stored as
					// "Login".
					if( !dir.isDirectory() )
						fileName = fileName.substring( 0, fileName.length() - 4 );
					
					cursor.insertAttributeWithValue( new QName( "", "id" ), settingFileNameKey(projectId) );
					cursor.insertChars( fileName );
				}
				finally
				{
					if( cursor != null )
						cursor.dispose();
				}
			}
		}
	}
	
	/**
	 * Decodes the URL-encoded path as UTF-8 before checking it. A null root, a decoding error or
	 * any other exception gives false, with the error logged.
	 */
	public static boolean isComposite(String projectRoot) {
		if (projectRoot == null)
			return false;
		else
		{
			try
			{
				return isComposite(new File(URLDecoder.decode(projectRoot, "UTF8")));
			}
			catch (Exception e)
			{
				log.error(e.getMessage());
			}
			return false;					
		}
	}

	/**
	 * A folder counts as composite when it directly contains a settings.xml that ProjectFilter
	 * lets through.
	 */
	public static boolean isComposite( File projectRoot ) 
	{
		if( projectRoot.isDirectory() )
		{
			File[] files = projectRoot.listFiles( new ProjectFilter());
			for (File f : files)
			{
				if (f.getName().equals("settings.xml"))
					return true;
			}
		}
		return false;
	}

	/**
	 * Reads a test case from the file given by its stored names. Returns null after an error
	 * dialog if the file is missing, or after logging if parsing fails.
	 */
	public static TestCaseConfig loadTestCase(WsdlTestCase testCase) 
	{
		File testCaseFile = getModelItemFile( testCase );
		
		if (testCaseFile.exists()) {
			try {
				return TestCaseDocumentConfig.Factory.parse(testCaseFile).getTestCase();
			} catch (Exception e) {
				log.error(e.getMessage());
			}
		} else {
			UISupport.showErrorMessage("Error loading test case ");
		}
		return null;
	}

	/**
	 * Works on a copy of the project document. It finds the first parentTag child of the root
	 * whose name attribute equals parentId, removes all its childTag children, and writes that
	 * element alone to settings.xml in projectRoot. If the write fails, the error is logged and
	 * the search goes on with later siblings.
	 */
	public static void saveParentSettings(WsdlProjectPro project, String projectRoot, String parentId, String parentTag, String childTag) 
	{		
		SoapuiProjectDocumentConfig projectDoc = (SoapuiProjectDocumentConfig) project.getProjectDocument().copy();
		File settingsFile = new File(projectRoot + File.separator + "settings.xml");

		XmlCursor xmlCursor = projectDoc.newCursor();
		xmlCursor.toFirstChild();
		String namespace = xmlCursor.getName().getNamespaceURI();
		if (xmlCursor.toChild(namespace, parentTag)) {
			do {
				if (parentId.equals(xmlCursor.getAttributeText(new QName("name")))) {
					XmlObject xmlObj = xmlCursor.getObject();
					XmlCursor xmlCur = xmlObj.newCursor();
					// After each removal a fresh cursor is taken from the parent, so each toChild
					// finds the next remaining childTag element until none is left.
					while (xmlCur.toChild(namespace, childTag)) {
						xmlCur.removeXml();
						xmlCur.dispose();
						xmlCur = xmlObj.newCursor();
					}
					try {
						writeXmlToFile(settingsFile, xmlCursor);
						break;
					} catch (IOException e) {
						log.error(e.getMessage());
					}
				}
			} while (xmlCursor.toNextSibling());
		}

	}

	/**
	 * Serialises the cursor's XML into memory first, so an error there leaves the target file
	 * untouched. Then it writes the bytes out. The returned stream is already closed.
	 */
	private static FileOutputStream writeXmlToFile(File projectSettings, XmlCursor xmlCursor) throws IOException {
		try {
			XmlOptions saveOptions = new XmlOptions();
			if (SoapUI.getSettings().getBoolean(WsdlSettings.PRETTY_PRINT_PROJECT_FILES)) {
				saveOptions.setSavePrettyPrint();
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);
			xmlCursor.save(baos, saveOptions);
			FileOutputStream fileOutputStream = new FileOutputStream(projectSettings);
			try {
				baos.writeTo(fileOutputStream);
			} finally {
				fileOutputStream.close();
			}
			return fileOutputStream;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Builds the path from the project root, the interface folder name and the operation file
	 * name. Returns null when the file is missing, with an error dialog, or cannot be parsed.
	 */
	public static OperationConfig loadOperation(String projectRoot, WsdlInterface wsdlInterface, WsdlOperation wsdlOperation) 
	{
		OperationConfig operationConfig = null;
		String fileLoc = projectRoot + File.separator + getItemFileName( wsdlInterface ) + File.separator + getItemFileName( wsdlOperation );
		File operationFile = new File(fileLoc);

		if (operationFile.exists()) {
			try {
				operationConfig = OperationDocumentConfig.Factory.parse(operationFile).getOperation();
			} catch (XmlException e) {
				log.error(e.getMessage());
			} catch (IOException e) {
				log.error(e.getMessage());
			}
		} else {
			UISupport.showErrorMessage("Error loading test case ");
		}
		return operationConfig;
	}

	/**
	 * First tries a path built with StringUtils.createFileName from the mock service id and mock
	 * operation name. If that file is missing, it falls back to the stored-name location from
	 * getModelItemFile. Returns null if neither exists or parsing fails.
	 */
	public static MockOperationConfig loadMockOperation(String projectRoot, WsdlMockService wsdlMockService, WsdlMockOperation wsdlMockOperation) 
	{
		MockOperationConfig mockOperationConfig = null;
		String fileLoc = projectRoot + File.separator + StringUtils.createFileName(wsdlMockService.getId(), '-') + File.separator + StringUtils.createFileName(wsdlMockOperation.getName(), '-') + ".xml";
		File mockOperationFile = new File(fileLoc);
		if (!mockOperationFile.exists())
			mockOperationFile = CompositeProjectSaver.getModelItemFile( wsdlMockOperation );

		if (mockOperationFile.exists()) {
			try {
				mockOperationConfig = MockOperationDocumentConfig.Factory.parse(mockOperationFile).getMockOperation();
			} catch (XmlException e) {
				log.error(e.getMessage());
			} catch (IOException e) {
				log.error(e.getMessage());
			}
		} else {
			UISupport.showErrorMessage("Error loading test case ");
		}
		return mockOperationConfig;
	}

	/**
	 * Writes one test case straight to its file under the suite folder. There is no change check,
	 * no overwrite confirmation and no timestamp update, and the suite folder must already exist.
	 */
	public static void saveTestCase(WsdlTestCase testCase) 
	{
		WsdlTestSuite testSuite = testCase.getTestSuite();
		WsdlProjectPro project = (WsdlProjectPro) testSuite.getProject();
		// beforeSave runs before the config is read, so the written XML comes from the config
		// afterwards.
		testCase.beforeSave();

		XmlOptions saveOptions = new XmlOptions();
		if(SoapUI.getSettings().getBoolean( WsdlSettings.PRETTY_PRINT_PROJECT_FILES ))
		{
			saveOptions.setSavePrettyPrint();
		}
		String projectRoot = project.getPath();
		File testSuiteDir = new File (projectRoot + File.separator + getItemFileName( testSuite ));
		
		TestCaseConfig config = testCase.getConfig();
		File testCaseFile = new File(testSuiteDir, getItemFileName( testCase ));
		try
		{
			config.newCursor().save( testCaseFile, saveOptions );
		}
		catch (IOException e)
		{
			throw rethrow(e);
		}
		
		log.info("Saving test case " + testCase.getName() + " to "+testCaseFile.getAbsolutePath());
	}

	/**
	 * The interface folder is the project path plus the interface's resolved name. Operations that
	 * are not AbstractWsdlModelItem are not written.
	 */
	public static void saveOperation(Operation operation) throws IOException
	{		
		Interface wsdlIterface = operation.getInterface();

		XmlOptions saveOptions = new XmlOptions();
		if(SoapUI.getSettings().getBoolean( WsdlSettings.PRETTY_PRINT_PROJECT_FILES ))
		{
			saveOptions.setSavePrettyPrint();
		}
		File interfaceDir = CompositeProjectSaver.getModelItemFile(wsdlIterface, null);
		File operationConfig = new File(interfaceDir.getAbsoluteFile() + File.separator + getItemFileName( operation ));

		if (operation instanceof AbstractWsdlModelItem) 
		{
			((AbstractWsdlModelItem) operation).beforeSave();
			try
			{
				((AbstractWsdlModelItem) operation).getConfig().newCursor().save( operationConfig, saveOptions );
			}
			catch (IOException e)
			{
				throw rethrow(e);
			}
		}
	}

	/**
	 * Writes one mock operation into its mock service folder under the project path. There is no
	 * change check and no overwrite confirmation.
	 */
	public static void saveMockOperation(WsdlMockOperation operation) throws IOException
	{		
		WsdlMockService mockService = operation.getMockService();
		WsdlProjectPro project = (WsdlProjectPro) mockService.getProject();

		operation.beforeSave();

		XmlOptions saveOptions = new XmlOptions();
		if(SoapUI.getSettings().getBoolean( WsdlSettings.PRETTY_PRINT_PROJECT_FILES ))
		{
			saveOptions.setSavePrettyPrint();
		}
		String projectRoot = project.getPath();
		
		File mockServiceDir = new File (projectRoot + File.separator + getItemFileName( mockService ));
		
		MockOperationConfig config = operation.getConfig();
		
		try
		{
			config.newCursor().save( new File(mockServiceDir + File.separator + getItemFileName( operation )), saveOptions );
		}
		catch (IOException e)
		{
			throw rethrow(e);
		}
	}
	
	/**
	 * With no order file, the array is returned unchanged. Otherwise listed names come first in
	 * file order, then the rest in name order. Files {a, b, c} with order lines "c" and "x" give
	 * c, a, b. A name listed twice counts only once, and read errors are printed while the lines
	 * read so far are kept.
	 */
	private static File[] sortByElementOrder( File[] files, File orderFile )
	{
		List<File> newFiles = new ArrayList<File>();

		if( !orderFile.exists() )
		{
			return files;
		}

		List<String> orderMembers  = new ArrayList<String>();
		BufferedReader r = null;
		try
		{
			r = new BufferedReader( new FileReader( orderFile ));
			String line;
			while( (line = r.readLine()) != null) 
			{
				orderMembers.add(line);
			}
		} catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if( r != null )
			{
				try
				{
					r.close();
				} catch (IOException e)
				{
				}
			}
		}
		
		TreeMap<String,File> filesMap = new TreeMap<String,File>();
		
		for( File file : files )
		{
			filesMap.put( file.getName(), file );
		}
		
		for( String file : orderMembers )
		{
			File f = filesMap.get(file);
			if( f != null )
				newFiles.add(f);

			// Removing each listed name lets a repeated line find nothing, and leaves only
			// unlisted files for the tail.
			filesMap.remove(file);
		}
		
		if( !filesMap.isEmpty() )
			newFiles.addAll( filesMap.values() );
		
		File[] res = new File[newFiles.size()];
		newFiles.toArray(res);
		return res;
	}
	
	/**
	 * Replaces element.order in the folder with one name per line. An existing write-protected
	 * file is left as it is and an error is logged. Write errors are logged, not thrown.
	 */
	private static void writeElementOrder(File dir, List<String> fileNames) {
		File orderFile = new File(dir, "element.order");
		if( !orderFile.exists() )
		{
			BufferedWriter writer = null;
			try {
				writer = new BufferedWriter( new FileWriter(orderFile) );
				for (Iterator<String> it = fileNames.iterator(); it.hasNext();) 
				{
					String fileName = it.next();
					writer.write(fileName);
					writer.newLine();
				}
			} 
			catch (IOException e) 
			{
				log.error(e.getMessage(), e);
			}
			finally 
			{
				if( writer != null )
				{
					try {
						writer.close();
					} catch (IOException e) {
					}
				}
			}
		}
		else
		{
			if( !orderFile.canWrite() )
			{
				log.error( orderFile.getAbsolutePath() + " is write protected. Not saved!" );
				return;
			}
			
			BufferedWriter writer = null;
			try 
			{
				writer = new BufferedWriter( new FileWriter(orderFile) );
				for (Iterator<String> it = fileNames.iterator(); it.hasNext();) 
				{
					String fileName = it.next();
					writer.write(fileName);	
					writer.newLine();
				}
			} 
			catch (IOException e) 
			{
				log.error(e.getMessage(), e);
			}
			finally 
			{
				if( writer != null )
				{
					try {
						writer.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// At each call site T is inferred as RuntimeException, so no throws clause is needed. The
		// cast is erased and never checked. The RuntimeException return type lets callers write
		// "throw rethrow(e)" so the compiler sees the path end.
		throw (T) thrown;
	}
}
