// Stand-in for the host framework's list of assertions of an assertable: written from this project's callers.
package com.eviware.soapui.impl.wsdl.support.assertions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.Assertable.AssertionStatus;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;

public class AssertionsSupport
{
    private final Assertable assertable;
    private final AssertableConfig config;
    private final List<WsdlMessageAssertion> assertions = new ArrayList<WsdlMessageAssertion>();
    private final List<AssertionsListener> listeners = new ArrayList<AssertionsListener>();

    public AssertionsSupport( Assertable assertable, AssertableConfig config )
    {
        this.assertable = assertable;
        this.config = config;
        refresh();
    }

    public AssertableConfig getAssertableConfig()
    {
        return config;
    }

    // rebuilds the assertions from the config
    public void refresh()
    {
        for( WsdlMessageAssertion a : assertions )
            a.release();
        assertions.clear();
        for( TestAssertionConfig c : config.getAssertionList() )
        {
            TestAssertion a = TestAssertionRegistry.getInstance().buildAssertion( c, assertable );
            if( a instanceof WsdlMessageAssertion )
                assertions.add( ( WsdlMessageAssertion )a );
        }
    }

    public WsdlMessageAssertion addWsdlAssertion( String label )
    {
        String type = TestAssertionRegistry.getInstance().getAssertionTypeForName( label );
        if( type == null )
            type = label;
        TestAssertionConfig c = config.addNewAssertion();
        c.setType( type );
        c.setName( label );
        TestAssertion a = TestAssertionRegistry.getInstance().buildAssertion( c, assertable );
        if( !( a instanceof WsdlMessageAssertion ) )
        {
            config.removeAssertion( config.getAssertionList().size() - 1 );
            return null;
        }
        assertions.add( ( WsdlMessageAssertion )a );
        fireAdded( a );
        return ( WsdlMessageAssertion )a;
    }

    public TestAssertion insertAssertion( TestAssertion source, int ix )
    {
        TestAssertionConfig c = config.insertAssertion( ( ( WsdlMessageAssertion )source ).getConfig(), ix );
        TestAssertion a = TestAssertionRegistry.getInstance().buildAssertion( c, assertable );
        if( a instanceof WsdlMessageAssertion )
        {
            assertions.add( Math.min( ix, assertions.size() ), ( WsdlMessageAssertion )a );
            fireAdded( a );
        }
        return a;
    }

    public TestAssertion cloneAssertion( TestAssertion source, String name )
    {
        TestAssertionConfig c = config.addNewAssertion();
        c.set( ( ( WsdlMessageAssertion )source ).getConfig() );
        c.setName( name );
        if( c.isSetId() )
            c.unsetId();
        TestAssertion a = TestAssertionRegistry.getInstance().buildAssertion( c, assertable );
        if( a instanceof WsdlMessageAssertion )
        {
            assertions.add( ( WsdlMessageAssertion )a );
            fireAdded( a );
        }
        return a;
    }

    public void removeAssertion( WsdlMessageAssertion assertion )
    {
        int ix = assertions.indexOf( assertion );
        if( ix < 0 )
            return;
        assertions.remove( ix );
        for( AssertionsListener l : new ArrayList<AssertionsListener>( listeners ) )
            l.assertionRemoved( assertion );
        assertion.release();
        config.removeAssertion( ix );
    }

    public TestAssertion moveAssertion( int ix, int offset )
    {
        int target = Math.max( 0, Math.min( assertions.size() - 1, ix + offset ) );
        WsdlMessageAssertion moved = assertions.get( ix );
        if( target == ix )
            return moved;
        TestAssertionConfig copy = ( TestAssertionConfig )moved.getConfig().copy();
        config.removeAssertion( ix );
        assertions.remove( ix );
        TestAssertionConfig c = config.insertAssertion( copy, target );
        TestAssertion a = TestAssertionRegistry.getInstance().buildAssertion( c, assertable );
        assertions.add( target, ( WsdlMessageAssertion )a );
        for( AssertionsListener l : new ArrayList<AssertionsListener>( listeners ) )
            l.assertionMoved( a, ix, offset );
        return a;
    }

    private void fireAdded( TestAssertion a )
    {
        for( AssertionsListener l : new ArrayList<AssertionsListener>( listeners ) )
            l.assertionAdded( a );
    }

    public void addAssertionsListener( AssertionsListener listener )
    {
        listeners.add( listener );
    }

    public void removeAssertionsListener( AssertionsListener listener )
    {
        listeners.remove( listener );
    }

    public int getAssertionCount()
    {
        return assertions.size();
    }

    public WsdlMessageAssertion getAssertionAt( int index )
    {
        return assertions.get( index );
    }

    public List<WsdlMessageAssertion> getAssertionList()
    {
        return new ArrayList<WsdlMessageAssertion>( assertions );
    }

    public WsdlMessageAssertion getAssertionByName( String name )
    {
        for( WsdlMessageAssertion a : assertions )
            if( a.getName().equals( name ) )
                return a;
        return null;
    }

    public Map<String, TestAssertion> getAssertions()
    {
        Map<String, TestAssertion> result = new LinkedHashMap<String, TestAssertion>();
        for( WsdlMessageAssertion a : assertions )
            result.put( a.getName(), a );
        return result;
    }

    public AssertionStatus getAssertionStatus()
    {
        AssertionStatus status = AssertionStatus.UNKNOWN;
        for( WsdlMessageAssertion a : assertions )
        {
            if( a.isDisabled() )
                continue;
            if( a.getStatus() == AssertionStatus.FAILED )
                return AssertionStatus.FAILED;
            if( a.getStatus() == AssertionStatus.VALID )
                status = AssertionStatus.VALID;
        }
        return status;
    }

    public void release()
    {
        for( WsdlMessageAssertion a : assertions )
            a.release();
        listeners.clear();
    }
}
