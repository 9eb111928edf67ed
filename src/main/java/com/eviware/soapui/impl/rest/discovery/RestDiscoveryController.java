/*
 * Coordinates REST discovery by switching between capturing the in-process browser's HTTP traffic
 * and running a local proxy, with both feeding one ModelBuilder that collects discovered requests.
 * Choosing a method first tears down the previous one by removing the dispatcher listener or
 * stopping the proxy engine. It then sets up the new one and notifies method-change listeners. The
 * proxy port is read from project settings at construction, defaulting to 8081, and written back
 * each time a proxy is started. Proxy-status listeners receive the port and the engine's running
 * state after every stop and start.
 */
package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.impl.rest.discovery.internalbrowser.URLConnectionAdapter;
import com.eviware.soapui.impl.rest.discovery.internalbrowser.URLConnectionDispatcher;
import com.eviware.soapui.impl.rest.discovery.proxy.ProxyAdapter;
import com.eviware.soapui.impl.rest.panels.discovery.RestDiscoveryMethodChangeListener;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.monitor.ContentTypes;
import com.eviware.soapui.impl.wsdl.monitor.SoapMonitorEngine;
import com.eviware.soapui.impl.wsdl.monitor.SoapMonitorEngineImpl;
import com.eviware.soapui.impl.wsdl.monitor.SoapMonitorListenerCallBack;
import com.eviware.soapui.impl.wsdl.panels.monitor.DiscoveredRequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Public API for REST discovery.
 */
public class RestDiscoveryController implements RestDiscoveryProxyController
{
	private WsdlProjectPro project;
	/**
	 * Shared by the connection adapter, the proxy adapter and the recording controls, so captures
	 * from either method land in the same model.
	 */
	private final ModelBuilder modelBuilder;
	private List<RestDiscoveryMethodChangeListener> methodChangeListeners = new ArrayList<RestDiscoveryMethodChangeListener>();
	private List<RestDiscoveryProxyStatusListener> proxyStatusListeners = new ArrayList<RestDiscoveryProxyStatusListener>();
	/**
	 * Null means no capture method is active; cleanUpFromLastMethod resets it to null.
	 */
	private RestDiscoveryMethod discoveryMethod = null;
	/**
	 * Stays null until setPort first runs, and is replaced by a new engine on every setPort call.
	 */
	private SoapMonitorEngine proxyEngine;
	/**
	 * Created once and reused across engine restarts, so only one ProxyAdapter is ever registered
	 * with it.
	 */
	private SoapMonitorListenerCallBack monitorCallBack;
	private int port;
	private URLConnectionAdapter connectionAdapter;

	public RestDiscoveryController( WsdlProjectPro project )
	{
		this.project = project;
		modelBuilder = new ModelBuilder();
		connectionAdapter = new URLConnectionAdapter( modelBuilder );
		// The setting is stored as a long and narrowed to int here.
		port = (int)project.getSettings().getLong( "Port", 8081 );
	}

	public void chooseDiscoveryMethod( RestDiscoveryMethod method )
	{
		// Reselecting the current method does nothing, so the proxy is not restarted and listeners
		// are not notified.
		if( method == discoveryMethod )
		{
			return;
		}

		// Must run before discoveryMethod is reassigned, because cleanup decides what to undo from
		// the old value.
		cleanUpFromLastMethod();

		this.discoveryMethod = method;
		if( method == RestDiscoveryMethod.INTERNAL_BROWSER )
		{
			URLConnectionDispatcher.getInstance().addListener( connectionAdapter );
		}
		else if( method == RestDiscoveryMethod.PROXY )
		{
			// Starts a fresh proxy engine on the remembered port.
			setPort( port );
		}

		// Listeners hear every change, including null, which leaves capture switched off.
		for( RestDiscoveryMethodChangeListener methodChangeListener : methodChangeListeners )
		{
			methodChangeListener.onMethodChange( method );
		}
	}

	public void cleanUpFromLastMethod()
	{
		if( discoveryMethod == RestDiscoveryMethod.INTERNAL_BROWSER )
		{
			URLConnectionDispatcher.getInstance().removeListener( connectionAdapter );
		}
		else if( discoveryMethod == RestDiscoveryMethod.PROXY )
		{
			// Listeners are then told the state read from the stopped engine.
			proxyEngine.stop();
			notifyProxyStatus();
		}
		// Clearing the method lets a later choose of the same method run its setup again instead
		// of returning early.
		discoveryMethod = null;
	}

	public void recordingDone()
	{
		// Capture is torn down before the model is told recording is finished.
		cleanUpFromLastMethod();
		modelBuilder.recordingDone();
	}

	public void addDiscoveredRequestListener( DiscoveredRequestListener discoveredRequestListener )
	{
		modelBuilder.addDiscoveredRequestListener( discoveredRequestListener );
	}

	public void startRecording()
	{
		// Only flips the model builder's flag; the capture mechanism chosen by
		// chooseDiscoveryMethod stays registered.
		modelBuilder.setRecording( true );
	}

	public void pauseRecording()
	{
		modelBuilder.setRecording( false );
	}

	public void addMethodChangeListener( RestDiscoveryMethodChangeListener listener )
	{
		this.methodChangeListeners.add( listener );
	}

	/**
	 * Reachable through RestDiscoveryProxyController at any time, so it starts a proxy even when
	 * PROXY is not the chosen method; any previous engine is stopped and reported first.
	 */
	public void setPort( int port )
	{
		if( proxyEngine != null )
		{
			proxyEngine.stop();
			notifyProxyStatus();
		}
		this.port = port;
		proxyEngine = new SoapMonitorEngineImpl( null );
		// The wildcard type includes every content type, so no traffic is filtered out by type.
		proxyEngine.setIncludedContentTypes( ContentTypes.of( "*/*" ) );
		if( monitorCallBack == null )
		{
			monitorCallBack = new SoapMonitorListenerCallBack();
			monitorCallBack.addSoapMonitorListener( new ProxyAdapter( modelBuilder ) );
		}
		proxyEngine.start( project, this.port, monitorCallBack );
		notifyProxyStatus();
		// Persisting the port makes the next controller for this project start on the same port.
		project.getSettings().setLong( "Port", port );
	}

	private void notifyProxyStatus()
	{
		// The status comes from the engine's own running state rather than being assumed from
		// which call was made.
		RestDiscoveryProxyStatusListener.ProxyStatus status = proxyEngine.isRunning() ? RestDiscoveryProxyStatusListener.ProxyStatus.RUNNING
				: RestDiscoveryProxyStatusListener.ProxyStatus.STOPPED;
		for( RestDiscoveryProxyStatusListener proxyStatusListener : proxyStatusListeners )
		{
			proxyStatusListener.onProxyStatusChange( port, status );
		}
	}

	public void addProxyStatusListener( RestDiscoveryProxyStatusListener listener )
	{
		this.proxyStatusListeners.add( listener );
	}

	/**
	 * Uses the builder passed in, not this controller's own modelBuilder.
	 */
	public RestDiscoveryFilterController createFilterController( ModelBuilder modelBuilder )
	{
		return new RestDiscoveryFilterController( modelBuilder, project );
	}

	public void clearRequests()
	{
		modelBuilder.clear();
	}
}
