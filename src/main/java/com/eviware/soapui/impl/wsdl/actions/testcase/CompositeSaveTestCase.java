/*
 * A soapUI action that saves a single test case through SplitProject.saveTestCase; on an
 * IOException it shows an error dialog naming the test case and logs the message.
 */
package com.eviware.soapui.impl.wsdl.actions.testcase;

import com.eviware.soapui.impl.support.loadsave.SplitProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.io.IOException;

import org.apache.log4j.Logger;

public class CompositeSaveTestCase extends AbstractSoapUIAction<WsdlTestCase>
{
	private Logger logger = Logger.getLogger( CompositeSaveTestCase.class );

	public CompositeSaveTestCase()
	{
		super( "Save Test Case", "Saves this test case" );
	}

	public void perform( WsdlTestCase target, Object param )
	{
		try
		{
			SplitProject.saveTestCase(target);

		}
		catch( IOException e )
		{
			UISupport.showErrorMessage( "Failed to save test case [" + target.getName() + "]: " + e.getMessage() );
			logger.error( e.getMessage() );
		}
	}
}
