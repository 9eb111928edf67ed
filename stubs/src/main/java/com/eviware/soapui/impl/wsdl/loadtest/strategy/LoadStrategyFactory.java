// Stand-in for the host framework's load strategy factory interface: written from this project's callers.
package com.eviware.soapui.impl.wsdl.loadtest.strategy;

import org.apache.xmlbeans.XmlObject;

import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;

public interface LoadStrategyFactory
{
    String getType();

    LoadStrategy build( XmlObject config, WsdlLoadTest loadTest );

    LoadStrategy create( WsdlLoadTest loadTest );
}
