// Stand-in for the host framework's factory registry listener: written from this project's callers.
package com.eviware.soapui.support.factory;

public interface SoapUIFactoryRegistryListener
{
    void factoryAdded( Class<?> factoryType, Object factory );

    void factoryRemoved( Class<?> factoryType, Object factory );
}
