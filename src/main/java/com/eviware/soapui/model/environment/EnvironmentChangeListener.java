/*
 * Keeps an environment combo box and/or a button in step with a project's environments. Add,
 * remove and rename events rebuild the combo box through its holder and then restore a matching
 * selection. A switch updates the combo to the new environment's name and enables the button only
 * when the project is not in environment mode. Each constructor leaves some fields unset, and the
 * handlers skip the combo or button work when its field is null.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.support.EnvironmentComboBoxHolder;
import com.eviware.soapui.model.support.ProjectListenerAdapter;

import javax.annotation.CheckForNull;
import javax.swing.JButton;

public class EnvironmentChangeListener extends ProjectListenerAdapter
{
	@CheckForNull
	private WsdlProjectPro project;
	@CheckForNull
	private EnvironmentComboBoxHolder comboBoxHolder;
	private JButton environmentButton;

	public EnvironmentChangeListener( WsdlProjectPro project, EnvironmentComboBoxHolder holder )
	{
		this.project = project;
		comboBoxHolder = holder;
	}

	public EnvironmentChangeListener( WsdlProjectPro project, EnvironmentComboBoxHolder holder, JButton button )
	{
		this.project = project;
		comboBoxHolder = holder;
		environmentButton = button;
	}

	public EnvironmentChangeListener( WsdlProjectPro project, JButton button )
	{
		this.project = project;
		environmentButton = button;
	}

	@Override
	public void environmentAdded(Environment environment)
	{
		if( comboBoxHolder != null )
		{
			// The selection is read before the rebuild and set again after it, so the same
			// position stays selected.
			int index = comboBoxHolder.getComboBox().getSelectedIndex();
			comboBoxHolder.updateComboBox();
			comboBoxHolder.getComboBox().setSelectedIndex( index );
		}
	}

	@Override
	public void environmentRemoved(Environment environment, int index)
	{
		if( comboBoxHolder != null )
		{
			int selectedIndex = comboBoxHolder.getComboBox().getSelectedIndex();
			comboBoxHolder.updateComboBox();
			// Combo positions sit one past environment indexes. For example, if environment 1 is
			// removed (position 2) and position 2 was selected, the project falls back to
			// "Default". If position 3 was selected, it moves to 2; if position 1 was selected, it
			// stays at 1.
			if( index + 1 == selectedIndex )
			{
				project.setActiveEnvironment( "Default" );
			}
			else if( index + 1 > selectedIndex )
			{
				comboBoxHolder.getComboBox().setSelectedIndex( selectedIndex );
			}
			else
			{
				comboBoxHolder.getComboBox().setSelectedIndex( selectedIndex - 1 );
			}
		}
	}

	@Override
	public void environmentRenamed(Environment environment, String oldName, String newName)
	{
		if( comboBoxHolder != null )
		{
			int selectedIndex = comboBoxHolder.getComboBox().getSelectedIndex();
			comboBoxHolder.updateComboBox();
			comboBoxHolder.getComboBox().setSelectedIndex( selectedIndex );
		}
	}

	@Override
	public void environmentSwitched(Environment environment)
	{
		if( environment != null && project != null && comboBoxHolder != null)
		{
			// The combo is rebuilt around the switched environment's name only when an
			// environment, project and holder are all present.
			comboBoxHolder.updateComboBox(environment.getName());
		}
		if( environmentButton != null)
		{
			// The button is disabled only while the project is in environment mode; with no
			// project it is enabled.
			if(project != null && project.isEnvironmentMode())
			{
				environmentButton.setEnabled(false);
			}
			else
			{
				environmentButton.setEnabled(true);
			}	
		}
	}
}
