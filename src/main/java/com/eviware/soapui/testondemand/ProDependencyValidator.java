/*
 * Validates a WsdlProjectPro by loading its interfaces and saving it with composite mode off, then
 * restoring that mode; any other project uses the inherited validation.
 */
package com.eviware.soapui.testondemand;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;

import java.io.IOException;

public class ProDependencyValidator extends DependencyValidator
{
	@Override
	protected void validate( WsdlProject project )
	{
		if( project instanceof WsdlProjectPro )
		{
			loadInterfaces(project);
			WsdlProjectPro proProject = (( WsdlProjectPro ) project);
			
			boolean composite = proProject.isComposite();
			if (composite)
				proProject.setComposite(false);
			
			try	{
				saveProject(project);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// This runs even when saving throws, so a composite project is not left
				// non-composite.
				if (composite)
					proProject.setComposite(true);
			}
		}
		else
			super.validate(project);
	}
	
}
