/*
 * Keeps a Swing combo box of a project's environment names in step with the project and disables
 * it while tests run. The constructor registers the holder with the global test monitor, so
 * release must be called to unregister it when the holder is no longer used. updateComboBox()
 * rebuilds the items and selects the active environment, while updateComboBox(String) changes only
 * the selection. Every started event disables the box, and every finished event re-enables it only
 * when the monitor reports no running tests.
 */
package com.eviware.soapui.model.support;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.monitor.TestMonitorListener;
import com.eviware.soapui.security.SecurityTestRunner;

import javax.annotation.CheckForNull;
import javax.swing.JComboBox;

public class EnvironmentComboBoxHolder implements TestMonitorListener
{
	@CheckForNull
	private WsdlProjectPro project;
	@CheckForNull
	private JComboBox comboBox;

	public EnvironmentComboBoxHolder( WsdlProjectPro project, JComboBox comboBox )
	{
		this.project = project;
		this.comboBox = comboBox;
		SoapUI.getTestMonitor().addTestMonitorListener( this );
	}

	public JComboBox getComboBox()
	{
		return comboBox;
	}

	public void updateComboBox()
	{
		if( comboBox == null || project == null )
		{
			return;
		}
		String[] environmentNames = project.getEnvironmentNames();
		// Items are cleared before refilling so repeated calls do not duplicate names. Item index
		// i then matches environmentNames[i], which the selection loop below relies on.
		comboBox.removeAllItems();
		for( String environmentName : environmentNames )
		{
			comboBox.addItem( environmentName );
		}
		Environment activeEnvironment = project.getActiveEnvironment();
		if( activeEnvironment != null )
		{
			for( int i = 0; i < environmentNames.length; i++ )
			{
				if( environmentNames[i].equals( activeEnvironment.getName() ) )
				{
					comboBox.setSelectedIndex( i );
					break;
				}
			}
		}
		else
		{
			// With no active environment, the first item is selected.
			comboBox.setSelectedIndex( 0 );
		}
	}

	public void updateComboBox( String environmentName )
	{
		if( project == null || comboBox == null )
		{
			return;
		}

		// "Default" maps straight to index 0 without searching the name list.
		if( "Default".equals( environmentName ) )
		{
			comboBox.setSelectedIndex( 0 );
			return;
		}

		String[] environmentNames = project.getEnvironmentNames();

		// A name that is not in the list leaves the current selection unchanged.
		for( int i = 0; i < environmentNames.length; i++ )
		{
			if( environmentNames[i].equals( environmentName ) )
			{
				comboBox.setSelectedIndex( i );
				break;
			}
		}
	}

	public void release()
	{
		SoapUI.getTestMonitor().removeTestMonitorListener( this );
	}

	@Override
	public void loadTestStarted( LoadTestRunner runner )
	{
		comboBox.setEnabled( false );
	}

	@Override
	public void loadTestFinished( LoadTestRunner runner )
	{
		// Another run may still be active. For example, with two test cases started and one
		// finished, the box stays disabled.
		boolean hasRunningTests = SoapUI.getTestMonitor().hasRunningTests();
		comboBox.setEnabled( !hasRunningTests );
	}

	@Override
	public void securityTestStarted( SecurityTestRunner runner )
	{
		comboBox.setEnabled( false );
	}

	@Override
	public void securityTestFinished( SecurityTestRunner runner )
	{
		boolean hasRunningTests = SoapUI.getTestMonitor().hasRunningTests();
		comboBox.setEnabled( !hasRunningTests );
	}

	@Override
	public void testCaseStarted( TestCaseRunner runner )
	{
		comboBox.setEnabled( false );
	}

	@Override
	public void testCaseFinished( TestCaseRunner runner )
	{
		boolean hasRunningTests = SoapUI.getTestMonitor().hasRunningTests();
		comboBox.setEnabled( !hasRunningTests );
	}

	/**
	 * Mock services have no effect on whether the box is enabled.
	 */
	@Override
	public void mockServiceStopped( MockRunner runner )
	{
	}

	@Override
	public void mockServiceStarted( MockRunner runner )
	{
	}
}
