// Stand-in for the host framework's load test log: written from this project's callers.
package com.eviware.soapui.impl.wsdl.loadtest.log;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.SwingUtilities;

public class LoadTestLog extends AbstractListModel<Object>
{
    private final List<LoadTestLogEntry> entries = new ArrayList<LoadTestLogEntry>();

    public synchronized void addEntry( LoadTestLogEntry entry )
    {
        entries.add( entry );
        int ix = entries.size() - 1;
        Runnable r = () -> fireIntervalAdded( this, ix, ix );
        if( SwingUtilities.isEventDispatchThread() )
            r.run();
        else
            SwingUtilities.invokeLater( r );
    }

    public synchronized void clear()
    {
        int size = entries.size();
        entries.clear();
        if( size > 0 )
            fireIntervalRemoved( this, 0, size - 1 );
    }

    public synchronized List<LoadTestLogEntry> getEntries()
    {
        return new ArrayList<LoadTestLogEntry>( entries );
    }

    public synchronized int getSize()
    {
        return entries.size();
    }

    public synchronized Object getElementAt( int index )
    {
        return entries.get( index );
    }
}
