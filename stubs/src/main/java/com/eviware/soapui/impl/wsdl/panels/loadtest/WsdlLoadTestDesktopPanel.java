// Stand-in for the host framework's load test editor panel: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.loadtest;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTestRunner;
import com.eviware.soapui.impl.wsdl.loadtest.strategy.LoadStrategy;
import com.eviware.soapui.impl.wsdl.loadtest.strategy.LoadStrategyFactory;
import com.eviware.soapui.impl.wsdl.loadtest.strategy.LoadStrategyRegistry;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.components.GroovyEditorInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

public class WsdlLoadTestDesktopPanel extends ModelItemDesktopPanel<WsdlLoadTest>
{
    protected JButton runButton, cancelButton, resetButton, statisticsGraphButton, testTimesGraphButton, optionsButton;
    protected JComboBox<String> strategyCombo;
    protected JProgressBar progressBar;
    protected JSpinner threadsSpinner;
    protected JPanel loadStrategyConfigurationPanel;
    protected WsdlLoadTestRunner runner;
    private Timer progressTimer;
    private GroovyEditorComponent setupScriptEditor, tearDownScriptEditor;

    public WsdlLoadTestDesktopPanel( WsdlLoadTest loadTest )
    {
        super( loadTest );
        setLayout( new BorderLayout() );
        add( buildToolbar(), BorderLayout.NORTH );
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab( "Statistics", new JScrollPane( new JTable( loadTest.getStatisticsModel() ) ) );
        tabs.addTab( "Log", new JScrollPane( new javax.swing.JList<Object>( loadTest.getLoadTestLog() ) ) );
        JInspectorPanel inspectorPanel = JInspectorPanelFactory.build( tabs );
        addInspectors( inspectorPanel );
        add( inspectorPanel.getComponent(), BorderLayout.CENTER );
        progressTimer = new Timer( 500, e -> updateProgress() );
    }

    protected JComponent buildToolbar()
    {
        JXToolBar toolbar = UISupport.createToolbar();
        runButton = UISupport.createToolbarButton( new RunLoadTestAction( this ) );
        cancelButton = UISupport.createToolbarButton( new CancelRunTestCaseAction( this ), false );
        resetButton = UISupport.createToolbarButton( new ResetAction( this ) );
        statisticsGraphButton = UISupport.createToolbarButton( new ShowStatisticsGraphAction( this ) );
        testTimesGraphButton = UISupport.createToolbarButton( new ShowTestTimesGraphAction( this ) );
        toolbar.add( runButton );
        toolbar.add( cancelButton );
        toolbar.add( resetButton );
        buildLimitBar( toolbar );
        progressBar = new JProgressBar( 0, 100 );
        toolbar.addFixed( progressBar );
        threadsSpinner = new JSpinner( new SpinnerNumberModel( ( double )getModelItem().getThreadCount(), 1.0, 9999.0, 1.0 ) );
        threadsSpinner.getModel().addChangeListener( e -> getModelItem().setThreadCount(
                ( ( SpinnerNumberModel )threadsSpinner.getModel() ).getNumber().intValue() ) );
        toolbar.add( new JLabel( "Threads:" ) );
        toolbar.addFixed( threadsSpinner );
        strategyCombo = new JComboBox<String>( LoadStrategyRegistry.getInstance().getStrategies() );
        strategyCombo.setSelectedItem( getModelItem().getLoadStrategy().getType() );
        strategyCombo.addItemListener( e -> {
            if( e.getItem() != null )
                setLoadStrategy( e.getItem().toString() );
        } );
        toolbar.add( new JLabel( "Strategy" ) );
        toolbar.addFixed( strategyCombo );
        loadStrategyConfigurationPanel = new JPanel( new BorderLayout() );
        loadStrategyConfigurationPanel.add( getModelItem().getLoadStrategy().getConfigurationPanel(), BorderLayout.CENTER );
        toolbar.add( loadStrategyConfigurationPanel );
        return toolbar;
    }

    protected void buildLimitBar( JXToolBar toolbar )
    {
        JSpinner limit = new JSpinner( new SpinnerNumberModel( ( double )getModelItem().getTestLimit(), 0.0, 1.0E9, 1.0 ) );
        limit.addChangeListener( e -> getModelItem().setTestLimit( ( ( Number )limit.getValue() ).longValue() ) );
        toolbar.add( new JLabel( "Limit:" ) );
        toolbar.addFixed( limit );
    }

    protected void setLoadStrategy( String type )
    {
        if( type.equals( getModelItem().getLoadStrategy().getType() ) )
            return;
        LoadStrategyFactory factory = LoadStrategyRegistry.getInstance().getFactory( type );
        if( factory == null )
            return;
        LoadStrategy strategy = factory.create( getModelItem() );
        getModelItem().setLoadStrategy( strategy );
        loadStrategyConfigurationPanel.removeAll();
        loadStrategyConfigurationPanel.add( strategy.getConfigurationPanel(), BorderLayout.CENTER );
        loadStrategyConfigurationPanel.revalidate();
    }

    protected void addInspectors( JInspectorPanel inspectorPanel )
    {
        inspectorPanel.addInspector( new GroovyEditorInspector( buildSetupScriptPanel(), "Setup Script",
                "Script to run before the load test" ) );
        inspectorPanel.addInspector( new GroovyEditorInspector( buildTearDownScriptPanel(), "TearDown Script",
                "Script to run after the load test" ) );
    }

    protected GroovyEditorComponent buildSetupScriptPanel()
    {
        setupScriptEditor = new GroovyEditorComponent( new SettingScriptModel( "setupScript", "Setup" ), null );
        return setupScriptEditor;
    }

    protected GroovyEditorComponent buildTearDownScriptPanel()
    {
        tearDownScriptEditor = new GroovyEditorComponent( new SettingScriptModel( "tearDownScript", "TearDown" ), null );
        return tearDownScriptEditor;
    }

    private void updateProgress()
    {
        if( runner == null )
            return;
        float p = runner.getProgress();
        progressBar.setValue( p < 0 ? 0 : ( int )( p * 100 ) );
        if( !runner.isRunning() && runner.hasStopped() )
        {
            progressTimer.stop();
            runButton.setEnabled( true );
            cancelButton.setEnabled( false );
        }
    }

    protected void startLoadTest()
    {
        runButton.setEnabled( false );
        cancelButton.setEnabled( true );
        runner = getModelItem().run();
        progressTimer.start();
    }

    protected void cancelLoadTest()
    {
        if( runner != null )
            runner.cancel( "Canceled in UI" );
    }

    public boolean onClose( boolean canCancel )
    {
        if( runner != null && runner.isRunning() )
        {
            if( canCancel && !UISupport.confirm( "Running load test will be canceled, continue?", "Close LoadTest" ) )
                return false;
            runner.cancel( "closing window" );
        }
        progressTimer.stop();
        if( setupScriptEditor != null )
            setupScriptEditor.release();
        if( tearDownScriptEditor != null )
            tearDownScriptEditor.release();
        return super.onClose( canCancel );
    }

    private class SettingScriptModel extends AbstractGroovyEditorModel
    {
        private final String key;

        SettingScriptModel( String key, String name )
        {
            super( new String[] { "log", "context", "loadTestRunner" }, WsdlLoadTestDesktopPanel.this.getModelItem(), name );
            this.key = key;
        }

        public String getScript()
        {
            return getModelItem().getSettings() == null ? "" : getModelItem().getSettings().getString( key, "" );
        }

        public void setScript( String text )
        {
            if( getModelItem().getSettings() != null )
                getModelItem().getSettings().setString( key, text );
        }
    }

    public static class RunLoadTestAction extends AbstractAction
    {
        private final WsdlLoadTestDesktopPanel panel;

        public RunLoadTestAction( WsdlLoadTestDesktopPanel panel )
        {
            super( "Run" );
            this.panel = panel;
            putValue( SMALL_ICON, UISupport.createImageIcon( "/run_testcase.gif" ) );
            putValue( SHORT_DESCRIPTION, "Runs this LoadTest" );
        }

        public void actionPerformed( ActionEvent e )
        {
            panel.startLoadTest();
        }
    }

    public static class CancelRunTestCaseAction extends AbstractAction
    {
        private final WsdlLoadTestDesktopPanel panel;

        public CancelRunTestCaseAction( WsdlLoadTestDesktopPanel panel )
        {
            super( "Cancel" );
            this.panel = panel;
            putValue( SMALL_ICON, UISupport.createImageIcon( "/stop_testcase.gif" ) );
            putValue( SHORT_DESCRIPTION, "Stops running this LoadTest" );
        }

        public void actionPerformed( ActionEvent e )
        {
            panel.cancelLoadTest();
        }
    }

    public static class ResetAction extends AbstractAction
    {
        private final WsdlLoadTestDesktopPanel panel;

        public ResetAction( WsdlLoadTestDesktopPanel panel )
        {
            super( "Reset" );
            this.panel = panel;
            putValue( SMALL_ICON, UISupport.createImageIcon( "/reset_loadtest_statistics.gif" ) );
            putValue( SHORT_DESCRIPTION, "Resets statistics for this LoadTest" );
        }

        public void actionPerformed( ActionEvent e )
        {
            panel.getModelItem().getStatisticsModel().reset();
            panel.getModelItem().getLoadTestLog().clear();
        }
    }

    public static class ShowStatisticsGraphAction extends AbstractAction
    {
        private final WsdlLoadTestDesktopPanel panel;

        public ShowStatisticsGraphAction( WsdlLoadTestDesktopPanel panel )
        {
            super( "Statistics" );
            this.panel = panel;
            putValue( SMALL_ICON, UISupport.createImageIcon( "/stats_graph.gif" ) );
            putValue( SHORT_DESCRIPTION, "Shows the statistics history of the whole test case" );
        }

        public void actionPerformed( ActionEvent e )
        {
            showTable( "Statistics History", panel.getModelItem().getStatisticsModel().getHistory().getTestStepHistory( -1 ) );
        }
    }

    public static class ShowTestTimesGraphAction extends AbstractAction
    {
        private final WsdlLoadTestDesktopPanel panel;

        public ShowTestTimesGraphAction( WsdlLoadTestDesktopPanel panel )
        {
            super( "Test Times" );
            this.panel = panel;
            putValue( SMALL_ICON, UISupport.createImageIcon( "/samples_graph.gif" ) );
            putValue( SHORT_DESCRIPTION, "Shows the test case times history" );
        }

        public void actionPerformed( ActionEvent e )
        {
            showTable( "Test Times History", panel.getModelItem().getStatisticsModel().getHistory()
                    .getStatisticsValueHistory( com.eviware.soapui.impl.wsdl.loadtest.data.LoadTestStatistics.Statistic.AVERAGE ) );
        }
    }

    /**
     * Both histories open as plain tables in a new frame, while soapUI's load test panel draws
     * them as graphs.
     */
    private static void showTable( String title, javax.swing.table.TableModel model )
    {
        SwingUtilities.invokeLater( () -> {
            javax.swing.JFrame frame = new javax.swing.JFrame( title );
            frame.getContentPane().add( new JScrollPane( new JTable( model ) ) );
            frame.setSize( 600, 400 );
            frame.setVisible( true );
        } );
    }
}
