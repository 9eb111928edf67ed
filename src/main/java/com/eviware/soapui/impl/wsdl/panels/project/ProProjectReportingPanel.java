/*
 * Builds a project's reporting view: tabs for available reports, subreports, templates and global
 * parameters, under a toolbar with a reload button. The available-reports and subreport lists are
 * each wrapped in an inspector panel with a details form. The list's own "selectedReport" event
 * fills that form, while a "selectedReport" event from the wrapping inspector component updates
 * this panel's selectedReport and is re-fired as this panel's property change. The reload action
 * has the shared report manager reload everything and then resets each tab through refresh, and
 * release forwards to the four tab panels.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.config.ReportLevelTypesConfig;
import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.reports.AvailableReportsPanel;
import com.eviware.soapui.impl.wsdl.panels.reports.ReportGlobalPropertiesPanel;
import com.eviware.soapui.impl.wsdl.panels.reports.SubreportPanel;
import com.eviware.soapui.impl.wsdl.panels.reports.TemplatesReportPanel;
import com.eviware.soapui.reporting.engine.jasper.SoapUIJasperReportManager;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleBindingForm;
import com.jgoodies.binding.PresentationModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class ProProjectReportingPanel extends JPanel
{
	private WsdlProjectPro project;
	private JComponent availableReportsContainer;
	private JComponent subreportsContainer;
	private TemplatesReportPanel templatesPanel;
	private ReportGlobalPropertiesPanel globalPropertiesPanel;
	private JButton refreshButton;
	/**
	 * Singleton report manager, used by the reload action; ReportDetails fetches the same
	 * instance.
	 */
	private SoapUIJasperReportManager reportManager = SoapUIJasperReportManager.getInstance();
	/**
	 * Mirrors the last report picked in either list tab; changes are published as "selectedReport"
	 * property events.
	 */
	private ReportTemplate selectedReport;
	/**
	 * Starts true; this class only stores it and fires "reportsVisible" when it is set.
	 */
	private boolean reportListVisible = true;
	private AvailableReportsPanel availableReportsPanel;
	private SubreportPanel subreportPanel;

	public ProProjectReportingPanel( WsdlProjectPro project )
	{
		super( new BorderLayout() );
		this.project = project;

		JXToolBar toolbar = UISupport.createToolbar();

		refreshButton = UISupport.createToolbarButton( new RefreshReportsAction() );
		toolbar.add( refreshButton );
		toolbar.add( Box.createHorizontalGlue() );
		toolbar.add( UISupport.createToolbarButton( new ShowOnlineHelpAction(
				"http://help.example/Reporting/getting-started-with-reporting.html" ) ) );

		add( toolbar, BorderLayout.NORTH );
		JTabbedPane reportTabs = new JTabbedPane();

		//AVAILABLE REPORTS-------------------
		availableReportsPanel = new AvailableReportsPanel( project );

		// final so the anonymous listener can capture it; this form shows only the report selected
		// in the available-reports list.
		final ReportDetails details = new ReportDetails();
		availableReportsPanel.addPropertyChangeListener( new PropertyChangeListener()
		{

			public void propertyChange( PropertyChangeEvent arg0 )
			{
				// Property names are compared ignoring case, and the new value is cast to
				// ReportTemplate, so it has to be a ReportTemplate or null.
				if( arg0.getPropertyName().equalsIgnoreCase( "selectedReport" ) )
				{
					details.setDetails( ( ( ReportTemplate )arg0.getNewValue() ) );
				}

			}
		} );

		JInspectorPanel inspectorPanel = JInspectorPanelFactory.build( availableReportsPanel );

		inspectorPanel.addInspector( new JComponentInspector<JComponent>( new JScrollPane( details
				.getReportDetailsPanel() ), "Report Details", "Report General Inforamtions", true ) );

		availableReportsContainer = inspectorPanel.getComponent();
		// Listens on the inspector's component rather than the list; whatever "selectedReport"
		// events that component fires become this panel's selection.
		availableReportsContainer.addPropertyChangeListener( new PropertyChangeListener()
		{

			public void propertyChange( PropertyChangeEvent arg0 )
			{
				if( arg0.getPropertyName().equalsIgnoreCase( "selectedReport" ) )
				{
					setSelectedReport( ( ReportTemplate )arg0.getNewValue() );
				}

			}
		} );

		//SUBREPORTS------
		subreportPanel = new SubreportPanel( project );

		// A second, separate details form, so each tab shows its own selection independently of
		// the other.
		final ReportDetails details1 = new ReportDetails();
		subreportPanel.addPropertyChangeListener( new PropertyChangeListener()
		{

			public void propertyChange( PropertyChangeEvent arg0 )
			{
				if( arg0.getPropertyName().equalsIgnoreCase( "selectedReport" ) )
				{
					details1.setDetails( ( ( ReportTemplate )arg0.getNewValue() ) );
				}

			}
		} );

		JInspectorPanel subreportPanelInspector = JInspectorPanelFactory.build( subreportPanel );

		subreportPanelInspector.addInspector( new JComponentInspector<JComponent>( new JScrollPane( details1
				.getReportDetailsPanel() ), "Report Details", "Report General Inforamtions", true ) );

		subreportsContainer = subreportPanelInspector.getComponent();
		subreportsContainer.addPropertyChangeListener( new PropertyChangeListener()
		{

			public void propertyChange( PropertyChangeEvent arg0 )
			{
				if( arg0.getPropertyName().equalsIgnoreCase( "selectedReport" ) )
				{
					setSelectedReport( ( ( ReportTemplate )arg0.getNewValue() ) );
				}

			}
		} );

		templatesPanel = new TemplatesReportPanel( project );
		globalPropertiesPanel = new ReportGlobalPropertiesPanel( project );

		reportTabs.addTab( "Available Reports", availableReportsContainer );
		reportTabs.addTab( "Subreports", subreportsContainer );
		reportTabs.addTab( "Templates", templatesPanel );
		reportTabs.addTab( "Parameters", globalPropertiesPanel );

		add( reportTabs, BorderLayout.CENTER );

	}

	public void release()
	{
		availableReportsPanel.release();
		subreportPanel.relase();
		templatesPanel.release();
		globalPropertiesPanel.release();
	}

	private class RefreshReportsAction extends AbstractAction
	{
		public RefreshReportsAction()
		{
			super();
			putValue( SMALL_ICON, UISupport.createImageIcon( "/updateDefinition.gif" ) );
			putValue( SHORT_DESCRIPTION, "Reload all global reports and templates from disk" );
		}

		public void actionPerformed( ActionEvent arg0 )
		{
			// The manager reloads first so that the tab resets in refresh read the freshly loaded
			// reports.
			reportManager.reloadAll();
			refresh();
		}

	}

	/**
	 * Resets all four tabs and repaints; unlike the toolbar action it does not ask the manager to
	 * reload.
	 */
	public void refresh()
	{
		availableReportsPanel.reset();
		subreportPanel.reset();
		templatesPanel.reset();
		globalPropertiesPanel.reset();
		repaint();
	}

	public ReportTemplate getSelectedReport()
	{
		return selectedReport;
	}

	public void setSelectedReport( ReportTemplate newSelectedReport )
	{
		ReportTemplate oldSelectedReport = this.selectedReport;
		this.selectedReport = newSelectedReport;
		// Component.firePropertyChange skips the event when old and new values are non-null and
		// equal, so selecting the same report again notifies no one.
		this.firePropertyChange( "selectedReport", oldSelectedReport, this.selectedReport );
	}

	public void setReportsVisible( boolean reportsVisible )
	{
		boolean oldValue = this.reportListVisible;
		this.reportListVisible = reportsVisible;
		this.firePropertyChange( "reportsVisible", oldValue, this.reportListVisible );
	}

	public boolean isReportListVisible()
	{
		return reportListVisible;
	}

	private class ReportDetails
	{
		private SimpleBindingForm bindingForm;
		/**
		 * Starts with no bean, so the form stays empty until setDetails receives a report.
		 */
		private PresentationModel<ReportTemplate> presentationModel = new PresentationModel<ReportTemplate>( ( ReportTemplate )null );

		public ReportDetails()
		{
			// When the type is changed through the form, a new ReportTemplate built from the bean
			// has its type set back to the old value and is handed, with the project and the
			// updated bean, to the manager's fixCompositeReport.
			presentationModel.addBeanPropertyChangeListener( new PropertyChangeListener()
			{
				public void propertyChange( PropertyChangeEvent evt )
				{
					if( "reportType".equals( evt.getPropertyName() ) )
					{
						ReportTemplate reportTemplate = new ReportTemplate( presentationModel.getBean() );
						reportTemplate.setReportType( ( ReportTypeConfig.Enum )evt.getOldValue() );

						SoapUIJasperReportManager.getInstance().fixCompositeReport( project,
								presentationModel.getBean(), reportTemplate );
					}
				}

			} );
			bindingForm = new SimpleBindingForm( presentationModel );

			// These arrays are the only choices the level, type and scope combo boxes offer.
			ReportLevelTypesConfig.Enum reportLevels[] = { ReportLevelTypesConfig.MAINREPORT,
					ReportLevelTypesConfig.SUBREPORT };

			ReportTypeConfig.Enum reportTypes[] = { ReportTypeConfig.COMMON, ReportTypeConfig.PROJECT,
					ReportTypeConfig.INTERFACE, ReportTypeConfig.TESTSUITE, ReportTypeConfig.TESTCASE,
					ReportTypeConfig.LOADTEST, ReportTypeConfig.MOCKSERVICE, ReportTypeConfig.MONITOR };

			ScopeTypeConfig.Enum scopes[] = { ScopeTypeConfig.GLOBAL, ScopeTypeConfig.PROJECT };

			bindingForm.addSpace( 5 );
			bindingForm.setDefaultTextFieldColumns( 30 );
			// Every field starts disabled; setDetails later enables name, description and type for
			// project-scoped reports only, while level, scope and data source stay read-only.
			bindingForm.appendTextField( "name", "Name", "Report Name" );
			bindingForm.getComponent( "Name" ).setEnabled( false );
			bindingForm.appendComboBox( "reportType", "Type", reportTypes,
					"Report Type" );
			bindingForm.getComponent( "Type" ).setEnabled( false );
			bindingForm.appendComboBox( "reportLevel", "Level", reportLevels,
					"Report Level" );
			bindingForm.getComponent( "Level" ).setEnabled( false );
			bindingForm.appendTextField( "description", "Description",
					"Report Description" );
			bindingForm.getComponent( "Description" ).setEnabled( false );
			bindingForm.appendComboBox( "scope", "Scope", scopes, "Report Scope" );
			bindingForm.getComponent( "Scope" ).setEnabled( false );
			bindingForm.appendTextField( "dataSource", "DataSource",
					"Report DataSource" );
			bindingForm.getComponent( "DataSource" ).setEnabled( false );

			bindingForm.addSpace( 5 );
		}

		public void setDetails( ReportTemplate report )
		{
			// null unbinds the form and returns early, leaving the fields' enabled states as they
			// were.
			if( report == null )
			{
				presentationModel.setBean( null );
				return;
			}

			// Only project scope makes name, description and type editable; e.g. a report with
			// GLOBAL scope gets all three disabled again.
			if( ScopeTypeConfig.PROJECT.equals( report.getScope() ) )
			{
				bindingForm.getComponent( "Name" ).setEnabled( true );
				bindingForm.getComponent( "Description" ).setEnabled( true );
				bindingForm.getComponent( "Type" ).setEnabled( true );
			}
			else
			{
				bindingForm.getComponent( "Name" ).setEnabled( false );
				bindingForm.getComponent( "Description" ).setEnabled( false );
				bindingForm.getComponent( "Type" ).setEnabled( false );
			}
			presentationModel.setBean( report );
		}

		public JComponent getReportDetailsPanel()
		{
			return bindingForm.getPanel();
		}
	}

}
