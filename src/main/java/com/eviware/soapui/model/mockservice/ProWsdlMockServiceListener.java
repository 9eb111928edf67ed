/*
 * Deletes the stored file of a removed mock operation, but only when the owning project is saved
 * in composite form.
 */
package com.eviware.soapui.model.mockservice;

import com.eviware.soapui.impl.support.loadsave.CompositeProjectSaver;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.support.MockServiceListenerAdapter;

import java.io.File;

public class ProWsdlMockServiceListener extends MockServiceListenerAdapter
{

	public void mockOperationRemoved( MockOperation mockOperation )
	{

		WsdlProjectPro project = ( WsdlProjectPro )mockOperation.getMockService().getProject();
		if( project.isComposite() )
		{
			// CompositeProjectSaver works out the file location from the operation. If the file is
			// already gone, nothing is done.
			File file = CompositeProjectSaver.getModelItemFile( mockOperation );
			if( file.exists() )
			{
				file.delete();
			}
		}
	}
}
