package com.eviware.loadui.api.events;

import java.util.EventObject;

/**
 * An element added to or removed from a named collection of the source.
 */
public class CollectionEvent<E, A> extends EventObject
{
	public enum Event
	{
		ADDED, REMOVED
	}

	private final String key;
	private final Event event;
	private final E element;

	public CollectionEvent(Object source, String key, Event event, E element)
	{
		super(source);
		this.key = key;
		this.event = event;
		this.element = element;
	}

	public String getKey()
	{
		return key;
	}

	public Event getEvent()
	{
		return event;
	}

	public E getElement()
	{
		return element;
	}
}
