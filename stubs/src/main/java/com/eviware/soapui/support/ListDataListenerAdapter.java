// Stand-in for the host framework's UI support helpers: written from this project's callers.
package com.eviware.soapui.support;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/** Calls update(event) on every change of the list. */
public abstract class ListDataListenerAdapter implements ListDataListener
{
    public void intervalAdded( ListDataEvent e )
    {
        update( e );
    }

    public void intervalRemoved( ListDataEvent e )
    {
        update( e );
    }

    public void contentsChanged( ListDataEvent e )
    {
        update( e );
    }

    protected abstract void update( ListDataEvent e );
}
