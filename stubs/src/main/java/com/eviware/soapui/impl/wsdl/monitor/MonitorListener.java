// Stand-in for the host framework's listener of the HTTP monitor: written from this project's callers.
package com.eviware.soapui.impl.wsdl.monitor;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.http.HttpRequest;

import com.eviware.soapui.impl.wsdl.WsdlProject;

// The monitor of this build forwards through the JDK's HTTP server, so the servlet request/response
// and the outgoing request method are passed as null.
public interface MonitorListener
{
    void onRequest( WsdlProject project, ServletRequest request, ServletResponse response );

    void beforeProxy( WsdlProject project, ServletRequest request, ServletResponse response, HttpRequest method );

    void afterProxy( WsdlProject project, ServletRequest request, ServletResponse response, HttpRequest method,
                     WsdlMonitorMessageExchange messageExchange );

    void onMessageExchange( WsdlMonitorMessageExchange messageExchange );
}
