/*
 * Extends the project desktop panel with license-gated tabs for Requirements, JDBC Connections,
 * Reporting, Events and Environments, plus a report-script inspector, a report toolbar and
 * property-expansion popups on the load and save script editors. Each gated tab shows a
 * license-entry button instead of its panel when license data is null or expired, and the matching
 * field then stays null. The "Disable Reporting" setting is read in addTabs, addOverviewInspectors
 * and buildOverviewToolbar. It decides whether the reporting tab, the report-script editor and a
 * real project report are created. onClose releases whichever of these objects were actually
 * built, and only if the superclass agreed to close.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.testcase.CreateDisabledReportAction;
import com.eviware.soapui.impl.wsdl.actions.testcase.CreateReportAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.reporting.reports.project.WsdlProjectReport;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.components.GroovyEditorInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

public class ProWsdlProjectDesktopPanel extends WsdlProjectDesktopPanel
{
	/**
	 * Each of these fields stays null unless its tab, inspector or toolbar was built with a valid
	 * license or with reporting enabled, which is why onClose null-checks every one before
	 * releasing it.
	 */
	private RequirementsPanel requirementsPanel;
	private JdbcConnectionPanel jdbcConnectionPanel;
	private WsdlProjectReport projectReport;
	private ProProjectReportingPanel reportingPanel;
	private GroovyEditorComponent reportScriptEditor;
	private EventHandlersPanel eventHandlersPanel;
	private EnvironmentsPanel environmentsPanel;

	public ProWsdlProjectDesktopPanel( WsdlProjectPro modelItem )
	{
		super( modelItem );
	}

	@Override
	protected void addTabs( JTabbedPane tabs )
	{
		super.addTabs( tabs );

		// The null check must come before isExpired to avoid calling it on missing license data.
		// The assignment inside the ternary both stores the panel for later release and yields it
		// as the tab component.
		JComponent testingRequirementsTab = SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired()
				? new JButton( new EnterMissingLicenseAction() )
				: ( requirementsPanel = new RequirementsPanel( ( WsdlProjectPro )getModelItem(), null ) );

		tabs.addTab( "Requirements", null, testingRequirementsTab, "Manage Requirements and their assocations with TestCases" );

		// The JDBC panel gets both the project and the project's database connection container, so
		// connections it edits live on the project model.
		JComponent jdbcConTab = SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() ? new JButton(
				new EnterMissingLicenseAction() ) : ( jdbcConnectionPanel = new JdbcConnectionPanel( ( WsdlProject )getModelItem(),
				( ( WsdlProjectPro )getModelItem() ).getDatabaseConnectionContainer() ) );

		tabs.addTab( "JDBC Connections", null, jdbcConTab, "Manage JDBC Connections" );

		// When reporting is disabled the Reporting tab is not added at all, so the tab order
		// shifts and Events follows JDBC Connections directly.
		if( !SoapUI.getSettings().getBoolean( "Disable Reporting" ) )
		{
			JComponent reportingTab = SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired()
					? new JButton( new EnterMissingLicenseAction() )
					: ( reportingPanel = new ProProjectReportingPanel( ( WsdlProjectPro )getModelItem() ) );

			tabs.addTab( "Reporting", null, reportingTab, "Manage Report Templates" );
		}

		JComponent eventTab = SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() ? new JButton(
				new EnterMissingLicenseAction() ) : ( eventHandlersPanel = new EventHandlersPanel( ( WsdlProjectPro )getModelItem() ) );

		tabs.addTab( "Events", null, eventTab, "Manage Event Handlers" );

		JComponent enviromentsTab = SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() ? new JButton(
				new EnterMissingLicenseAction() ) : ( environmentsPanel = new EnvironmentsPanel( ( ( WsdlProjectPro )getModelItem() ) ) );

		tabs.addTab( "Environments", null, enviromentsTab, "Environments" );
	}

	@Override
	protected void addOverviewInspectors( JInspectorPanel inspectorPanel )
	{
		super.addOverviewInspectors( inspectorPanel );

		if( !SoapUI.getSettings().getBoolean( "Disable Reporting" ) )
		{
			// The editor model reads and writes the project's on-report script, so edits in this
			// inspector change the project directly.
			reportScriptEditor = new GroovyEditorComponent( new ReportScriptGroovyEditorModel(), null );
			PropertyExpansionPopupListener.enable( reportScriptEditor, getModelItem() );
			inspectorPanel.addInspector( new GroovyEditorInspector( reportScriptEditor, "Report Script",
					"Script to run before generating project reports" ) );
		}
	}

	@Override
	protected WsdlProjectTestSuitesTabPanel buildTestSuitesTab()
	{
		// Supplies the subclass that adds the coverage tab, report button and environment selector
		// to the test suites view.
		return new ProWsdlProjectTestSuitesTabPanel( getModelItem() );
	}

	@Override
	protected GroovyEditorComponent buildLoadScriptPanel()
	{
		GroovyEditorComponent loadScriptPane = super.buildLoadScriptPanel();
		// The popup is attached to the component's inner editor; the superclass has already built
		// the component with its content.
		PropertyExpansionPopupListener.enable( loadScriptPane.getEditor(), getModelItem() );
		return loadScriptPane;
	}

	@Override
	protected GroovyEditorComponent buildSaveScriptPanel()
	{
		GroovyEditorComponent saveScriptPane = super.buildSaveScriptPanel();
		PropertyExpansionPopupListener.enable( saveScriptPane.getEditor(), getModelItem() );
		return saveScriptPane;
	}

	@Override
	public boolean onClose( boolean canCancel )
	{
		// Release only happens when the close went through; if the user cancels, all panels stay
		// live and keep their listeners.
		boolean result = super.onClose( canCancel );

		if( result )
		{
			if( requirementsPanel != null )
				requirementsPanel.release();

			if( projectReport != null )
				projectReport.release();

			if( reportingPanel != null )
				reportingPanel.release();

			if( jdbcConnectionPanel != null )
				jdbcConnectionPanel.release();

			if( reportScriptEditor != null )
				reportScriptEditor.release();

			if( eventHandlersPanel != null )
				eventHandlersPanel.release();

			if( environmentsPanel != null )
				environmentsPanel.release();
		}

		return result;
	}

	@Override
	protected JXToolBar buildOverviewToolbar()
	{
		// With reporting disabled, the toolbar offers only the disabled-report action, and
		// projectReport stays null so onClose skips it.
		if( SoapUI.getSettings().getBoolean( "Disable Reporting" ) )
		{
			JXToolBar sqToolbar = UISupport.createSmallToolbar();
			sqToolbar.add( UISupport.createToolbarButton( new CreateDisabledReportAction() ) );
			sqToolbar.addGlue();

			sqToolbar.addFixed( UISupport.createToolbarButton( new ShowOnlineHelpAction(
					"http://www.soapui.org/Working-with-Projects/working-with-soapui-projects.html" ) ) );

			return sqToolbar;
		}

		// The report object created here is shared with CreateReportAction and is released in
		// onClose.
		projectReport = new WsdlProjectReport( ( WsdlProjectPro )getModelItem() );

		JXToolBar sqToolbar = UISupport.createSmallToolbar();
		sqToolbar.add( UISupport.createToolbarButton( new CreateReportAction( projectReport ) ) );
		sqToolbar.addGlue();

		sqToolbar.addFixed( UISupport.createToolbarButton( new ShowOnlineHelpAction(
				"http://www.soapui.org/Working-with-Projects/working-with-soapui-projects.html" ) ) );

		return sqToolbar;
	}

	/**
	 * Bridges the report-script editor to the project's on-report script, exposing log, report,
	 * params and project to the script under the name "Report".
	 */
	private class ReportScriptGroovyEditorModel extends AbstractGroovyEditorModel
	{
		public ReportScriptGroovyEditorModel()
		{
			super( new String[] { "log", "report", "params", "project" }, ProWsdlProjectDesktopPanel.this.getModelItem(),
					"Report" );
		}

		public String getScript()
		{
			return ( ( WsdlProjectPro )getModelItem() ).getOnReportScript();
		}

		/**
		 * Returns the run action for this component
		 */

		public Action getRunAction()
		{
			// No run action is supplied, so the editor only stores the script on the project
			// rather than running it.
			return null;
		}

		@Override
		public void setScript( String text )
		{
			( ( WsdlProjectPro )getModelItem() ).setOnReportScript( text );
		}
	}
}
