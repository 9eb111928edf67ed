// Stand-in for the host framework's test case editor panel: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.testcase;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.model.support.PropertiesMap;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

public class WsdlTestCaseDesktopPanel extends ModelItemDesktopPanel<WsdlTestCase>
{
    protected JTextArea descriptionArea;
    protected JButton runButton, cancelButton, setEndpointButton;
    protected JProgressBar progressBar;
    protected WsdlTestCaseRunner runner;
    protected Component testOnDemandPanel;
    private final DefaultListModel<String> logModel = new DefaultListModel<String>();
    private final DefaultListModel<TestStep> stepsModel = new DefaultListModel<TestStep>();
    private final InternalTestRunListener runListener = new InternalTestRunListener();
    private PropertyHolderTable propertiesTable;
    private GroovyEditorComponent setupScriptEditor, tearDownScriptEditor;

    public WsdlTestCaseDesktopPanel( WsdlTestCase testCase )
    {
        super( testCase );
        buildUI();
        testCase.addTestRunListener( runListener );
    }

    private void buildUI()
    {
        setLayout( new BorderLayout() );
        JXToolBar toolbar = UISupport.createToolbar();
        runButton = UISupport.createToolbarButton( new AbstractAction( "Run" )
        {
            public void actionPerformed( ActionEvent e )
            {
                runTestCase();
            }
        } );
        cancelButton = UISupport.createToolbarButton( new AbstractAction( "Cancel" )
        {
            public void actionPerformed( ActionEvent e )
            {
                if( runner != null )
                    runner.cancel( "Canceled in UI" );
            }
        }, false );
        setEndpointButton = new JButton( "Set Endpoint" );
        setEndpointButton.addActionListener( e -> {
            String endpoint = UISupport.prompt( "Set endpoint of all requests", "Set Endpoint", "" );
            if( endpoint != null )
                getModelItem().setPropertyValue( "endpoint", endpoint );
        } );
        toolbar.add( runButton );
        toolbar.add( cancelButton );
        toolbar.add( setEndpointButton );
        addToolbarActions( toolbar );
        progressBar = new JProgressBar( 0, Math.max( 1, getModelItem().getTestStepCount() ) );
        JPanel north = new JPanel( new BorderLayout() );
        north.add( toolbar, BorderLayout.NORTH );
        north.add( progressBar, BorderLayout.SOUTH );
        add( north, BorderLayout.NORTH );

        for( int i = 0; i < getModelItem().getTestStepCount(); i++ )
            stepsModel.addElement( getModelItem().getTestStepAt( i ) );
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab( "TestSteps", new JScrollPane( new JList<TestStep>( stepsModel ) ) );
        tabs.addTab( "Log", new JScrollPane( new JList<String>( logModel ) ) );
        JInspectorPanel inspectorPanel = JInspectorPanelFactory.build( tabs );
        addTabs( tabs, inspectorPanel );
        add( inspectorPanel.getComponent(), BorderLayout.CENTER );
    }

    protected void addToolbarActions( JXToolBar toolbar )
    {
    }

    protected void addTabs( JTabbedPane tabs, JInspectorPanel inspectorPanel )
    {
    }

    public JButton getSetEndpointButton()
    {
        return setEndpointButton;
    }

    protected JComponent buildDescriptionPanel()
    {
        descriptionArea = new JTextArea( getModelItem().getDescription() );
        descriptionArea.getDocument().addDocumentListener( new javax.swing.event.DocumentListener()
        {
            public void insertUpdate( javax.swing.event.DocumentEvent e )
            {
                getModelItem().setDescription( descriptionArea.getText() );
            }

            public void removeUpdate( javax.swing.event.DocumentEvent e )
            {
                getModelItem().setDescription( descriptionArea.getText() );
            }

            public void changedUpdate( javax.swing.event.DocumentEvent e )
            {
            }
        } );
        JPanel panel = new JPanel( new BorderLayout() );
        panel.add( new JScrollPane( descriptionArea ), BorderLayout.CENTER );
        return panel;
    }

    protected JComponent buildPropertiesPanel()
    {
        propertiesTable = new PropertyHolderTable( getModelItem() );
        return propertiesTable;
    }

    protected GroovyEditorComponent buildSetupScriptPanel()
    {
        setupScriptEditor = new GroovyEditorComponent( new ScriptModel( "setupScript", "Setup" ), null );
        return setupScriptEditor;
    }

    protected GroovyEditorComponent buildTearDownScriptPanel()
    {
        tearDownScriptEditor = new GroovyEditorComponent( new ScriptModel( "tearDownScript", "TearDown" ), null );
        return tearDownScriptEditor;
    }

    protected void runTestCase()
    {
        beforeRun();
        runner = getModelItem().run( new PropertiesMap(), true );
    }

    protected void beforeRun()
    {
        runButton.setEnabled( false );
        cancelButton.setEnabled( true );
        progressBar.setValue( 0 );
        logModel.clear();
    }

    protected void afterRun()
    {
        runButton.setEnabled( true );
        cancelButton.setEnabled( false );
        logModel.addElement( "TestCase finished with status " + ( runner == null ? "" : runner.getStatus() ) );
    }

    public boolean onClose( boolean canCancel )
    {
        getModelItem().removeTestRunListener( runListener );
        if( propertiesTable != null )
            propertiesTable.release();
        if( setupScriptEditor != null )
            setupScriptEditor.release();
        if( tearDownScriptEditor != null )
            tearDownScriptEditor.release();
        return super.onClose( canCancel );
    }

    private class InternalTestRunListener extends TestRunListenerAdapter
    {
        public void afterStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result )
        {
            SwingUtilities.invokeLater( () -> {
                progressBar.setValue( progressBar.getValue() + 1 );
                logModel.addElement( result.getTestStep().getName() + " - " + result.getStatus() + " ("
                        + result.getTimeTaken() + " ms)" );
            } );
        }

        public void afterRun( TestCaseRunner testRunner, TestCaseRunContext runContext )
        {
            if( testRunner == runner )
                SwingUtilities.invokeLater( WsdlTestCaseDesktopPanel.this::afterRun );
        }
    }

    private class ScriptModel extends AbstractGroovyEditorModel
    {
        private final String key;

        ScriptModel( String key, String name )
        {
            super( new String[] { "log", "context", "testRunner", "testCase" }, WsdlTestCaseDesktopPanel.this
                    .getModelItem(), name );
            this.key = key;
        }

        public String getScript()
        {
            WsdlTestCase testCase = WsdlTestCaseDesktopPanel.this.getModelItem();
            String script = "setupScript".equals( key ) ? testCase.getSetupScript() : testCase.getTearDownScript();
            return script == null ? "" : script;
        }

        public void setScript( String text )
        {
            WsdlTestCase testCase = WsdlTestCaseDesktopPanel.this.getModelItem();
            if( "setupScript".equals( key ) )
                testCase.setSetupScript( text );
            else
                testCase.setTearDownScript( text );
        }
    }
}
