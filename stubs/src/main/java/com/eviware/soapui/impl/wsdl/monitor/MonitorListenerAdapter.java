// Stand-in for the host framework's empty HTTP monitor listener: written from this project's callers.
package com.eviware.soapui.impl.wsdl.monitor;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.http.HttpRequest;

import com.eviware.soapui.impl.wsdl.WsdlProject;

public class MonitorListenerAdapter implements MonitorListener
{
    public void onRequest( WsdlProject project, ServletRequest request, ServletResponse response )
    {
    }

    public void beforeProxy( WsdlProject project, ServletRequest request, ServletResponse response, HttpRequest method )
    {
    }

    public void afterProxy( WsdlProject project, ServletRequest request, ServletResponse response, HttpRequest method,
                            WsdlMonitorMessageExchange messageExchange )
    {
    }

    public void onMessageExchange( WsdlMonitorMessageExchange messageExchange )
    {
    }
}
