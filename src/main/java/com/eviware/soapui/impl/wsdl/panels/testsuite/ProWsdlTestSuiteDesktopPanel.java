/*
 * Runs one test suite from a panel that has Run and Cancel toolbar buttons above a list of result
 * lines. Run clears the list, swaps which button is enabled, and starts a background thread. That
 * thread runs the suite, waits for it to end, and then hands the result lines and the button reset
 * to the Swing event thread. The runner field is shared by that thread, the Cancel action and
 * onClose. If the panel is closed while a run is still active, the run is canceled first.
 */
package com.eviware.soapui.impl.wsdl.panels.testsuite;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;
import com.welvitro.ready.ui.panel.RunnableDesktopPanel;

/**
 * Editor of a test suite: runs all its test cases (in the background) and lists the status and
 * time of each test case run.
 */
public class ProWsdlTestSuiteDesktopPanel extends ModelItemDesktopPanel<WsdlTestSuite> implements RunnableDesktopPanel
{
    private final DefaultListModel<String> results = new DefaultListModel<String>();
    private final JButton runButton;
    private final JButton cancelButton;
    /**
     * The worker thread writes this field and the event thread reads it, so it is volatile to keep
     * the newest runner visible. It is null until the first run starts and keeps the last runner
     * afterwards.
     */
    private volatile TestSuiteRunner runner;

    public ProWsdlTestSuiteDesktopPanel( WsdlTestSuite testSuite )
    {
        super( testSuite );
        setLayout( new BorderLayout() );
        JXToolBar toolbar = UISupport.createToolbar();
        runButton = UISupport.createToolbarButton( new AbstractAction( "Run" )
        {
            public void actionPerformed( ActionEvent e )
            {
                runTestSuite();
            }
        } );
        cancelButton = UISupport.createToolbarButton( new AbstractAction( "Cancel" )
        {
            public void actionPerformed( ActionEvent e )
            {
                // Before any run has started, runner is null and Cancel does nothing.
                if( runner != null )
                    runner.cancel( "Canceled in UI" );
            }
        }, false );
        toolbar.add( runButton );
        toolbar.add( cancelButton );
        add( toolbar, BorderLayout.NORTH );
        add( new JScrollPane( new JList<String>( results ) ), BorderLayout.CENTER );
    }

    private void runTestSuite()
    {
        // These steps run on the event thread before the worker starts, so Run is disabled before
        // a second click can start a parallel run.
        results.clear();
        runButton.setEnabled( false );
        cancelButton.setEnabled( true );
        new Thread( () -> {
            // The runner is stored before waiting so Cancel and onClose can reach it while the
            // suite runs.
            runner = getModelItem().run( null, true );
            // This blocks only the worker thread, so the panel stays responsive.
            runner.waitUntilFinished();
            // The list model and buttons are Swing objects, so they are changed only on the event
            // thread. A test case "Login" taking 120 ms adds a line like "Login: <status> (120
            // ms)".
            SwingUtilities.invokeLater( () -> {
                for( TestCaseRunner r : runner.getResults() )
                    results.addElement( r.getTestCase().getName() + ": " + r.getStatus() + " (" + r.getTimeTaken() + " ms)" );
                results.addElement( "TestSuite " + runner.getStatus() + " in " + runner.getTimeTaken() + " ms" );
                runButton.setEnabled( true );
                cancelButton.setEnabled( false );
            } );
        }, "Run TestSuite " + getModelItem().getName() ).start();
    }

    public boolean onClose( boolean canCancel )
    {
        // Only a runner still in RUNNING status is canceled, so closing after a finished run needs
        // no prompt.
        if( runner != null && runner.getStatus() == TestSuiteRunner.Status.RUNNING )
        {
            // When canCancel is false, no question is asked and the run is canceled anyway.
            if( canCancel && !UISupport.confirm( "Cancel running TestSuite?", "Close TestSuite" ) )
                return false;
            runner.cancel( "Editor closed" );
        }
        return super.onClose( canCancel );
    }
}
