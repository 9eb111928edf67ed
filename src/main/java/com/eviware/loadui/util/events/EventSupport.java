/*
 * Registers event handlers by event type. On fireEvent it calls, in registration order, each
 * handler whose type the event is an instance of; release just drops them all.
 */
package com.eviware.loadui.util.events;

import com.eviware.loadui.api.events.EventHandler;
import com.eviware.loadui.api.traits.Releasable;

import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the event listeners of an owner and hands each fired event to those registered for its
 * type (or a supertype).
 */
public class EventSupport implements Releasable
{
	private final Object owner;
	/**
	 * Copy-on-write, so a fire loop walks a snapshot: handlers added or removed by a handler take
	 * effect from the next event.
	 */
	private final List<Registration> registrations = new CopyOnWriteArrayList<>();

	private record Registration(Class<?> type, EventHandler<?> handler)
	{
	}

	public EventSupport(Object owner)
	{
		this.owner = owner;
	}

	public Object getOwner()
	{
		return owner;
	}

	public <T extends EventObject> void addEventListener(Class<T> type, EventHandler<? super T> handler)
	{
		registrations.add(new Registration(type, handler));
	}

	public <T extends EventObject> void removeEventListener(Class<T> type, EventHandler<? super T> handler)
	{
		// Matches type and handler by identity and removes every duplicate pair.
		registrations.removeIf(r -> r.type() == type && r.handler() == handler);
	}

	public void clearEventListeners()
	{
		registrations.clear();
	}

	@SuppressWarnings("unchecked")
	public void fireEvent(EventObject event)
	{
		for (Registration registration : registrations)
		{
			// A handler that throws ends the loop, so the later handlers miss that event.
			if (registration.type().isInstance(event))
			{
				((EventHandler<EventObject>) registration.handler()).handleEvent(event);
			}
		}
	}

	@Override
	public void release()
	{
		clearEventListeners();
	}
}
