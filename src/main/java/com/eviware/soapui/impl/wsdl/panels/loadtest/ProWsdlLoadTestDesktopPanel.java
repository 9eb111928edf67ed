/*
 * Extends the load test editor panel. It adds property-expansion popups to the setup and teardown
 * script editors, and adds inspectors for a report script and for report parameters. It also
 * builds the toolbar: run, cancel, graph, reset, options, report and help buttons, a limit bar, a
 * progress bar, a thread spinner, a strategy selector and the current strategy's settings panel.
 * Those controls are stored in fields inherited from the base panel. A report object is created
 * only when reporting is not turned off in settings. `onClose` releases the report editor, report
 * and parameter table only after the base panel agrees to close, and it relies on `addInspectors`
 * having created the report editor.
 */
package com.eviware.soapui.impl.wsdl.panels.loadtest;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlLoadTestPro;
import com.eviware.soapui.impl.wsdl.actions.testcase.CreateDisabledReportAction;
import com.eviware.soapui.impl.wsdl.actions.testcase.CreateReportAction;
import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.impl.wsdl.loadtest.strategy.LoadStrategy;
import com.eviware.soapui.impl.wsdl.loadtest.strategy.LoadStrategyRegistry;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.reporting.reports.loadtest.WsdlLoadTestReport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.SwingActionDelegate;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.components.GroovyEditorInspector;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ProWsdlLoadTestDesktopPanel extends WsdlLoadTestDesktopPanel
{
	private JButton reportButton;
	/**
	 * Stays null when reporting is disabled in settings; `onClose` checks for that.
	 */
	private WsdlLoadTestReport report;
	/**
	 * Created in `addInspectors` and released in `onClose` without a null check.
	 */
	private GroovyEditorComponent reportScriptEditor;
	/**
	 * Created in `addInspectors` and released in `onClose` if present.
	 */
	private PropertyHolderTable reportParametersTable;

	public ProWsdlLoadTestDesktopPanel( WsdlLoadTest loadTest )
	{
		super( loadTest );
	}

	@Override
	protected GroovyEditorComponent buildSetupScriptPanel()
	{
		GroovyEditorComponent groovyEditorComponent = super.buildSetupScriptPanel();
		// Lets the user insert property expansions from the load test's test case into the setup
		// script via a popup.
		PropertyExpansionPopupListener.enable( groovyEditorComponent.getEditor(),
				getModelItem().getTestCase() );
		return groovyEditorComponent;
	}

	@Override
	protected GroovyEditorComponent buildTearDownScriptPanel()
	{
		GroovyEditorComponent groovyEditorComponent = super.buildTearDownScriptPanel();
		// Same popup for the teardown script, also scoped to the test case.
		PropertyExpansionPopupListener.enable( groovyEditorComponent.getEditor(),
				getModelItem().getTestCase() );
		return groovyEditorComponent;
	}

	@Override
	protected void addInspectors( JInspectorPanel inspectorPanel )
	{
		super.addInspectors( inspectorPanel );
		reportScriptEditor = new GroovyEditorComponent( new ReportScriptGroovyEditorModel(), null );
		// The report script's expansions are scoped to the load test itself, not its test case as
		// for setup and teardown.
		PropertyExpansionPopupListener.enable( reportScriptEditor, getModelItem() );
		inspectorPanel.addInspector( new GroovyEditorInspector( reportScriptEditor, "Report Script",
				"Script to run when generating TestSuite reports" ) );

		JPanel reportParametersPanel = new JPanel( new BorderLayout() );
		// The table edits the load test's report parameter holder, which needs the model item cast
		// to WsdlLoadTestPro.
		reportParametersTable = new PropertyHolderTable( ( ( WsdlLoadTestPro )getModelItem() ).getReportPapameters() );
		reportParametersPanel.add( new JScrollPane( reportParametersTable ), BorderLayout.CENTER );
		inspectorPanel.addInspector( new JComponentInspector( reportParametersPanel, "Report Parameters",
				"Report properties", true ) );
	}

	protected JComponent buildToolbar()
	{
		WsdlLoadTest loadTest = getModelItem();
		JXToolBar toolbar = UISupport.createToolbar();

		runButton = UISupport.createToolbarButton( new WsdlLoadTestDesktopPanel.RunLoadTestAction( this ) );
		cancelButton = UISupport.createToolbarButton( new WsdlLoadTestDesktopPanel.CancelRunTestCaseAction( this ), false );
		resetButton = UISupport.createToolbarButton( new WsdlLoadTestDesktopPanel.ResetAction( this ) );
		// When the setting is on, the report button gets an action that builds no report and
		// `report` stays null.
		if( SoapUI.getSettings().getBoolean( "Disable Reporting" ) )
			reportButton = UISupport.createToolbarButton( new CreateDisabledReportAction() );
		else
		{
			// The report is built once per panel and reused by every press of the report button.
			report = new WsdlLoadTestReport( ( WsdlLoadTestPro )loadTest );
			reportButton = UISupport.createToolbarButton( new CreateReportAction( report ) );
		}
		statisticsGraphButton = UISupport.createToolbarButton( new WsdlLoadTestDesktopPanel.ShowStatisticsGraphAction( this ) );
		testTimesGraphButton = UISupport.createToolbarButton( new WsdlLoadTestDesktopPanel.ShowTestTimesGraphAction( this ) );
		// With a history limit of 0 both graph buttons start disabled; any other limit enables
		// them.
		statisticsGraphButton.setEnabled( getModelItem().getHistoryLimit() != 0 );
		testTimesGraphButton.setEnabled( getModelItem().getHistoryLimit() != 0 );
		SwingActionDelegate optionsAction = SwingActionDelegate.createDelegate( "LoadTestOptionsAction", loadTest );
		( ( AbstractAction )optionsAction ).putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/options.gif" ) );
		optionsButton = UISupport.createToolbarButton( optionsAction );

		strategyCombo = new JComboBox<>( LoadStrategyRegistry.getInstance().getStrategies() );
		strategyCombo.setToolTipText( "Selects which LoadTest Strategy to use" );
		UISupport.setPreferredHeight( strategyCombo, 18 );
		// The current strategy is selected before the listener is attached, so this first
		// selection does not call `setLoadStrategy`.
		strategyCombo.setSelectedItem( loadTest.getLoadStrategy().getType() );

		strategyCombo.addItemListener( new ItemListener()
		{
			@Override
			public void itemStateChanged( ItemEvent e )
			{
				Object item = e.getItem();
				// The event's state is not checked, so a change sends the deselected item and then
				// the selected one to `setLoadStrategy`; the new item, applied last, wins.
				if( item == null )
				{
					return;
				}

				setLoadStrategy( item.toString() );
			}
		} );

		toolbar.add( runButton );
		toolbar.add( cancelButton );
		toolbar.add( statisticsGraphButton );
		toolbar.add( testTimesGraphButton );
		toolbar.add( resetButton );
		toolbar.add( optionsButton );
		toolbar.add( reportButton );
		toolbar.add( UISupport.createToolbarButton( new ShowOnlineHelpAction(
				"http://www.soapui.org/Load-Testing/load-test-editor.html" ) ) );

		// The glue pushes the limit bar and progress bar to the right end of the toolbar.
		toolbar.add( Box.createHorizontalGlue() );

		buildLimitBar( toolbar );

		toolbar.addSeparator();
		// The progress bar runs from 0 to 100 at a fixed 70 by 20 size.
		progressBar = new JProgressBar( 0, 100 );
		progressBar.setPreferredSize( new Dimension( 70, 20 ) );
		toolbar.addFixed( progressBar );

		ButtonBarBuilder buttonBarBuilder = new ButtonBarBuilder();
		buttonBarBuilder.addFixed( new JLabel( "Threads:" ) );
		buttonBarBuilder.addRelatedGap();

		// The spinner starts at the current thread count and allows 1 to 9999 in steps of 1; the
		// model holds doubles, so 5.0 becomes 5 when read back.
		threadsSpinner = new JSpinner( new SpinnerNumberModel( getModelItem().getThreadCount(), 1.0,
				9999.0, 1.0 ) );
		threadsSpinner.setToolTipText( "Sets the number of threads (\"Virtual Users\") to run this TestCase" );
		UISupport.setPreferredHeight( threadsSpinner, 18 );
		threadsSpinner.getModel().addChangeListener( new ChangeListener()
		{
			@Override
			public void stateChanged( ChangeEvent e )
			{
				// Each spinner change is written to the load test at once, with no apply step.
				getModelItem().setThreadCount( ( ( SpinnerNumberModel )threadsSpinner.getModel() )
						.getNumber().intValue() );
			}
		} );

		buttonBarBuilder.addFixed( threadsSpinner );
		buttonBarBuilder.addUnrelatedGap();

		LoadStrategy loadStrategy = loadTest.getLoadStrategy();

		buttonBarBuilder.addFixed( new JLabel( "Strategy" ) );
		buttonBarBuilder.addRelatedGap();
		buttonBarBuilder.addFixed( strategyCombo );
		buttonBarBuilder.addUnrelatedGap();

		loadStrategyConfigurationPanel = new JPanel( new BorderLayout() );
		// Shows the settings panel of the strategy that is active when the toolbar is built,
		// inside its own BorderLayout holder stored in an inherited field.
		loadStrategyConfigurationPanel.add( loadStrategy.getConfigurationPanel(), BorderLayout.CENTER );
		buttonBarBuilder.addFixed( loadStrategyConfigurationPanel );

		buttonBarBuilder.setBorder( BorderFactory.createEmptyBorder( 2, 3, 3, 3 ) );

		return UISupport.buildPanelWithToolbar( toolbar, buttonBarBuilder.getPanel() );
	}

	@Override
	public boolean onClose( boolean canCancel )
	{
		// Resources are released only when the base close succeeds, so a cancelled close leaves
		// the editors working.
		boolean result = super.onClose( canCancel );

		if( result )
		{
			// Assumes `addInspectors` has run, since this editor is released without a null check.
			reportScriptEditor.release();
			if( report != null )
			{
				report.release();
			}

			if( reportParametersTable != null )
			{
				reportParametersTable.release();
			}
		}

		return result;
	}

	private class ReportScriptGroovyEditorModel extends AbstractGroovyEditorModel
	{

		public ReportScriptGroovyEditorModel()
		{
			// Exposes the names log, report, params and loadTest to the report script, with the
			// model item as context.
			super( new String[] { "log", "report", "params", "loadTest" }, ProWsdlLoadTestDesktopPanel.this
					.getModelItem(), "Report" );
		}

		@Override
		public String getScript()
		{
			return ( ( WsdlLoadTestPro )getModelItem() ).getOnReportScript();
		}

		@Override
		public void setScript( String text )
		{
			( ( WsdlLoadTestPro )getModelItem() ).setOnReportScript( text );
		}

		@Override
		public Action getRunAction()
		{
			// Returning null gives the report editor no run action, so the script runs only when a
			// report is generated.
			return null;
		}
	}

}
