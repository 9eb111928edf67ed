// Stand-in for the host framework's security test desktop panel: written from this project's callers.
package com.eviware.soapui.security.panels;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import com.eviware.soapui.impl.support.http.HttpRequestTestStep;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.log.JSecurityTestRunLog;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

// Desktop panel of a security test: run/cancel toolbar, the steps with their scans, the setup and
// teardown scripts and the run log.
public class SecurityTestDesktopPanel extends ModelItemDesktopPanel<SecurityTest>
{
    private final JSecurityTestRunLog securityTestLog;
    private JSecurityTestTestStepList testStepList;
    private JButton optionsButton;
    private JButton setEndpointButton;

    public SecurityTestDesktopPanel( SecurityTest securityTest )
    {
        super( securityTest );
        securityTestLog = new JSecurityTestRunLog( securityTest );
        setLayout( new BorderLayout() );
        JToolBar toolbar = UISupport.createToolbar();
        addToolbarActions( toolbar );
        add( toolbar, BorderLayout.NORTH );
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab( "Log", securityTestLog );
        tabs.addTab( "Setup Script", buildSetupScriptPanel() );
        tabs.addTab( "TearDown Script", buildTearDownScriptPanel() );
        add( new JSplitPane( JSplitPane.VERTICAL_SPLIT, buildTestStepList(), tabs ), BorderLayout.CENTER );
    }

    public SecurityTest getSecurityTest()
    {
        return getModelItem();
    }

    protected void addToolbarActions( JToolBar toolbar )
    {
        toolbar.add( UISupport.createToolbarButton( new AbstractAction( "Run" )
        {
            public void actionPerformed( ActionEvent e )
            {
                if( !getSecurityTest().isRunning() )
                    getSecurityTest().run( new StringToObjectMap(), true );
            }
        } ) );
        optionsButton = UISupport.createToolbarButton( new AbstractAction( "Options" )
        {
            public void actionPerformed( ActionEvent e )
            {
                UISupport.showInfoMessage( "SecurityTest [" + getSecurityTest().getName() + "] of TestCase ["
                        + getSecurityTest().getTestCase().getName() + "]" );
            }
        } );
        toolbar.add( optionsButton );
        setEndpointButton = UISupport.createToolbarButton( new AbstractAction( "Set Endpoint" )
        {
            public void actionPerformed( ActionEvent e )
            {
                String endpoint = UISupport.prompt( "Endpoint for all HTTP requests of the TestCase", "Set Endpoint", "" );
                if( endpoint != null )
                    for( TestStep step : getSecurityTest().getTestCase().getTestStepList() )
                        if( step instanceof HttpRequestTestStep )
                            ( ( HttpRequestTestStep )step ).getHttpRequest().setEndpoint( endpoint );
            }
        } );
        toolbar.add( setEndpointButton );
    }

    public JButton getOptionsButton()
    {
        return optionsButton;
    }

    public JButton getSetEndpointButton()
    {
        return setEndpointButton;
    }

    public JSecurityTestRunLog getSecurityTestLog()
    {
        return securityTestLog;
    }

    protected JComponent buildTestStepList()
    {
        JSecurityTestTestStepList list = new JSecurityTestTestStepList( getSecurityTest(), getSecurityTestLog() );
        setTestStepList( list );
        return list;
    }

    protected void setTestStepList( JSecurityTestTestStepList testStepList )
    {
        this.testStepList = testStepList;
    }

    public JSecurityTestTestStepList getTestStepList()
    {
        return testStepList;
    }

    protected GroovyEditorComponent buildSetupScriptPanel()
    {
        return new GroovyEditorComponent( new AbstractGroovyEditorModel( new String[] { "log", "context", "securityTest" },
                getSecurityTest(), "Setup" )
        {
            public String getScript()
            {
                return getSecurityTest().getSetupScript();
            }

            public void setScript( String text )
            {
                getSecurityTest().setSetupScript( text );
            }
        }, null );
    }

    protected GroovyEditorComponent buildTearDownScriptPanel()
    {
        return new GroovyEditorComponent( new AbstractGroovyEditorModel( new String[] { "log", "context", "securityTest" },
                getSecurityTest(), "TearDown" )
        {
            public String getScript()
            {
                return getSecurityTest().getTearDownScript();
            }

            public void setScript( String text )
            {
                getSecurityTest().setTearDownScript( text );
            }
        }, null );
    }

    public boolean onClose( boolean canCancel )
    {
        securityTestLog.release();
        return super.onClose( canCancel );
    }
}
