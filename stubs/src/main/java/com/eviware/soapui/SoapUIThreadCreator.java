// Stand-in for the host framework's thread factory for worker pools: written from this project's
// callers.
package com.eviware.soapui;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class SoapUIThreadCreator implements ThreadFactory
{
    private final AtomicInteger count = new AtomicInteger();

    public Thread newThread( Runnable r )
    {
        Thread thread = new Thread( r, "SoapUIThread-" + count.incrementAndGet() );
        thread.setDaemon( true );
        ClassLoader cl = SoapUI.getSoapUICore() == null ? null : SoapUI.getSoapUICore().getExtensionClassLoader();
        if( cl != null )
            thread.setContextClassLoader( cl );
        return thread;
    }
}
