// Stand-in for the host framework's helper that makes the extension class loader the thread's
// context class loader: written from this project's callers.
package com.eviware.soapui;

public class SoapUIExtensionClassLoader
{
    public static SoapUIClassLoaderState ensure()
    {
        Thread thread = Thread.currentThread();
        SoapUIClassLoaderState state = new SoapUIClassLoaderState( thread, thread.getContextClassLoader() );
        ClassLoader cl = SoapUI.getSoapUICore() == null ? null : SoapUI.getSoapUICore().getExtensionClassLoader();
        if( cl != null )
            thread.setContextClassLoader( cl );
        return state;
    }

    public static class SoapUIClassLoaderState
    {
        private final Thread thread;
        private final ClassLoader previous;

        SoapUIClassLoaderState( Thread thread, ClassLoader previous )
        {
            this.thread = thread;
            this.previous = previous;
        }

        public void restore()
        {
            thread.setContextClassLoader( previous );
        }
    }
}
