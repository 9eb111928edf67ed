// Stand-in for the host framework's mock service editor panel: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.mock;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.support.MockRunListenerAdapter;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.components.GroovyEditorInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

public class WsdlMockServiceDesktopPanel extends ModelItemDesktopPanel<WsdlMockService>
{
    protected JButton runButton, stopButton;
    private final DefaultListModel<String> log = new DefaultListModel<String>();
    private long maxLogSize = 100;
    private final LogListener logListener = new LogListener();
    private final GroovyEditorComponent[] editors = new GroovyEditorComponent[4];

    public WsdlMockServiceDesktopPanel( WsdlMockService mockService )
    {
        super( mockService );
        setLayout( new BorderLayout() );
        JXToolBar toolbar = UISupport.createToolbar();
        runButton = UISupport.createToolbarButton( new AbstractAction( "Start" )
        {
            public void actionPerformed( ActionEvent e )
            {
                try
                {
                    getModelItem().start();
                    runButton.setEnabled( false );
                    stopButton.setEnabled( true );
                }
                catch( Exception ex )
                {
                    UISupport.showErrorMessage( ex );
                }
            }
        } );
        stopButton = UISupport.createToolbarButton( new AbstractAction( "Stop" )
        {
            public void actionPerformed( ActionEvent e )
            {
                if( getModelItem().getMockRunner() != null )
                    getModelItem().getMockRunner().stop();
                runButton.setEnabled( true );
                stopButton.setEnabled( false );
            }
        }, false );
        toolbar.add( runButton );
        toolbar.add( stopButton );
        add( toolbar, BorderLayout.NORTH );
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab( "Message Log", new JScrollPane( new JList<String>( log ) ) );
        JInspectorPanel inspectorPanel = JInspectorPanelFactory.build( tabs );
        addTabs( tabs, inspectorPanel );
        add( inspectorPanel.getComponent(), BorderLayout.CENTER );
        mockService.addMockRunListener( logListener );
    }

    protected void addTabs( JTabbedPane tabs, JInspectorPanel inspectorPanel )
    {
        inspectorPanel.addInspector( new GroovyEditorInspector( buildStartScriptPanel(), "Start Script", "Script to run when starting" ) );
        inspectorPanel.addInspector( new GroovyEditorInspector( buildStopScriptPanel(), "Stop Script", "Script to run when stopping" ) );
        inspectorPanel.addInspector( new GroovyEditorInspector( buildOnRequestScriptPanel(), "OnRequest Script", "Script to run for each request" ) );
        inspectorPanel.addInspector( new GroovyEditorInspector( buildAfterRequestScriptPanel(), "AfterRequest Script", "Script to run after each request" ) );
    }

    private GroovyEditorComponent editor( int ix, String key, String name )
    {
        editors[ix] = new GroovyEditorComponent( new AbstractGroovyEditorModel( new String[] { "log", "context", "mockRunner" },
                getModelItem(), name )
        {
            public String getScript()
            {
                return getModelItem().getSettings() == null ? "" : getModelItem().getSettings().getString( key, "" );
            }

            public void setScript( String text )
            {
                if( getModelItem().getSettings() != null )
                    getModelItem().getSettings().setString( key, text );
            }
        }, null );
        return editors[ix];
    }

    protected GroovyEditorComponent buildStartScriptPanel()
    {
        return editor( 0, "startScript", "Start" );
    }

    protected GroovyEditorComponent buildStopScriptPanel()
    {
        return editor( 1, "stopScript", "Stop" );
    }

    protected GroovyEditorComponent buildOnRequestScriptPanel()
    {
        return editor( 2, "onRequestScript", "OnRequest" );
    }

    protected GroovyEditorComponent buildAfterRequestScriptPanel()
    {
        return editor( 3, "afterRequestScript", "AfterRequest" );
    }

    protected long getMaxLogSize()
    {
        return maxLogSize;
    }

    protected void setMaxLogSize( long maxSize )
    {
        this.maxLogSize = maxSize;
        while( log.size() > maxSize )
            log.remove( 0 );
    }

    /**
     * Closing here neither asks about nor stops a running mock runner, and canCancel is only
     * passed on to the superclass; soapUI's panel offers to stop a running MockService before it
     * closes and stops it on close.
     */
    public boolean onClose( boolean canCancel )
    {
        getModelItem().removeMockRunListener( logListener );
        for( GroovyEditorComponent e : editors )
            if( e != null )
                e.release();
        return super.onClose( canCancel );
    }

    private class LogListener extends MockRunListenerAdapter
    {
        public void onMockResult( MockResult result )
        {
            SwingUtilities.invokeLater( () -> {
                log.addElement( new java.util.Date( result.getTimestamp() ) + " " + result.getMockOperation().getName()
                        + " (" + result.getTimeTaken() + " ms)" );
                setMaxLogSize( maxLogSize );
            } );
        }

        public void onMockRunnerStop( MockRunner runner )
        {
            SwingUtilities.invokeLater( () -> {
                runButton.setEnabled( true );
                stopButton.setEnabled( false );
            } );
        }
    }
}
