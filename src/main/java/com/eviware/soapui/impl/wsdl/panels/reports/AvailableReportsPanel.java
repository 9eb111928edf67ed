/*
 * Builds the project's report-template workspace: a toolbar of template actions and two filter
 * combos above a vertical split holding a ReportListPanel and a ReportEditor. The panel listens to
 * the list, the editor, the type combo, itself and the project's reporting container. A "selected"
 * event from the list keeps selectedTemplate and the editor text in step, and every property event
 * recomputes which toolbar actions are enabled. Template additions and removals reported by the
 * container reload the list from SoapUIJasperReportManager, and release undoes the listener
 * registrations when the panel is discarded.
 */
package com.eviware.soapui.impl.wsdl.panels.reports;

import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.config.XmlTemplatesTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.reports.actions.AddReportTemplate;
import com.eviware.soapui.impl.wsdl.panels.reports.actions.CloneTemplate;
import com.eviware.soapui.impl.wsdl.panels.reports.actions.DeleteReportTemplate;
import com.eviware.soapui.impl.wsdl.panels.reports.actions.ExtendReportAction;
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
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

public class AvailableReportsPanel extends JPanel implements ReportingListeners, PropertyChangeListener
{
	/**
	 * Choices for the type filter: a leading "ALL", which matches the initial filter given to
	 * ReportListPanel, followed by the ReportTypeConfig values as strings.
	 */
	private final static String[] reportTypeNames = new String[] {"ALL", ReportTypeConfig.PROJECT.toString(),
			ReportTypeConfig.INTERFACE.toString(), ReportTypeConfig.TESTSUITE.toString(), ReportTypeConfig.TESTCASE.toString(),
			ReportTypeConfig.SECURITYTESTCASE.toString(), ReportTypeConfig.MOCKSERVICE.toString(), ReportTypeConfig.LOADTEST.toString(),
			ReportTypeConfig.COMMON.toString()};
	
	/**
	 * Choices for the scope filter, in the same form as the type names: "ALL", then GLOBAL and
	 * PROJECT.
	 */
	private final static String[] scopeTypeNames  = new String[] {"ALL", ScopeTypeConfig.GLOBAL.toString(),
			ScopeTypeConfig.PROJECT.toString()};

	private JButton addReportButton;
	private JButton saveTemplateButton;
	private JButton deleteTemplateButton;
	private JButton renameTemplateButton;
	private JButton cloneTemplateButton;
	private JButton extendTemplateButton;

	ReportListPanel reportList;
	ReportEditor reportEditor;
	WsdlProjectPro project;
	/**
	 * Template last set by a "selected" event or a container callback; when it is null, the next
	 * property event disables extend, delete, rename and clone.
	 */
	ReportTemplate selectedTemplate;

	SoapUIJasperReportManager reportManager = SoapUIJasperReportManager.getInstance();

	protected Logger log = Logger.getLogger(AvailableReportsPanel.class);

	private JComboBox scopeFilterCombo;
	private JComboBox typeFilterCombo;

	public AvailableReportsPanel(WsdlProjectPro project)
	{
		super(new BorderLayout());
		this.project = project;

		// Generates a template from the dialog's reportConfig and adds it to the project; an
		// IOException is logged and turned into false instead of being thrown.
		addReportButton = UISupport.createToolbarButton(new AddReportTemplate(project){
			@Override
			protected boolean generateReport(){
				try {
					ReportTemplateGenerator.generateReportTemplate(project.getModelItem(), project, reportConfig, null);
					project.addReport(reportConfig);
					return true;
				} catch (IOException e) {
					log.error(e.getMessage(), e);
					return false;
				}
			}
		});


		extendTemplateButton = UISupport.createToolbarButton(new ExtendReportAction(project) {
			@Override
			protected boolean generateReport() {
				try{
					// Extends the template returned by getXmlTemplate. A GLOBAL result is only
					// appended to the list built from the manager and is not added to the project;
					// any other scope is added to the project. Either way the result is then
					// selected in the list.
					ReportTemplateGenerator.expandReportTemplate(project.getModelItem(), project, reportConfig, oldReports);
					if(ScopeTypeConfig.GLOBAL.equals(reportConfig.getScope())){
						ArrayList<ReportTemplate> reports = reportManager.getReportsListForProject(project);
						reports.add(reportConfig);
						reportList.update(reports);
					}
					else{
						project.addReport(reportConfig);
					}
					reportList.select(reportConfig);

					//when global, ask for a path and save the file to disk
					if(ScopeTypeConfig.GLOBAL.equals(reportConfig.getScope())){
						FileFilter filter = new FileFilter()
						{
							public boolean accept(File file)
							{
								if(file.isDirectory() || file.getName().endsWith(".jrxml")) return true;

								return false;
							}

							public String getDescription()
							{
								return "jasper report(.jrxml) files";
							}
						};

						JFileChooser chooser = new JFileChooser(reportConfig.getPath());

						chooser.setFileFilter( filter );
						reportConfig.setData(reportEditor.getText());

						// 0 is JFileChooser.APPROVE_OPTION; on cancel the path stays unchanged and
						// nothing is written. A save failure is shown to the user, but the method
						// still returns true.
						if( 0 == chooser.showSaveDialog(null)){

							try {
								reportConfig.setPath(chooser.getSelectedFile().getAbsolutePath());
								reportManager.saveReport(reportConfig);
							} catch (IOException e) {
								e.printStackTrace();
								UISupport.showErrorMessage("Failed to save report template: " + e.getMessage());
							}
						}
					}
					return true;
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}

			@Override
			protected ReportTemplate getXmlTemplate() {
				return selectedTemplate;
			}
		});

		saveTemplateButton = UISupport.createToolbarButton( new SaveReportTemplate(this));

		// Does nothing when there is no selection.
		deleteTemplateButton = UISupport.createToolbarButton(new DeleteReportTemplate(){
			@Override
			public void removeReport()
			{
				if(selectedTemplate != null){
					project.removeReport(selectedTemplate);
				}

			}
		});

		renameTemplateButton = UISupport.createToolbarButton(new RenameTemplateAction(project){
			@Override
			protected void setNewName(){
				if(selectedTemplate != null){
					// The new name is refused if the manager already has a report with that name
					// for this project; otherwise the template is renamed in place and the list is
					// repainted to show it.
					if(SoapUIJasperReportManager.getInstance().haveReportWithName(jtextField.getText(), project))
						UISupport.showErrorMessage("Duplicate report name, report will not be renamed");
					else{
						selectedTemplate.setName(jtextField.getText());
						reportList.updateUI();
					}
				}
			}
			@Override
			protected void setOldName(){
				// Prefills the rename field with the current name, or with a prompt when nothing
				// is selected.
				if(selectedTemplate != null)
					jtextField.setText(selectedTemplate.getName());
				else
					jtextField.setText("Select report first");
			}
		});

		cloneTemplateButton = UISupport.createToolbarButton(new CloneTemplate(){
			public void actionPerformed(ActionEvent e) {
				if(selectedTemplate != null){
					// Copies the selected template and forces the copy to PROJECT scope, which
					// makes it deletable and renamable even when the source is GLOBAL; for example
					// "Summary" becomes "Summary.copy".
					ReportTemplate template = new ReportTemplate(selectedTemplate);
					template.setScope(ScopeTypeConfig.PROJECT);
					template.setName(template.getName()+".copy");
					project.addReport(template);
				}
			}
		});

		scopeFilterCombo = new JComboBox(scopeTypeNames);
		scopeFilterCombo.setPreferredSize(new Dimension(21,40));
		scopeFilterCombo.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The chosen string, "ALL" included, goes straight to the list, and the selection
				// is dropped.
				reportList.setScopeFilter((String)scopeFilterCombo.getSelectedItem());
				reportList.select(null);
			}
		});

		typeFilterCombo = new JComboBox(reportTypeNames);
		typeFilterCombo.setPreferredSize(new Dimension(21,40));
		// Property changes on the combo also reach propertyChange, which re-evaluates which
		// actions are enabled.
		typeFilterCombo.addPropertyChangeListener(this);


		typeFilterCombo.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				reportList.setTypeFilter((String)typeFilterCombo.getSelectedItem());
				reportList.select(null);
			}
		});


		JXToolBar toolbar = UISupport.createToolbar();

		toolbar.add( addReportButton);
		toolbar.add( extendTemplateButton);
		toolbar.add( saveTemplateButton);
		toolbar.add( deleteTemplateButton);
		toolbar.add( renameTemplateButton);
		toolbar.add( cloneTemplateButton);
		toolbar.addUnrelatedGap();
		toolbar.add(new JLabel(" Report type filter: ") );
		toolbar.add(typeFilterCombo);
		toolbar.addUnrelatedGap();
		toolbar.add(new JLabel(" Report scope filter: ") );
		toolbar.add(scopeFilterCombo);
		toolbar.addGlue();

		add(toolbar, BorderLayout.NORTH);

		// Starts unfiltered, matching the first "ALL" entry in both combos.
		reportList = new ReportListPanel(project, true,"ALL","ALL");
		reportEditor = new ReportEditor();
		reportEditor.addPropertyChangeListener(this);

		reportList.addPropertyChangeListener(this);

		add(UISupport.createVerticalSplit(reportList, reportEditor), BorderLayout.CENTER);
		((DefaultReportingContainer)project.getReporting()).addReportingListeners(this);

		// Because the panel listens to itself, the "selectedReport" event fired in propertyChange
		// re-enters it and refreshes the button states.
		addPropertyChangeListener(this);
	}
	/**
	 * Stores the editor contents in the selected template; component is the parent of the save
	 * dialog.
	 */
	private class SaveReportTemplate extends AbstractAction
	{
		private Component component;

		public SaveReportTemplate(Component component)
		{
			putValue(SMALL_ICON, UISupport.createImageIcon("/save_all.gif"));
			putValue(Action.SHORT_DESCRIPTION, "Save Report Template");
			this.component = component;
		}

		public void actionPerformed(ActionEvent e)
		{
			if(selectedTemplate != null){
				// Only scope values 1 and 2 are handled; any other value, like an empty selection,
				// leaves everything unchanged.
				switch(selectedTemplate.getScope().intValue()){
				case 1: //just save editor content
					selectedTemplate.setData(reportEditor.getText());
					break;
				case 2: //save file to disk
					FileFilter filter = new FileFilter()
					{
						public boolean accept(File file)
						{
							if(file.isDirectory() || file.getName().endsWith(".jrxml")) return true;

							return false;
						}
						public String getDescription()
						{
							return "jasper report(.jrxml) files";
						}
					};

					JFileChooser chooser = new JFileChooser(selectedTemplate.getPath());

					chooser.setFileFilter( filter );
					selectedTemplate.setData(reportEditor.getText());

					// The template's data was already updated above, so a cancelled dialog still
					// keeps the edited text in memory and only skips writing the file.
					if( 0 == chooser.showSaveDialog(component)){

						try {
							selectedTemplate.setPath(chooser.getSelectedFile().getAbsolutePath());
							reportManager.saveReport(selectedTemplate);
						} catch (IOException e1) {
							e1.printStackTrace();
							UISupport.showErrorMessage("Failed to save report template: " + e1.getMessage());
						}
					}
					break;
				}

			}
		}
	}
	/**
	 * Undoes the registrations on the reporting container, the list and the panel itself, then
	 * lets the list release its own resources.
	 */
	public void release()
	{
		((DefaultReportingContainer)project.getReporting()).removeReportingListener(this);
		reportList.removePropertyChangeListener(this);
		reportList.release();
		removePropertyChangeListener(this);
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		//selection changed in report list
		if( "selected".equals(evt.getPropertyName())){
			// The list reports both the previous and the new selection. The editor text is written
			// back into the previous template only when it is project-scoped, so edits to project
			// templates survive switching while GLOBAL ones are left as they are.
			ReportTemplate oldReport = (ReportTemplate)evt.getOldValue();
			ReportTemplate newReport = (ReportTemplate)evt.getNewValue();

			//if scope is project, then change the data held by template
			if(oldReport != null && ScopeTypeConfig.PROJECT.equals(oldReport.getScope()))
				oldReport.setData(reportEditor.getText());


			// The event fires before the editor is reloaded, and its listeners receive both the
			// old and the new template.
			ReportTemplate tempItem = selectedTemplate;

			selectedTemplate = newReport;

			firePropertyChange("selectedReport", tempItem, selectedTemplate);

			// Reset XmlEditor
			if(selectedTemplate == null){
				reportEditor.clear();
			}
			else{
				reportEditor.setText(selectedTemplate);
			}
		}

		// Runs for every property event, not only selection events: a GLOBAL template can be
		// extended and cloned but not deleted or renamed, while a project template allows all four
		// actions.
		if(selectedTemplate == null){
			extendTemplateButton.getAction().setEnabled( false );
			deleteTemplateButton.getAction().setEnabled( false );
			renameTemplateButton.getAction().setEnabled( false );
			cloneTemplateButton.getAction().setEnabled( false );
		}
		else{
			extendTemplateButton.getAction().setEnabled( true );
			cloneTemplateButton.getAction().setEnabled( true );

			if(ScopeTypeConfig.GLOBAL.equals(selectedTemplate.getScope())){
				//render some actions unavailable
				deleteTemplateButton.getAction().setEnabled( false );
				renameTemplateButton.getAction().setEnabled( false );
			}
			else{
				deleteTemplateButton.getAction().setEnabled( true );
				renameTemplateButton.getAction().setEnabled( true );
			}
		}
	}

	/**
	 * Resyncs the manager's project reports and reloads the list; the editor then shows the list's
	 * selection, or empty text when the list has none.
	 */
	public void reset()
	{
		reportManager.updateProjectReports(project);
		reportList.update(reportManager.getReportsListForProject(project));
		reportEditor.setText(reportList.getSelected());
	}

	//Reporting listeners
	@Override
	public void reportPropertyAdded(PropertiesTypeConfig property) {
	}

	@Override
	public void reportPropertyRemoved(PropertiesTypeConfig property) {
	}

	@Override
	public void reportPropertyUpdated(PropertiesTypeConfig property) {
	}

	@Override
	public void reportTemplateAdded(ReportTemplate template) {
		// Refreshes the manager before rebuilding the list, then selects the new template, copies
		// the list's selection into selectedTemplate and loads it into the editor.
		reportManager.updateProjectReports(project);
		reportList.addAndRefresh(reportManager.getReportsListForProject(project));
		reportList.select(template);
		selectedTemplate = reportList.getSelected();
		reportEditor.setTemplate(selectedTemplate);
	}

	@Override
	public void reportTemplateRemoved(ReportTemplate template) {
		// After any removal the selection is cleared and the editor emptied, whichever template
		// was removed.
		reportManager.updateProjectReports(project);
		reportList.addAndRefresh(reportManager.getReportsListForProject(project));
		reportList.select(null);
		selectedTemplate = null;
		reportEditor.clear();
	}

	@Override
	public void reportTemplateUpdated(ReportTemplate template) {
	}

	@Override
	public void xmlTemplateAdded(XmlTemplatesTypeConfig xmlTemplate) {
	}

	@Override
	public void xmlTemplateRemoved(XmlTemplatesTypeConfig xmlTemplate) {
	}

	@Override
	public void xmlTemplateUpdated(XmlTemplatesTypeConfig xmlTemplate) {
	}

	/**
	 * Reads the selection from the list itself, not from the selectedTemplate field.
	 */
	public ReportTemplate getSelectedReport() {
		return reportList.getSelected();
	}


}
