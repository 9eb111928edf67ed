/*
 * Per-monitor context that owns the monitor's variables and ties them to the server item they live
 * under. The variable list reports collection changes with the parent server item as source, and
 * each add or remove through this class also fires a CollectionEvent on the monitor. setMonitor
 * has to be called before variables are created, which MonitorBase does in its constructor.
 * createMonitorVariable reuses a variable whose label, sources and statistic names all match, and
 * otherwise replaces it.
 */
package com.eviware.loadui.pro.impl.monitoring;

import com.eviware.loadui.api.events.CollectionEvent;
import com.eviware.loadui.api.events.EventHandler;
import com.eviware.loadui.api.statistics.StatisticHolder;
import com.eviware.loadui.api.traits.Releasable;
import com.eviware.loadui.pro.api.monitoring.Monitor;
import com.eviware.loadui.pro.api.monitoring.MonitorVariable;
import com.eviware.loadui.pro.api.monitoring.ServerItem;
import com.eviware.loadui.util.ReleasableUtils;
import com.eviware.loadui.util.collections.CollectionEventSupport;
import com.eviware.loadui.util.events.EventSupport;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.EventObject;
import java.util.Map;
import java.util.Set;

public class MonitorContextImpl implements Releasable, Monitor.Context
{
	/**
	 * Source set used when a caller gives none; it matches the source MonitorVariableImpl uses for
	 * its timestamp-only at.
	 */
	private static final Set<String> DEFAULT_SOURCES = ImmutableSet.of( "main" );

	private final EventSupport eventSupport = new EventSupport( this );
	private final Monitor.Descriptor<?> descriptor;
	private final ServerItemImpl parent;

	private final CollectionEventSupport<MonitorVariable, Void> monitorVariableList;
	private Monitor monitor;

	public MonitorContextImpl( Monitor.Descriptor<?> descriptor, ServerItemImpl parent )
	{
		this.descriptor = descriptor;
		this.parent = parent;
		// Collection events from this list name the server item, not the monitor, as their source.
		monitorVariableList = CollectionEventSupport.of( parent, StatisticHolder.STATISTIC_VARIABLES );
	}

	@Override
	public void setMonitor( Monitor monitor )
	{
		this.monitor = monitor;
	}

	@Override
	public Monitor.Descriptor<?> getDescriptor()
	{
		return descriptor;
	}

	@Override
	public ServerItem getServer()
	{
		return parent;
	}

	@Override
	public MonitorVariable createMonitorVariable( String label, Map<String, Class<? extends Number>> definitions )
	{
		return createMonitorVariable( label, definitions, DEFAULT_SOURCES );
	}

	@Override
	public MonitorVariable createMonitorVariable( String label, Map<String, Class<? extends Number>> definitions,
			Set<String> sources )
	{
		// Fails fast with a NullPointerException if called before setMonitor.
		Preconditions.checkNotNull( monitor, "monitor is null! Has setMonitor() been called?" );
		// Null and empty source sets are treated alike, so both produce a variable with the single
		// default source.
		if( sources == null || sources.isEmpty() )
		{
			sources = DEFAULT_SOURCES;
		}

		// Only the first variable with an equal label is examined. Example: an existing "CPU" with
		// statistics {usage} from {main} is returned unchanged for the same request, while a
		// request for {usage, idle} removes and releases it, then falls through to build a new
		// one.
		for( MonitorVariable variable : monitorVariableList.getItems() )
		{
			if( Objects.equal( label, variable.getLabel() ) )
			{
				if( !( sources.equals( variable.getSources() ) && variable.getStatisticNames()
						.equals( definitions.keySet() ) ) )
					removeMonitorVariable( variable );
				else
					return variable;
				break;
			}
		}

		MonitorVariableImpl monitorVariable = new MonitorVariableImpl( monitor, label, definitions, sources );
		monitorVariableList.addItem( monitorVariable );
		// Announced on the monitor in addition to the list's own notification, so listeners on the
		// monitor see new variables.
		monitor.fireEvent( new CollectionEvent<MonitorVariable, Void>( monitor, StatisticHolder.STATISTIC_VARIABLES,
				CollectionEvent.Event.ADDED, monitorVariable ) );
		return monitorVariable;
	}

	@Override
	public void removeMonitorVariable( MonitorVariable monitorVariable )
	{
		// The REMOVED event and the release happen only when the variable was actually in the
		// list, so removing an unknown or already removed variable does nothing.
		if( monitorVariableList.removeItem( monitorVariable ) )
		{
			monitor.fireEvent( new CollectionEvent<MonitorVariable, Void>( monitor, StatisticHolder.STATISTIC_VARIABLES,
					CollectionEvent.Event.REMOVED, monitorVariable ) );
			ReleasableUtils.release( monitorVariable );
		}
	}

	@Override
	public Collection<MonitorVariable> getMonitorVariables()
	{
		return monitorVariableList.getItems();
	}

	@Override
	public void clearMonitorVariables()
	{
		// Every removed variable is released, but no CollectionEvent is fired on the monitor here,
		// unlike removeMonitorVariable.
		ReleasableUtils.releaseAll( monitorVariableList.removeAllItems() );
	}

	@Override
	public void release()
	{
		ReleasableUtils.releaseAll( monitorVariableList, eventSupport );
	}

	@Override
	public <T extends EventObject> void addEventListener( Class<T> event, EventHandler<? super T> handler )
	{
		eventSupport.addEventListener( event, handler );
	}

	@Override
	public <T extends EventObject> void removeEventListener( Class<T> event, EventHandler<? super T> handler )
	{
		eventSupport.removeEventListener( event, handler );
	}

	@Override
	public void clearEventListeners()
	{
		eventSupport.clearEventListeners();
	}

	@Override
	public void fireEvent( EventObject event )
	{
		eventSupport.fireEvent( event );
	}
}
