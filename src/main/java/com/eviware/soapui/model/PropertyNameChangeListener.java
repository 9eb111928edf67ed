/*
 * Reacts to name changes on test cases, test suites, mock services, mock operations, REST services
 * and REST resources by moving the matching file or directory under a composite project's path.
 * propertyChange picks a handler from the event source's type. Each handler builds the old and new
 * paths from the parent item's current name and StringUtils.createFileName, then moves the file
 * with File.renameTo. Directory moves for suites, mock services and REST services end with
 * SplitProject.saveSplitProject. A revert calls setName(oldName) on the same item, which comes
 * back through propertyChange, so each kind has its own skip-once flag; these are plain fields
 * with no locking.
 */
package com.eviware.soapui.model;

import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.support.loadsave.CompositeProjectUtils;
import com.eviware.soapui.impl.support.loadsave.SplitProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Keeps split-project files on disk in step with renamed model items, in composite projects only.
 * On a name clash or a failed rename, the item's name is set back to the old one.
 */
public class PropertyNameChangeListener implements PropertyChangeListener
{
	/**
	 * Each flag marks a revert. The revert's setName(oldName) can reach this listener again; the
	 * flag makes that one event be skipped and then cleared. It is set before setName so the
	 * nested event sees it.
	 */
	private boolean renamingTestCase = false;
	private boolean renamingTestSuite = false;
	private static Logger logger = Logger.getLogger( PropertyNameChangeListener.class );
	private boolean renamingMockOperation = false;
	private boolean renamingMockService = false;
	/**
	 * These two flags do the same skip-once job for REST resources and REST services. They start
	 * false by Java default.
	 */
	private boolean revertingResourceName;
	private boolean revertingServiceName;

	/**
	 * Only events for NAME_PROPERTY do anything. Other property names, and sources that match none
	 * of the six types, fall through with no effect.
	 */
	public void propertyChange( PropertyChangeEvent evt )
	{
		if( evt.getPropertyName().equals( ModelItem.NAME_PROPERTY ) )
		{
			// The casts assume the Wsdl implementations; any other implementation of these
			// interfaces raises ClassCastException.
			if( evt.getSource() instanceof TestCase )
			{
				// The branches are tried in order, so an object matching several of these
				// interfaces goes only to the first matching one.
				renameTestCase( ( WsdlTestCase )evt.getSource(), ( String )evt.getOldValue(),
						( String )evt.getNewValue() );
			}
			else if( evt.getSource() instanceof TestSuite )
			{
				renameTestSuite( ( WsdlTestSuite )evt.getSource(), ( String )evt.getOldValue(),
						( String )evt.getNewValue() );
			}
			else if( evt.getSource() instanceof MockOperation )
			{
				renameMockOperation( ( WsdlMockOperation )evt.getSource(), ( String )evt.getOldValue(),
						( String )evt.getNewValue() );
			}
			else if( evt.getSource() instanceof MockService )
			{
				renameMockService( ( WsdlMockService )evt.getSource(), ( String )evt.getOldValue(),
						( String )evt.getNewValue() );
			}
			else if( evt.getSource() instanceof RestService )
			{
				renameRestService( ( RestService )evt.getSource(), ( String )evt.getOldValue(),
						( String )evt.getNewValue() );
			}
			else if( evt.getSource() instanceof RestResource )
			{
				renameRestResource( ( RestResource )evt.getSource(), ( String )evt.getOldValue(),
						( String )evt.getNewValue() );
			}
		}

	}

	private void renameRestResource( RestResource resource, String oldName, String newName )
	{
		// Here the flag is checked before any path work, unlike the other rename methods.
		if( revertingResourceName )
		{
			revertingResourceName = false;
			return;
		}

		// The project and the directory name both come from the resource's parent service, taken
		// at the moment of the event.
		WsdlProjectPro project = ( WsdlProjectPro )resource.getService().getProject();
		if( project.isComposite() )
		{
			String projectPath = project.getPath();
			// Layout: <project>/<service>/<resource>.xml. These names use createFileName without
			// the '-' argument.
			File fileToRename = new File( projectPath + File.separator
					+ StringUtils.createFileName( resource.getService().getName() ) + File.separator
					+ StringUtils.createFileName( oldName ) + ".xml" );
			File newFile = new File( projectPath + File.separator + StringUtils.createFileName( resource.getService().getName() )
					+ File.separator + StringUtils.createFileName( newName ) + ".xml" );

			// The clash check runs before the old file is looked for, so an existing target
			// reverts the name even when there is nothing to move.
			if( newFile.exists() )
			{
				UISupport.showErrorMessage( "REST Resource can not be renamed because file with that name already exists." );
				// The flag is set before setName so that the nested event returns at the top check
				// and clears the flag.
				revertingResourceName = true;
				resource.setName( oldName );
				return;
			}
			// A missing resource file is skipped, so the new name stands with nothing renamed on
			// disk.
			if( fileToRename.exists() )
			{
				// renameTo reports failure by returning false rather than throwing. On failure the
				// file keeps its old name and the item's name is reverted. No project save follows
				// either outcome.
				boolean succesfulyRenamed = fileToRename.renameTo( newFile );
				if( !succesfulyRenamed )
				{
					UISupport.showErrorMessage( "Renaming failed. Problem with file system" );
					revertingResourceName = true;
					resource.setName( oldName );
				}
			}

		}

	}

	private void renameRestService( RestService restService, String oldName, String newName )
	{
		WsdlProjectPro project = ( WsdlProjectPro )restService.getProject();
		if( project.isComposite() )
		{
			String projectPath = project.getPath();
			// A REST service maps to a directory, not an .xml file.
			File fileToRename = new File( projectPath + File.separator + StringUtils.createFileName( oldName ) );
			// For example, with project path P, renaming service S to T moves P/f(S) to P/f(T),
			// where f is createFileName.
			File newFile = new File( projectPath + File.separator + StringUtils.createFileName( newName ) );
			// On the nested event from a revert, the flag is true. The else branch only clears it;
			// the paths built above, with old and new swapped, go unused.
			if( !revertingServiceName )
			{
				if( newFile.exists() )
				{
					UISupport.showErrorMessage( "REST Service can not be renamed because file with that name already exists." );
					revertingServiceName = true;
					restService.setName( oldName );
					return;
				}
				// With no exists check, a missing directory makes renameTo return false, which
				// reverts the name.
				boolean successfulyRenamed = fileToRename.renameTo( newFile );
				// The project is saved only after the directory move has succeeded. A failed move
				// reverts the name instead.
				if( successfulyRenamed )
				{
					logger.info( "Renamed REST Service directory from [" + oldName + "] to [" + newName + "]" );
					try
					{
						// A save failure is logged and reported. The name and the directory both stay
						// renamed.
						SplitProject.saveSplitProject( project );
					}
					catch( IOException e )
					{
						e.printStackTrace();
						logger.error( "Failed to save project after renaming REST Service [" + oldName + "] to ["
								+ newName + "]", e );
						UISupport.showErrorMessage( "REST Service directory was renamed, but saving the project failed: "
								+ e.getMessage() );
					}
				}
				else
				{
					UISupport.showErrorMessage( "Renaming failed. Problem with file system" );
					// The flag is set before setName so that the nested event takes the else
					// branch and clears it.
					revertingServiceName = true;
					restService.setName( oldName );

				}
			}
			else
			{
				revertingServiceName = false;
			}

		}
	}

	private void renameMockService( WsdlMockService mockService, String oldName, String newName )
	{
		WsdlProjectPro project = ( WsdlProjectPro )mockService.getProject();

		if( project.isComposite() )
		{
			String projectPath = project.getPath();
			// A mock service maps to a directory under the project path, named with '-' passed to
			// createFileName.
			File fileToRename = new File( projectPath + File.separator
					+ StringUtils.createFileName( oldName, '-' ) );
			// Old and new paths use the same createFileName overload with '-', so the clash check
			// compares names built by one rule.
			File newFile = new File( projectPath + File.separator
					+ StringUtils.createFileName( newName, '-' ) );

			// The skip-once handling matches renameRestService: the nested revert event only
			// clears the flag.
			if( !renamingMockService )
			{
				if( newFile.exists() )
				{
					UISupport
							.showErrorMessage( "Mock service can not be renamed because file with that name already exists." );
					renamingMockService = true;
					mockService.setName( oldName );
					return;
				}
				// There is no existence check on the old directory; a missing one makes renameTo
				// fail, and the name reverts.
				boolean successfulyRenamed = fileToRename.renameTo( newFile );
				if( successfulyRenamed )
				{
					try
					{
						// This save runs only after a successful directory move.
						SplitProject.saveSplitProject( project );
					}
					catch( IOException e )
					{
						e.printStackTrace();
						UISupport.showErrorMessage( "Directory was renamed, but saving the project failed: " + e.getMessage() );
					}
				}
				else
				{

					UISupport.showErrorMessage( "Renaming failed. Problem with file system" );
					// The flag is set before setName so that the revert's own event is skipped.
					renamingMockService = true;
					mockService.setName( oldName );

				}
			}
			else
			{
				renamingMockService = false;
			}
		}
	}

	private void renameMockOperation( WsdlMockOperation mockOperation, String oldName, String newName )
	{
		WsdlMockService mockService = mockOperation.getMockService();
		// The operation file sits in its mock service's directory, so the service's name at the
		// time of the event decides the path.
		WsdlProjectPro project = ( WsdlProjectPro )mockService.getProject();

		if( project.isComposite() )
		{
			String projectPath = project.getPath();
			// Layout: <project>/<mock service>/<operation>.xml.
			File serviceDir = new File( projectPath + File.separator
					+ StringUtils.createFileName( mockService.getName(), '-' ) );
			File fileToRename = new File( serviceDir + File.separator
					+ StringUtils.createFileName( oldName, '-' ) + ".xml" );
			File newFile = new File( serviceDir + File.separator
					+ StringUtils.createFileName( newName, '-' ) + ".xml" );
			if( !renamingMockOperation )
			{
				if( newFile.exists() )
				{
					UISupport
							.showErrorMessage( "Mock operation can not be renamed because file with that name already exists." );
					renamingMockOperation = true;
					mockOperation.setName( oldName );
					return;
				}
				// As with mock services, a missing old file makes renameTo return false and leads
				// to a revert.
				boolean successfulyRenamed = fileToRename.renameTo( newFile );
				// Unlike the service and suite renames, no project save follows a successful
				// rename here.
				if( !successfulyRenamed )
				{
					UISupport.showErrorMessage( "Renaming failed. Problem with file system" );
					// Setting the flag first makes the nested rename event from setName clear it
					// and return.
					renamingMockOperation = true;
					mockOperation.setName( oldName );
				}
			}
			else
			{
				renamingMockOperation = false;
			}
		}

	}

	private void renameTestSuite( WsdlTestSuite testSuite, String oldName, String newName )
	{
		// The logic matches renameMockService, applied to the suite's directory.
		WsdlProjectPro project = ( WsdlProjectPro )testSuite.getProject();

		if( project.isComposite() )
		{
			String projectPath = project.getPath();
			// Same directory rule as for mock services.
			File fileToRename = new File( projectPath + File.separator
					+ StringUtils.createFileName( oldName, '-' ) );
			File newFile = new File( projectPath + File.separator
					+ StringUtils.createFileName( newName, '-' ) );

			if( !renamingTestSuite )
			{
				if( newFile.exists() )
				{
					UISupport
							.showErrorMessage( "Test suite can not be renamed because file with that name already exists." );
					renamingTestSuite = true;
					testSuite.setName( oldName );
					return;
				}
				// A failed move keeps the directory at its old path, and the name is reverted
				// below.
				boolean successfulyRenamed = fileToRename.renameTo( newFile );
				if( successfulyRenamed )
				{
					try
					{
						// This save happens only when the directory move succeeded.
						SplitProject.saveSplitProject( project );
					}
					catch( IOException e )
					{
						e.printStackTrace();
						UISupport.showErrorMessage( "Directory was renamed, but saving the project failed: " + e.getMessage() );
					}
				}
				else
				{
					UISupport.showErrorMessage( "Renaming failed. Problem with file system" );
					// The flag is set before setName so that the nested event only clears it.
					renamingTestSuite = true;
					testSuite.setName( oldName );

				}
			}
			else
			{
				renamingTestSuite = false;
			}
		}
	}

	private void renameTestCase( WsdlTestCase testCase, String oldName, String newName )
	{
		WsdlTestSuite testSuite = testCase.getTestSuite();
		// The test case's file lives in its suite's directory, named from the suite's name at the
		// time of the event.
		WsdlProjectPro project = ( WsdlProjectPro )testSuite.getProject();

		if( project.isComposite() )
		{
			String projectPath = project.getPath();
			File serviceDir = new File( projectPath + File.separator
					+ StringUtils.createFileName( testSuite.getName(), '-' ) );
			// Layout: <project>/<test suite>/<test case>.xml.
			File fileToRename = new File( serviceDir.getAbsoluteFile() + File.separator
					+ StringUtils.createFileName( oldName, '-' ) + ".xml" );
			// The new file name goes through CompositeProjectUtils.normalizeCompositeFilenames,
			// while the old path uses createFileName with '-'.
			File newFile = new File( serviceDir, CompositeProjectUtils.normalizeCompositeFilenames( newName ) + ".xml" );

			// The flag handling matches the other handlers: the nested revert event only clears
			// renamingTestCase.
			if( !renamingTestCase )
			{
				if( newFile.exists() )
				{
					UISupport
							.showErrorMessage( "Test case can not be renamed because file with that name already exists." );
					renamingTestCase = true;
					testCase.setName( oldName );
					return;
				}
				// As with REST resources, a missing old file is skipped and the new name stands.
				if( fileToRename.exists() )
				{
					// No project save follows a successful move of a test case file.
					boolean successfulyRenamed = fileToRename.renameTo( newFile );
					// This branch is reached only when renameTo returns false after the clash
					// check above has passed. The name is then reverted in the same way as on a
					// clash.
					if( !successfulyRenamed )
					{
						UISupport
								.showErrorMessage( "Renaming failed. Problem with file system. File with new name already exits!" );
						renamingTestCase = true;
						testCase.setName( oldName );
					}
				}

			}
			else
			{
				renamingTestCase = false;
			}
		}
	}
}
