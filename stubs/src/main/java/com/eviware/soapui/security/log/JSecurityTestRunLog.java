// Stand-in for the host framework's security test run log panel: written from this project's callers.
package com.eviware.soapui.security.log;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.SecurityTestRunContext;
import com.eviware.soapui.security.result.SecurityScanResult;
import com.eviware.soapui.security.result.SecurityTestStepResult;
import com.eviware.soapui.security.support.SecurityTestRunListener;

// One line per scan and step result of the running security test.
public class JSecurityTestRunLog extends JPanel implements SecurityTestRunListener
{
    private final DefaultListModel<String> lines = new DefaultListModel<>();
    private final SecurityTest securityTest;

    public JSecurityTestRunLog( SecurityTest securityTest )
    {
        super( new BorderLayout() );
        this.securityTest = securityTest;
        add( new JScrollPane( new JList<>( lines ) ), BorderLayout.CENTER );
        securityTest.addSecurityTestRunListener( this );
    }

    private void log( String line )
    {
        SwingUtilities.invokeLater( () -> lines.addElement( line ) );
    }

    public void clear()
    {
        SwingUtilities.invokeLater( lines::clear );
    }

    public void beforeRun( TestCaseRunner runner, SecurityTestRunContext context )
    {
        clear();
        log( "SecurityTest [" + securityTest.getName() + "] started" );
    }

    public void afterSecurityScan( TestCaseRunner runner, SecurityTestRunContext context, SecurityScanResult result )
    {
        log( "  Scan [" + result.getSecurityScanName() + "] on [" + result.getTestStep().getName() + "]: "
                + result.getStatus() );
    }

    public void afterStep( TestCaseRunner runner, SecurityTestRunContext context, SecurityTestStepResult result )
    {
        log( "Step [" + result.getSecurityTestStepName() + "]: " + result.getStatus() + " (" + result.getTimeTaken()
                + " ms)" );
    }

    public void afterRun( TestCaseRunner runner, SecurityTestRunContext context )
    {
        log( "SecurityTest finished with status " + runner.getStatus()
                + ( runner.getReason() == null ? "" : ": " + runner.getReason() ) );
    }

    public void release()
    {
        securityTest.removeSecurityTestRunListener( this );
    }
}
