/*
 * Registry of monitor descriptors keyed by their type string. Descriptors become visible to
 * getDescriptor and getDescriptors only through descriptorAdded, which fills both a concurrent
 * lookup map and an event-raising collection; descriptorRemoved undoes both. registerDescriptor
 * and unregisterDescriptor maintain a separate map of the same key.
 */
package com.eviware.loadui.pro.impl.monitoring;

import com.eviware.loadui.api.events.EventHandler;
import com.eviware.loadui.api.traits.Releasable;
import com.eviware.loadui.pro.api.monitoring.Monitor;
import com.eviware.loadui.pro.api.monitoring.MonitorDescriptorRegistry;
import com.eviware.loadui.util.ReleasableUtils;
import com.eviware.loadui.util.collections.CollectionEventSupport;
import com.eviware.loadui.util.events.EventSupport;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;

public class MonitorDescriptorRegistryImpl implements Releasable, MonitorDescriptorRegistry
{

	private final EventSupport eventSupport = new EventSupport( this );

	/**
	 * Written by registerDescriptor and unregisterDescriptor only; lookups below read the
	 * descriptors map instead.
	 */
	private final HashMap<String, Monitor.Descriptor<?>> registrations = Maps.newHashMap();

	/**
	 * Concurrent map behind getDescriptor, kept in step with the collection by descriptorAdded and
	 * descriptorRemoved.
	 */
	private final ConcurrentMap<String, Monitor.Descriptor<?>> descriptors = Maps.newConcurrentMap();
	private final CollectionEventSupport<Monitor.Descriptor<?>, Void> collection = CollectionEventSupport.of( this,
			DESCRIPTORS );

	@Override
	public Collection<Monitor.Descriptor<?>> getDescriptors()
	{
		return collection.getItems();
	}

	@Override
	public Monitor.Descriptor<?> getDescriptor( String id )
	{
		return descriptors.get( id );
	}

	@Override
	public void registerDescriptor( Monitor.Descriptor<?> descriptor )
	{
		// A later descriptor with the same type replaces the earlier one.
		if( registrations.containsKey( descriptor.getType() ) )
		{
			registrations.remove( descriptor.getType() );
		}
		registrations.put( descriptor.getType(), descriptor );
	}

	@Override
	public void unregisterDescriptor( Monitor.Descriptor<?> descriptor )
	{
		if( registrations.containsKey( descriptor.getType() ) )
		{
			registrations.remove( descriptor.getType() );
		}
	}

	public void descriptorAdded( Monitor.Descriptor<?> descriptor, Map<String, String> props )
	{
		descriptors.put( descriptor.getType(), descriptor );
		collection.addItem( descriptor );
	}

	public void descriptorRemoved( Monitor.Descriptor<?> descriptor, Map<String, String> props )
	{
		// The two-argument remove drops the entry only if the type still maps to this very
		// descriptor, so removing a descriptor that was already replaced by another of the same
		// type leaves the newer one in the map.
		descriptors.remove( descriptor.getType(), descriptor );
		collection.removeItem( descriptor );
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

	@Override
	public void release()
	{
		ReleasableUtils.release( eventSupport );
	}
}
