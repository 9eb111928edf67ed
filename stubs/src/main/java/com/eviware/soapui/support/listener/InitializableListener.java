// Stand-in for the host framework's listener that takes its configuration: written from this
// project's callers.
package com.eviware.soapui.support.listener;

import com.eviware.soapui.config.SoapUIListenerConfig;

public interface InitializableListener
{
    void init( SoapUIListenerConfig config );
}
