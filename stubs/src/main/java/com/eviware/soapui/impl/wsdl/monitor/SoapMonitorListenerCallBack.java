// Stand-in for the host framework's dispatcher of HTTP monitor events: written from this project's callers.
package com.eviware.soapui.impl.wsdl.monitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.eviware.soapui.impl.wsdl.WsdlProject;

public class SoapMonitorListenerCallBack
{
    private final List<MonitorListener> listeners = new CopyOnWriteArrayList<MonitorListener>();

    public void addSoapMonitorListener( MonitorListener listener )
    {
        if( listener != null )
            listeners.add( listener );
    }

    public void removeSoapMonitorListener( MonitorListener listener )
    {
        listeners.remove( listener );
    }

    public void fireOnRequest( WsdlProject project )
    {
        for( MonitorListener l : listeners )
            l.onRequest( project, null, null );
    }

    public void fireBeforeProxy( WsdlProject project )
    {
        for( MonitorListener l : listeners )
            l.beforeProxy( project, null, null, null );
    }

    public void fireAfterProxy( WsdlProject project, WsdlMonitorMessageExchange messageExchange )
    {
        for( MonitorListener l : listeners )
            l.afterProxy( project, null, null, null, messageExchange );
    }

    public void fireOnMessageExchange( WsdlMonitorMessageExchange messageExchange )
    {
        for( MonitorListener l : listeners )
            l.onMessageExchange( messageExchange );
    }
}
