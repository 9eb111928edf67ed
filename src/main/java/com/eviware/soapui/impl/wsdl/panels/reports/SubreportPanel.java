/*
 * Lets the user manage a project's subreport templates. A toolbar holds add, save, clone, delete
 * and rename actions plus type and scope filter combos, above a split pane with a ReportListPanel
 * and a ReportEditor. Add and delete only change the project; the project's reporting container
 * then calls reportTemplateAdded or reportTemplateRemoved, which reload the list from the report
 * manager and reset the selection. Selection changes arrive from the list as "selected" events:
 * these store the editor text back into a project-scoped template, load the new template and
 * enable the actions by scope. relase detaches the panel from the list and from the reporting
 * container.
 */
package com.eviware.soapui.impl.wsdl.panels.reports;

import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.ReportLevelTypesConfig;
import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.config.XmlTemplatesTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.reports.actions.AddSubreportTemplate;
import com.eviware.soapui.impl.wsdl.panels.reports.actions.CloneSubreportTemplate;
import com.eviware.soapui.impl.wsdl.panels.reports.actions.DeleteReportTemplate;
import com.eviware.soapui.impl.wsdl.panels.reports.actions.RenameTemplateAction;
import com.eviware.soapui.reporting.engine.jasper.ReportTemplateGenerator;
import com.eviware.soapui.reporting.engine.jasper.SoapUIJasperReportManager;
import com.eviware.soapui.reporting.support.DefaultReportingContainer;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.reporting.support.ReportingListeners;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

public class SubreportPanel  extends JPanel implements PropertyChangeListener, ReportingListeners{

	private WsdlProjectPro project;
	private JButton addButton;
	private JButton deleteButton;
	private JButton cloneButton;
	private JButton renameButton;
	/**
	 * Subreports of the project as last loaded from the report manager. The listener methods clear
	 * and refill it, then push it to reportList, which keeps its own copy.
	 */
	private ArrayList<ReportTemplate> reportTemplates = new ArrayList<ReportTemplate>();
	private ReportListPanel reportList;
	private ReportEditor reportEditor;
	private SoapUIJasperReportManager reportManager = SoapUIJasperReportManager.getInstance();
	/**
	 * Mirrors the list's selection. It is updated from "selected" events and after a template is
	 * added or removed, and the toolbar actions work on it.
	 */
	protected ReportTemplate selectedReportTemplate;
	private JButton saveButton;
	private JComboBox scopeFilterCombo;
	private JComboBox reportTypeFilterCombo;
	/**
	 * "ALL" comes first in both arrays, so the first combo entry maps to the match-all filter in
	 * ReportListPanel.
	 */
	private static final String[] reportTypeNames = {
		"ALL",
		ReportTypeConfig.PROJECT.toString(),
		ReportTypeConfig.INTERFACE.toString(),
		ReportTypeConfig.TESTSUITE.toString(),
		ReportTypeConfig.TESTCASE.toString(),
		ReportTypeConfig.SECURITYTESTCASE.toString(),
		ReportTypeConfig.MOCKSERVICE.toString(),
		ReportTypeConfig.LOADTEST.toString(),
		ReportTypeConfig.COMMON.toString()
	};
	private static final String[] scopeTypeNames = {
		"ALL",
		ScopeTypeConfig.GLOBAL.toString(),
		ScopeTypeConfig.PROJECT.toString()
	};

	/**
	 * Subreports are loaded before initComponents because the list panel is built from
	 * reportTemplates there.
	 */
	public SubreportPanel(WsdlProjectPro project)
	{
		super(new BorderLayout());
		this.project = project;
		reportTemplates.addAll(reportManager.getSubReportsListForProject(project));

		initComponents();
	}

	private void initComponents()
	{
		addButton = UISupport.createToolbarButton(new AddSubreportTemplate(project){
			@Override
			protected void addSubreportToProject() {
				// A new subreport starts from the empty template when "Empty Template" is picked,
				// otherwise from a copy of the template at the picked index. It always gets
				// subreport level and project scope, and a "<custom>" data source is stored as
				// null.
				if (reportTemplateList.getSelectedIndex() < 0) return;
				ReportTemplate clone = null;
				if(reportTemplateList.getSelectedItem().toString().equalsIgnoreCase("Empty Template")){
					clone = new ReportTemplate(ReportTemplateGenerator.getEmptyTemplate());
				} else {
					clone = new ReportTemplate(reportTemplates.get(reportTemplateList.getSelectedIndex()));
				}
				clone.setReportLevel(ReportLevelTypesConfig.SUBREPORT);
				clone.setReportType((ReportTypeConfig.Enum) reportType.getSelectedItem());
				clone.setDataSource(((String) reportDataSource.getSelectedItem()).equals( "<custom>" ) ? null : (String) reportDataSource.getSelectedItem() );
				clone.setScope(ScopeTypeConfig.PROJECT);
				clone.setName(name.getText());
				// The panel is not refreshed here; the project's reporting listeners call
				// reportTemplateAdded, which reloads the list and selects the new template.
				project.addReport(clone);
			}
		});

		cloneButton = UISupport.createToolbarButton(new CloneSubreportTemplate(){
			@Override
			protected void addSubreportToProject() {

				// Copies the selected template, whether global or project, into a new
				// project-scoped template with the typed name, type and data source.
				if (selectedReportTemplate == null) return;

				ReportTemplate clone = new ReportTemplate(selectedReportTemplate);
				clone.setReportType((ReportTypeConfig.Enum) reportType.getSelectedItem());
				clone.setDataSource((String) reportDataSource.getSelectedItem());
				clone.setScope(ScopeTypeConfig.PROJECT);
				clone.setName(name.getText());
				project.addReport(clone);
			}

			@Override
			public ReportTemplate getSelected() {
				return selectedReportTemplate;
			}

		});
		deleteButton = UISupport.createToolbarButton(new DeleteReportTemplate() {
			@Override
			public void removeReport() {
				if (selectedReportTemplate != null) {
					// The removal then reaches this panel through reportTemplateRemoved, which
					// reloads the list and clears the selection.
					project.removeReport(selectedReportTemplate);
				}
			}
		});

		renameButton = UISupport.createToolbarButton(new RenameTemplateAction(project) {
			protected void setNewName() {
				if ( selectedReportTemplate != null) {
					// The new name is refused if the report manager already has a subreport of
					// that name for the project. Otherwise the template is renamed in place and
					// the list is repainted to show it.
					if(SoapUIJasperReportManager.getInstance().haveSubReportWithName( jtextField.getText(), project)){
						UISupport.showErrorMessage("Duplicate subreport name, it will not be renamed");
						return;
					}
					selectedReportTemplate.setName(jtextField.getText());
					reportList.updateUI();
				}
			}

			@Override
			protected void setOldName() {
				if ( selectedReportTemplate != null) {
					jtextField.setText(selectedReportTemplate.getName());
				} else {
					jtextField.setText("Select report first");
				}
			}
		});

		saveButton = UISupport.createToolbarButton(new SaveSubReportTemplate(this));

		scopeFilterCombo = new JComboBox(scopeTypeNames);
		scopeFilterCombo.setPreferredSize( new Dimension(21,40));
		// Changing either filter also clears the selection, so no row stays selected under the new
		// filter.
		scopeFilterCombo.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				reportList.setScopeFilter((String)scopeFilterCombo.getSelectedItem());
				reportList.select(null);
			}
		});

		reportTypeFilterCombo = new JComboBox(reportTypeNames);
		reportTypeFilterCombo.setPreferredSize( new Dimension(21,40));
		// The panel also listens to this combo's property changes; each one re-runs the button
		// enabling at the end of propertyChange.
		reportTypeFilterCombo.addPropertyChangeListener(this);
		reportTypeFilterCombo.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				reportList.setTypeFilter((String)reportTypeFilterCombo.getSelectedItem());
				reportList.select(null);
			}
		});

		JXToolBar toolbar = UISupport.createToolbar();
		toolbar.add(addButton);
		toolbar.add(saveButton);
		toolbar.add(cloneButton);
		toolbar.add(deleteButton);
		toolbar.add(renameButton);
		toolbar.addUnrelatedGap();
		toolbar.add(new JLabel("Report type filter:"));
		toolbar.add(reportTypeFilterCombo);
		toolbar.addUnrelatedGap();
		toolbar.add(new JLabel("Report scope filter:"));
		toolbar.add(scopeFilterCombo);

		toolbar.addGlue();
		this.add(toolbar, "North");

		// Non-project mode gives the four-column table with the data source column, and both
		// filters start as "ALL".
		reportList = new ReportListPanel(reportTemplates, false, "ALL", "ALL");

		reportEditor = new ReportEditor();

		// Registering here makes the editor and the toolbar buttons follow the list's "selected"
		// events.
		reportList.addPropertyChangeListener( this );
		JSplitPane splitPane = UISupport.createVerticalSplit( reportList, reportEditor );
		add( splitPane, BorderLayout.CENTER );

		((DefaultReportingContainer)project.getReporting()).addReportingListeners(this);
	}

	/**
	 * Undoes the registrations made in initComponents and removes all listeners of the list panel.
	 */
	public void relase()
	{
		reportList.removePropertyChangeListener( this );
		reportList.release();

		((DefaultReportingContainer)project.getReporting()).removeReportingListener(this);
	}

	/**
	 * On "selected", the editor text is first written into the previously selected template, but
	 * only when that template is project-scoped, so switching rows keeps edits to project
	 * subreports. The new template is then loaded and "selectedReport" is re-fired. Button states
	 * are recomputed on every event: no selection disables delete, clone and rename; a global
	 * template allows only clone; a project template allows all three.
	 */
	public void propertyChange(PropertyChangeEvent arg0) {
		if( "selected".equals( arg0.getPropertyName() ))
		{
			ReportTemplate oldSelected =  (ReportTemplate) arg0.getOldValue();
			ReportTemplate newSelected =  (ReportTemplate) arg0.getNewValue();

			if( oldSelected != null && ScopeTypeConfig.PROJECT.equals(oldSelected.getScope()) )
			{
				oldSelected.setData(reportEditor.getText());
			}

			ReportTemplate old = selectedReportTemplate;
			selectedReportTemplate = newSelected;
			firePropertyChange( "selectedReport", old, selectedReportTemplate );

			if( selectedReportTemplate == null )
				reportEditor.clear();
			else
			{
				reportEditor.setText( selectedReportTemplate );
			}

		}

		if (selectedReportTemplate == null)	{
			deleteButton.getAction().setEnabled(false);
			cloneButton.getAction().setEnabled(false);
			renameButton.getAction().setEnabled(false);
		} else if (ScopeTypeConfig.GLOBAL.equals(selectedReportTemplate.getScope()))
		{
			deleteButton.getAction().setEnabled(false);
			renameButton.getAction().setEnabled(false);
			cloneButton.getAction().setEnabled(true);
		} else
		{
			deleteButton.getAction().setEnabled(true);
			renameButton.getAction().setEnabled(true);
			cloneButton.getAction().setEnabled(true);
		}
	}

	/**
	 * Asks the manager to refresh the project's reports, reloads the subreports and refreshes the
	 * list while keeping the selected row. The editor then shows the list's selected template.
	 */
	public void reset() {
		reportTemplates.clear();
		reportManager.updateProjectReports(project);
		reportTemplates.addAll(reportManager.getSubReportsListForProject(project));
		reportList.update(reportTemplates);
		reportEditor.setText(reportList.getSelected());
	}
	public void reportPropertyAdded(PropertiesTypeConfig prop) {

	}

	public void reportPropertyRemoved(PropertiesTypeConfig prop) {

	}

	public void reportPropertyUpdated(PropertiesTypeConfig prop) {

	}

	/**
	 * Reloads from the manager, then selects the added template by name. The list's selection
	 * listener fires "selected", and afterwards the field and the editor are set again from the
	 * list.
	 */
	public void reportTemplateAdded(ReportTemplate template) {
		reportManager.updateProjectReports(project);
		reportTemplates.clear();
		reportTemplates.addAll(reportManager.getSubReportsListForProject(project));
		reportList.addAndRefresh(reportTemplates);
		reportList.select(template);
		selectedReportTemplate = reportList.getSelected();
		reportEditor.setTemplate(selectedReportTemplate);
	}

	/**
	 * Reloads the list and drops any selection, leaving the editor empty.
	 */
	public void reportTemplateRemoved(ReportTemplate template) {
		reportManager.updateProjectReports(project);
		reportTemplates.clear();
		reportTemplates.addAll(reportManager.getSubReportsListForProject(project));
		reportList.addAndRefresh(reportTemplates);
		reportList.select(null);
		selectedReportTemplate = null;
		reportEditor.clear();
	}

	public void reportTemplateUpdated(ReportTemplate template) {

	}

	public void xmlTemplateAdded(XmlTemplatesTypeConfig template) {

	}

	public void xmlTemplateRemoved(XmlTemplatesTypeConfig template) {

	}

	public void xmlTemplateUpdated(XmlTemplatesTypeConfig template) {

	}

	/**
	 * Saves the selected template. Its scope value picks between keeping the editor text in the
	 * template and writing the template to a chosen .jrxml file.
	 */
	private class SaveSubReportTemplate extends AbstractAction
	{
		private Component parentComponent;

		public SaveSubReportTemplate( Component component )
		{
			putValue( SMALL_ICON, UISupport.createImageIcon( "/save_all.gif" ) );
			putValue( SHORT_DESCRIPTION, "Save Report Template" );
			parentComponent = component;
		}

		public void actionPerformed( ActionEvent arg0 )
		{
			if (selectedReportTemplate == null) return;

			switch(selectedReportTemplate.getScope().intValue()){
			case 1:
				// keep the edited text in the template only
				selectedReportTemplate.setData(reportEditor.getText());
				break;
			case 2:
				// ask for a .jrxml file and save the template there
				JFileChooser fc = new JFileChooser(selectedReportTemplate.getPath());
				fc.setFileFilter(new FileFilter(){

					@Override
					public boolean accept(File f) {
						// Directories pass so the user can move through folders; files must end in
						// .jrxml.
						if (f.isDirectory() || f.getName().endsWith(".jrxml"))
							return true;
						else
							return false;
					}

					@Override
					public String getDescription() {
						return "jasper report(.jrxml) files";
					}
				});

				// The editor text goes into the template before the dialog opens, so it stays
				// there even if the save is cancelled.
				selectedReportTemplate.setData(reportEditor.getText());
				int returnVal = fc.showSaveDialog(parentComponent);
				if(returnVal == JFileChooser.APPROVE_OPTION)
				{
					try {
						// The chosen file is stored as the template's path before the manager
						// saves it. An IOException is reported in an error dialog.
						selectedReportTemplate.setPath(fc.getSelectedFile().getAbsolutePath());
						reportManager.saveReport(selectedReportTemplate);
					} catch (IOException e) {
						e.printStackTrace();
						UISupport.showErrorMessage("Failed to save report template: " + e.getMessage());
					}
				}
				break;

			}
		}

	}

	/**
	 * Returns the selected subreport.
	 * @return the selected subreport, or null if none is selected
	 */
	public ReportTemplate getSelectedSubReport(){
		// Reads the selection straight from the list panel rather than from
		// selectedReportTemplate.
		return reportList.getSelected();
	}

	static private Logger LOG = Logger.getLogger(SubreportPanel.class);
}
