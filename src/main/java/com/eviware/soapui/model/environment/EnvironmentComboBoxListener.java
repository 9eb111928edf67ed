/*
 * Applies a combo box selection to the project's active environment. "Default" selects the default
 * environment singleton, and any other name is looked up and applied only if found. Nothing
 * happens when there is no project.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.annotation.CheckForNull;
import javax.swing.JComboBox;

public class EnvironmentComboBoxListener implements ActionListener
{
	@CheckForNull
	private WsdlProjectPro project;
	
	public EnvironmentComboBoxListener( WsdlProjectPro project )
	{
		this.project = project;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		JComboBox cb = (JComboBox) e.getSource();
		// The combo box items must be Strings, or this cast throws ClassCastException.
		String envSelection = (String) cb.getSelectedItem();
		if( project != null )
		{
			if("Default".equals( envSelection ))
			{
				project.setActiveEnvironment( DefaultEnvironment.getInstance() );
				return;
			}
			Environment newEnvironment = project.getEnvironmentByName( envSelection );
			if(newEnvironment != null)
			{
				project.setActiveEnvironment( ( EnvironmentImpl )newEnvironment );
			}
		}
	}
}
