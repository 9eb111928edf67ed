// Stand-in for the host framework's tab running all test suites of a project: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.project;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.support.PropertiesMap;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.components.JXToolBar;

public class WsdlProjectTestSuitesTabPanel extends JPanel
{
    private final WsdlProject project;
    private final DefaultListModel<String> log = new DefaultListModel<String>();
    protected JButton runButton, cancelButton;
    private volatile boolean canceled;

    public WsdlProjectTestSuitesTabPanel( WsdlProject project )
    {
        super( new BorderLayout() );
        this.project = project;
        JXToolBar toolbar = UISupport.createToolbar();
        runButton = UISupport.createToolbarButton( new AbstractAction( "Run" )
        {
            public void actionPerformed( ActionEvent e )
            {
                runTestSuites();
            }
        } );
        cancelButton = UISupport.createToolbarButton( new AbstractAction( "Cancel" )
        {
            public void actionPerformed( ActionEvent e )
            {
                // Setting the flag only keeps later suites from starting; a suite already running
                // goes on to its end, unlike soapUI, which cancels the running project runner.
                canceled = true;
            }
        }, false );
        toolbar.add( runButton );
        toolbar.add( cancelButton );
        addToolbarActions( toolbar );
        add( toolbar, BorderLayout.NORTH );
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab( "Log", new JScrollPane( new JList<String>( log ) ) );
        JInspectorPanel inspectorPanel = JInspectorPanelFactory.build( tabs );
        addTabs( tabs, inspectorPanel );
        add( inspectorPanel.getComponent(), BorderLayout.CENTER );
    }

    public WsdlProject getProject()
    {
        return project;
    }

    protected void addToolbarActions( JXToolBar toolbar )
    {
    }

    protected void addTabs( JTabbedPane tabs, JInspectorPanel inspectorPanel )
    {
    }

    // runs the suites one after the other on a worker thread
    protected void runTestSuites()
    {
        canceled = false;
        beforeRun();
        new Thread( () -> {
            // Suites always run one after another in list order here, whatever run mode the
            // project is set to, while soapUI can run them in parallel.
            for( TestSuite suite : project.getTestSuiteList() )
            {
                if( canceled || suite.isDisabled() )
                    continue;
                TestSuiteRunner r = suite.run( new PropertiesMap(), false );
                TestRunner.Status status = r.getStatus();
                SwingUtilities.invokeLater( () -> log.addElement( suite.getName() + " - " + status ) );
            }
            SwingUtilities.invokeLater( this::afterRun );
        }, "Project TestSuites Runner" ).start();
    }

    protected void beforeRun()
    {
        runButton.setEnabled( false );
        cancelButton.setEnabled( true );
        log.clear();
    }

    protected void afterRun()
    {
        runButton.setEnabled( true );
        cancelButton.setEnabled( false );
    }

    public void release()
    {
    }
}
