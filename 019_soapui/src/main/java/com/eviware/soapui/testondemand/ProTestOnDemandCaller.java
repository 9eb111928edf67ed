package com.eviware.soapui.testondemand;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;

import java.io.File;
import java.io.IOException;

public class ProTestOnDemandCaller extends TestOnDemandCaller
{

	protected File saveTemporaryProject( WsdlProject project )
	{
		File tempFile = null;
		// A project that is not a WsdlProjectPro fails here with a ClassCastException.
		WsdlProjectPro proProject = ((WsdlProjectPro)project);
		boolean wasComposite = proProject.isComposite();
		if (wasComposite)
			proProject.setComposite(false);

		try {
			// A null directory puts the file in the default temp directory. If this call fails,
			// null is returned.
			tempFile = File.createTempFile("project-temp-", ".xml", null);
			project.saveIn(tempFile );
		} catch (IOException e) {
			SoapUI.logError(e, "Could not save temporary project file before sending TestCase");
		} finally {
			// Composite is restored even when the save fails. If only saveIn fails, the file that
			// was created is still returned.
			if (wasComposite)
				proProject.setComposite(true);
		}
		
		return tempFile;
	}

}
