// Stand-in for the host framework's base of test steps that hold properties: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

/**
 * Keeps properties in a LinkedHashMap keyed by upper-cased name, so lookups ignore case while
 * insertion order is kept; getPropertyNames and getProperties hand back the real names, and
 * renaming or moving re-keys or rebuilds the map in its new order. Each change can be announced to
 * the registered listeners, which are copied to an array before each fire, so a listener may
 * remove itself while being called.
 */
public abstract class WsdlTestStepWithProperties extends WsdlTestStep
{
    private final Map<String, TestProperty> properties = new LinkedHashMap<String, TestProperty>();
    private final List<TestPropertyListener> listeners = new ArrayList<TestPropertyListener>();

    protected WsdlTestStepWithProperties( WsdlTestCase testCase, TestStepConfig config, boolean hasEditor, boolean forLoadTest )
    {
        super( testCase, config, hasEditor, forLoadTest );
    }

    // steps with properties prepare without failing checked (their subclasses call this plainly)
    public void prepare( TestCaseRunner testRunner, TestCaseRunContext testRunContext )
    {
    }

    public boolean hasProperties()
    {
        return true;
    }

    protected void addProperty( TestProperty property )
    {
        addProperty( property, false );
    }

    protected void addProperty( TestProperty property, boolean notify )
    {
        properties.put( property.getName().toUpperCase(), property );
        if( notify )
            firePropertyAdded( property.getName() );
    }

    protected TestProperty deleteProperty( String name, boolean notify )
    {
        TestProperty p = properties.remove( name.toUpperCase() );
        if( p != null && notify )
            firePropertyRemoved( name );
        return p;
    }

    public void propertyRenamed( String oldName )
    {
        TestProperty p = properties.remove( oldName.toUpperCase() );
        if( p == null )
            return;
        properties.put( p.getName().toUpperCase(), p );
        firePropertyRenamed( oldName, p.getName() );
    }

    public String[] getPropertyNames()
    {
        String[] result = new String[properties.size()];
        int i = 0;
        for( TestProperty p : properties.values() )
            result[i++] = p.getName();
        return result;
    }

    // puts a property at another place in the order of the step's properties
    public void moveProperty( String name, int targetIndex )
    {
        List<TestProperty> list = new ArrayList<TestProperty>( properties.values() );
        TestProperty p = getProperty( name );
        int ix = list.indexOf( p );
        if( ix < 0 )
            return;
        list.remove( ix );
        int target = Math.max( 0, Math.min( list.size(), targetIndex ) );
        list.add( target, p );
        properties.clear();
        for( TestProperty q : list )
            properties.put( q.getName().toUpperCase(), q );
        firePropertyMoved( p.getName(), ix, target );
    }

    public TestProperty getProperty( String name )
    {
        return name == null ? null : properties.get( name.toUpperCase() );
    }

    public Map<String, TestProperty> getProperties()
    {
        Map<String, TestProperty> result = new LinkedHashMap<String, TestProperty>();
        for( TestProperty p : properties.values() )
            result.put( p.getName(), p );
        return result;
    }

    public void addTestPropertyListener( TestPropertyListener listener )
    {
        listeners.add( listener );
    }

    public void removeTestPropertyListener( TestPropertyListener listener )
    {
        listeners.remove( listener );
    }

    private TestPropertyListener[] listeners()
    {
        return listeners.toArray( new TestPropertyListener[listeners.size()] );
    }

    public void firePropertyAdded( String name )
    {
        for( TestPropertyListener l : listeners() )
            l.propertyAdded( name );
    }

    public void firePropertyRemoved( String name )
    {
        for( TestPropertyListener l : listeners() )
            l.propertyRemoved( name );
    }

    public void firePropertyRenamed( String oldName, String newName )
    {
        for( TestPropertyListener l : listeners() )
            l.propertyRenamed( oldName, newName );
    }

    public void firePropertyMoved( String name, int oldIndex, int newIndex )
    {
        for( TestPropertyListener l : listeners() )
            l.propertyMoved( name, oldIndex, newIndex );
    }

    public void firePropertyValueChanged( String name, String oldValue, String newValue )
    {
        for( TestPropertyListener l : listeners() )
            l.propertyValueChanged( name, oldValue, newValue );
    }
}
