/*
 * Deletes the per-item file of a removed REST resource when its project is composite, so the file
 * does not linger after the resource is gone from the project.
 */
package com.eviware.soapui.impl.rest;

import com.eviware.soapui.impl.support.loadsave.CompositeProjectSaver;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.support.InterfaceListenerAdapter;

import java.io.File;

public class CompositeProjectInterfaceListener extends InterfaceListenerAdapter
{
	@Override
	public void operationRemoved(Operation operation)
	{
		if( operation instanceof RestResource )
		{
			WsdlProjectPro project = ( WsdlProjectPro )operation.getInterface().getProject();

			// Non-composite projects are left untouched.
			if( project.isComposite() )
			{
				File file = CompositeProjectSaver.getModelItemFile( operation );
				if( file.exists() )
				{
					file.delete();
				}
			}
		}
	}
}
