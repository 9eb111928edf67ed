/*
 * Holds a project's server and its monitors. Monitor changes go through a CollectionEventSupport
 * whose owner is this object, so each ADDED or REMOVED event comes back through fireEvent here and
 * on to the listeners kept by the EventSupport.
 */
package com.eviware.loadui.pro.impl.monitoring;

import com.eviware.loadui.api.events.EventHandler;
import com.eviware.loadui.api.model.CanvasItem;
import com.eviware.loadui.pro.api.monitoring.Monitor;
import com.eviware.loadui.pro.api.monitoring.ServerItem;
import com.eviware.loadui.util.ReleasableUtils;
import com.eviware.loadui.util.collections.CollectionEventSupport;
import com.eviware.loadui.util.events.EventSupport;
import com.eviware.loadui.api.events.EventFirer;

import java.util.Collection;
import java.util.EventObject;

/**
 * A monitored server of a project, holding its monitors. Changes of its monitors and of their
 * variables are fired as CollectionEvents on it.
 */
public class ServerItemImpl implements ServerItem, EventFirer
{
	public static final String MONITORS = ServerItemImpl.class.getName() + "@monitors";

	private final EventSupport eventSupport = new EventSupport(this);
	/**
	 * Kept in the order added; getMonitors returns a snapshot copy.
	 */
	private final CollectionEventSupport<Monitor, Void> monitors = CollectionEventSupport.of(this, MONITORS);
	private final CanvasItem project;

	public ServerItemImpl(CanvasItem project)
	{
		this.project = project;
	}

	@Override
	public CanvasItem getProject()
	{
		return project;
	}

	public void addMonitor(Monitor monitor)
	{
		monitors.addItem(monitor);
	}

	public Collection<Monitor> getMonitors()
	{
		return monitors.getItems();
	}

	/**
	 * A monitor of this server is removed and released.
	 */
	@Override
	public void deleteMonitor(Monitor monitor)
	{
		// False for a monitor not held here, so only a monitor this server held is released, and
		// only after its REMOVED event has fired.
		if (monitors.removeItem(monitor))
		{
			ReleasableUtils.release(monitor);
		}
	}

	@Override
	public <T extends EventObject> void addEventListener(Class<T> type, EventHandler<? super T> handler)
	{
		eventSupport.addEventListener(type, handler);
	}

	@Override
	public <T extends EventObject> void removeEventListener(Class<T> type, EventHandler<? super T> handler)
	{
		eventSupport.removeEventListener(type, handler);
	}

	@Override
	public void clearEventListeners()
	{
		eventSupport.clearEventListeners();
	}

	@Override
	public void fireEvent(EventObject event)
	{
		// Also the path taken by the monitor collection events.
		eventSupport.fireEvent(event);
	}
}
