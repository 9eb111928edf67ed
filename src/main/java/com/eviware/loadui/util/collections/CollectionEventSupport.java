package com.eviware.loadui.util.collections;

import com.eviware.loadui.api.events.CollectionEvent;
import com.eviware.loadui.api.events.EventFirer;
import com.eviware.loadui.api.traits.Releasable;
import com.eviware.loadui.util.ReleasableUtils;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A collection of an owner that fires an ADDED or REMOVED CollectionEvent on the owner for each
 * change. Releasing it releases and drops its items.
 */
public class CollectionEventSupport<E, A> implements Releasable
{
	private final EventFirer owner;
	private final String key;
	private final List<E> items = new ArrayList<>();

	private CollectionEventSupport(EventFirer owner, String key)
	{
		this.owner = owner;
		this.key = key;
	}

	public static <E, A> CollectionEventSupport<E, A> of(EventFirer owner, String key)
	{
		return new CollectionEventSupport<>(owner, key);
	}

	/**
	 * A snapshot of the items in the order they were added.
	 */
	public synchronized Collection<E> getItems()
	{
		return ImmutableList.copyOf(items);
	}

	public void addItem(E item)
	{
		synchronized (this)
		{
			items.add(item);
		}
		owner.fireEvent(new CollectionEvent<E, A>(owner, key, CollectionEvent.Event.ADDED, item));
	}

	public boolean removeItem(E item)
	{
		synchronized (this)
		{
			if (!items.remove(item))
			{
				return false;
			}
		}
		owner.fireEvent(new CollectionEvent<E, A>(owner, key, CollectionEvent.Event.REMOVED, item));
		return true;
	}

	/**
	 * Removes every item, firing REMOVED for each, and returns them.
	 */
	public Collection<E> removeAllItems()
	{
		Collection<E> removed = getItems();
		for (E item : removed)
		{
			removeItem(item);
		}
		return removed;
	}

	@Override
	public void release()
	{
		Collection<E> released;
		synchronized (this)
		{
			released = ImmutableList.copyOf(items);
			items.clear();
		}
		ReleasableUtils.release(released);
	}
}
