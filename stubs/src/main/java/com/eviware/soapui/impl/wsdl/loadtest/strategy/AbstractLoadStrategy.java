// Stand-in for the host framework's base of load strategies: written from this project's callers.
package com.eviware.soapui.impl.wsdl.loadtest.strategy;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.xmlbeans.XmlObject;

import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.model.testsuite.LoadTestRunContext;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

public abstract class AbstractLoadStrategy implements LoadStrategy
{
    private final String type;
    private final WsdlLoadTest loadTest;
    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

    public AbstractLoadStrategy( String type, WsdlLoadTest loadTest )
    {
        this.type = type;
        this.loadTest = loadTest;
    }

    public String getType()
    {
        return type;
    }

    public WsdlLoadTest getLoadTest()
    {
        return loadTest;
    }

    public XmlObject getConfig()
    {
        return null;
    }

    public JComponent getConfigurationPanel()
    {
        return new javax.swing.JPanel();
    }

    public boolean allowThreadCountChangeDuringRun()
    {
        return true;
    }

    public void addConfigurationChangeListener( ChangeListener listener )
    {
        listeners.add( listener );
    }

    public void removeConfigurationChangeListener( ChangeListener listener )
    {
        listeners.remove( listener );
    }

    public void notifyConfigurationChanged()
    {
        ChangeEvent e = new ChangeEvent( this );
        for( ChangeListener l : new ArrayList<ChangeListener>( listeners ) )
            l.stateChanged( e );
    }

    public void recalculate( LoadTestRunner loadTestRunner, LoadTestRunContext context )
    {
    }

    public void beforeLoadTest( LoadTestRunner loadTestRunner, LoadTestRunContext context )
    {
    }

    public void loadTestStarted( LoadTestRunner loadTestRunner, LoadTestRunContext context )
    {
    }

    public void beforeTestCase( LoadTestRunner loadTestRunner, LoadTestRunContext context, TestCaseRunner testRunner,
                                TestCaseRunContext runContext )
    {
    }

    public void beforeTestStep( LoadTestRunner loadTestRunner, LoadTestRunContext context, TestCaseRunner testRunner,
                                TestCaseRunContext runContext, TestStep testStep )
    {
    }

    public void afterTestStep( LoadTestRunner loadTestRunner, LoadTestRunContext context, TestCaseRunner testRunner,
                               TestCaseRunContext runContext, TestStepResult testStepResult )
    {
    }

    public void afterTestCase( LoadTestRunner loadTestRunner, LoadTestRunContext context, TestCaseRunner testRunner,
                               TestCaseRunContext runContext )
    {
    }

    public void loadTestStopped( LoadTestRunner loadTestRunner, LoadTestRunContext context )
    {
    }

    public void afterLoadTest( LoadTestRunner loadTestRunner, LoadTestRunContext context )
    {
    }

    public void release()
    {
        listeners.clear();
    }
}
