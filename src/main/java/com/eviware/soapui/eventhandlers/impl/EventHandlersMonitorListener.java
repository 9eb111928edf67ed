/*
 * Passes monitor proxy events to user event handlers. The constructor declares four handler types
 * with their variable names, and each callback fills a StringToObjectMap and calls invokeHandlers
 * with a model item and the type name. The proxy and request callbacks use the given project;
 * onMessageExchange has no project argument and picks its model item from the exchange.
 */
package com.eviware.soapui.eventhandlers.impl;

import com.eviware.soapui.eventhandlers.support.AbstractEventHandlerMetaData;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.monitor.JProxyServletWsdlMonitorMessageExchange;
import com.eviware.soapui.impl.wsdl.monitor.MonitorListener;
import com.eviware.soapui.impl.wsdl.monitor.WsdlMonitorMessageExchange;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.types.StringToObjectMap;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.http.HttpRequest;

public class EventHandlersMonitorListener extends AbstractEventHandlerMetaData implements MonitorListener
{
	public EventHandlersMonitorListener()
	{
		addType( "MonitorListener.afterProxy", "project", "request", "response", "method", "messageExchange", "log" );
		addType( "MonitorListener.beforeProxy", "project", "request", "response", "method", "log" );
		addType( "MonitorListener.onMessageExchange", "messageExchange", "log" );
		addType( "MonitorListener.onRequest", "project", "request", "response", "log" );
	}

	/**
	 * afterProxy puts everything beforeProxy does, plus the finished messageExchange.
	 */
	public void afterProxy( WsdlProject project, ServletRequest request, ServletResponse response, HttpRequest method,
			WsdlMonitorMessageExchange messageExchange )
	{
		StringToObjectMap variables = new StringToObjectMap();
		variables.put( "project", project );
		variables.put( "request", request );
		variables.put( "response", response );
		// method holds the outgoing HttpRequest, not a method name.
		variables.put( "method", method );
		variables.put( "messageExchange", messageExchange );
		invokeHandlers( project, variables, "MonitorListener.afterProxy" );
	}

	public void beforeProxy( WsdlProject project, ServletRequest request, ServletResponse response, HttpRequest method )
	{
		StringToObjectMap variables = new StringToObjectMap();
		variables.put( "project", project );
		variables.put( "request", request );
		variables.put( "response", response );
		variables.put( "method", method );
		invokeHandlers( project, variables, "MonitorListener.beforeProxy" );
	}

	public void onMessageExchange( WsdlMonitorMessageExchange messageExchange )
	{
		StringToObjectMap variables = new StringToObjectMap();
		variables.put( "messageExchange", messageExchange );
		// For a JProxyServletWsdlMonitorMessageExchange the handlers are taken from its project.
		// Any other exchange falls back to its own model item, so the two kinds of exchange can
		// reach handlers on different items.
		ModelItem context;
		if(messageExchange instanceof JProxyServletWsdlMonitorMessageExchange){
			context = ((JProxyServletWsdlMonitorMessageExchange)messageExchange).getProject();
		}
		else {
			context = messageExchange.getModelItem();
		}
		invokeHandlers( context, variables, "MonitorListener.onMessageExchange" );
	}

	/**
	 * onRequest has no method variable, matching the keywords declared for it.
	 */
	public void onRequest( WsdlProject project, ServletRequest request, ServletResponse response )
	{
		StringToObjectMap variables = new StringToObjectMap();
		variables.put( "project", project );
		variables.put( "request", request );
		variables.put( "response", response );
		invokeHandlers( project, variables, "MonitorListener.onRequest" );
	}
}
