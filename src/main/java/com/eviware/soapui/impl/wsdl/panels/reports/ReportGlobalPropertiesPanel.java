/*
 * Shows the project's report parameters in a PropertyHolderTable backed by a
 * ReportGlobalProperties wrapper. A toolbar below the table holds a "Default" button that calls
 * setDefault on that wrapper.
 */
package com.eviware.soapui.impl.wsdl.panels.reports;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ReportGlobalPropertiesPanel extends JPanel
{
	private PropertyHolderTable propertiesTable;
	private ReportGlobalProperties properties;

	public ReportGlobalPropertiesPanel(WsdlProjectPro project) {
		super(new BorderLayout());
		properties = new ReportGlobalProperties(project);
		propertiesTable = new PropertyHolderTable(properties);
		add( propertiesTable, BorderLayout.CENTER);
		JXToolBar toolbar = UISupport.createToolbar();
		
		JButton defaultButton = UISupport.createToolbarButton(new ApplyAction());
		defaultButton.setText("Default");
		
		toolbar.add(defaultButton);
		
		add(toolbar, BorderLayout.SOUTH);
	}

	private class ApplyAction extends AbstractAction
	{
		public ApplyAction()
		{
			putValue(SMALL_ICON, null);
			putValue(Action.SHORT_DESCRIPTION, "Default");
		}

		public void actionPerformed(ActionEvent e)
		{
			properties.setDefault();
		}
	}	
	
	/**
	 * Only the table needs releasing; the panel itself registers no listeners.
	 */
	public void release()
	{
		propertiesTable.release();
	}

	/**
	 * Only clears the table selection; property values are left unchanged.
	 */
	public void reset()
	{
		propertiesTable.getPropertiesTable().clearSelection();
	}
}
