package com.eviware.soapui.testondemand;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.project.SaveStatus;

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
			if (project.saveIn(tempFile ) != SaveStatus.SUCCESS)
				throw new IOException("Failed to save project [" + project.getName() + "]");
		} catch (IOException e) {
			SoapUI.logError(e, "Could not save temporary project file before sending TestCase");
			if (tempFile != null) {
				tempFile.delete();
				tempFile = null;
			}
		} finally {
			// Composite is restored even when the save fails. If only saveIn fails, the file that
			// was created is deleted and null is returned.
			if (wasComposite)
				proProject.setComposite(true);
		}
		
		return tempFile;
	}

}
