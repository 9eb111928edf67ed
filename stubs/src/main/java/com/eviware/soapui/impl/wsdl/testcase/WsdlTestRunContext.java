// Stand-in for the host framework's test case run context: written from this project's callers.
package com.eviware.soapui.impl.wsdl.testcase;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.types.StringToObjectMap;

/**
 * Property context for one run, built either for a whole runner or for a single step. The test
 * case and the current step come from the runner when there is one, otherwise from that step, and
 * setProperty fires a change event carrying the old value.
 */
public class WsdlTestRunContext extends DefaultPropertyExpansionContext implements TestCaseRunContext,
        com.eviware.soapui.model.iface.SubmitContext
{
    private final transient PropertyChangeSupport changes = new PropertyChangeSupport( this );
    private final WsdlTestCaseRunner testRunner;
    private final TestStep singleStep;

    public WsdlTestRunContext( WsdlTestCaseRunner testRunner, StringToObjectMap properties )
    {
        super( testRunner.getTestCase() );
        this.testRunner = testRunner;
        this.singleStep = null;
        if( properties != null )
            putAll( properties );
    }

    public WsdlTestRunContext( TestStep testStep )
    {
        super( testStep );
        this.testRunner = null;
        this.singleStep = testStep;
    }

    public void setProperty( String name, Object value )
    {
        Object old = get( name );
        super.setProperty( name, value );
        changes.firePropertyChange( name, old, value );
    }

    public Object getProperty( String testStepName, String propertyName )
    {
        TestCase tc = getTestCase();
        TestStep step = tc == null ? null : tc.getTestStepByName( testStepName );
        TestProperty p = step == null ? null : step.getProperty( propertyName );
        return p == null ? null : p.getValue();
    }

    public void addPropertyChangeListener( PropertyChangeListener listener )
    {
        changes.addPropertyChangeListener( listener );
    }

    public void removePropertyChangeListener( PropertyChangeListener listener )
    {
        changes.removePropertyChangeListener( listener );
    }

    public WsdlTestCase getTestCase()
    {
        if( testRunner != null )
            return testRunner.getTestCase();
        return singleStep == null ? null : ( WsdlTestCase )singleStep.getTestCase();
    }

    public WsdlTestCaseRunner getTestRunner()
    {
        return testRunner;
    }

    public LoadTestRunner getLoadTestRunner()
    {
        Object r = get( LOAD_TEST_RUNNER );
        return r instanceof LoadTestRunner ? ( LoadTestRunner )r : null;
    }

    public TestCaseRunContext getParent()
    {
        return null;
    }

    public TestStep getCurrentStep()
    {
        return testRunner == null ? singleStep : testRunner.getCurrentStep();
    }

    public int getCurrentStepIndex()
    {
        return testRunner == null ? -1 : testRunner.getCurrentStepIndex();
    }

    public ModelItem getModelItem()
    {
        return super.getModelItem();
    }
}
