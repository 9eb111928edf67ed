/*
 * Reacts to test suite changes: each added test case gets a property-name listener, and removing a
 * test case from a composite project deletes that test case's XML file from disk.
 */
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.impl.support.loadsave.CompositeProjectUtils;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.PropertyNameChangeListener;
import com.eviware.soapui.model.support.TestSuiteListenerAdapter;
import com.eviware.soapui.support.StringUtils;

import java.io.File;

public class ProWsdlTestSuiteListener extends TestSuiteListenerAdapter
{
	@Override
	public void testCaseAdded( TestCase testCase )
	{
		testCase.addPropertyChangeListener( new PropertyNameChangeListener() );
	}

	@Override
	public void testCaseRemoved( TestCase testCase )
	{
		// The cast requires the owning project to be a WsdlProjectPro; any other project type
		// throws ClassCastException.
		WsdlProjectPro project = ( WsdlProjectPro )testCase.getTestSuite().getProject();
		if( project.isComposite() )
		{
			// The test case file sits in a folder named after its suite, directly under the
			// project path.
			String parentPath = project.getPath() + File.separator
					+ StringUtils.createFileName( testCase.getTestSuite().getName(), '-' ) + File.separator;
			String path = parentPath + CompositeProjectUtils.normalizeCompositeFilenames( testCase.getName() ) + ".xml";
			File resourceFile = new File( path );
			if( resourceFile.exists() )
			{
				resourceFile.delete();
			}
		}
	}
}
