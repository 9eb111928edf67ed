// Stand-in for the host framework's property holder base with listener support: written from this project's
// callers.
package com.eviware.soapui.impl.wsdl.support;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

public abstract class AbstractTestPropertyHolder implements TestPropertyHolder
{
    private final List<TestPropertyListener> listeners = new CopyOnWriteArrayList<TestPropertyListener>();

    public void addTestPropertyListener( TestPropertyListener listener )
    {
        listeners.add( listener );
    }

    public void removeTestPropertyListener( TestPropertyListener listener )
    {
        listeners.remove( listener );
    }

    protected void firePropertyAdded( String name )
    {
        for( TestPropertyListener l : listeners )
            l.propertyAdded( name );
    }

    protected void firePropertyRemoved( String name )
    {
        for( TestPropertyListener l : listeners )
            l.propertyRemoved( name );
    }

    protected void firePropertyRenamed( String oldName, String newName )
    {
        for( TestPropertyListener l : listeners )
            l.propertyRenamed( oldName, newName );
    }
}
