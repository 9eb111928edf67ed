/*
 * Keeps attributes in an insertion-ordered map and creates the property map on first request; both
 * live in the support rather than the item, and delete empties them without dropping them.
 * Properties are PropertyImpl values made through createProperty, whose key changes on rename and
 * whose value setValue checks against the property's type.
 */
package com.eviware.loadui.impl.addon;

import com.eviware.loadui.api.addon.AddonItem;
import com.eviware.loadui.api.property.Property;
import com.eviware.loadui.api.property.PropertyMap;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps an add-on item's id, attributes and properties in memory.
 */
public class AddonItemSupportImpl implements AddonItem.Support
{
	private final String id;
	private final Map<String, String> attributes = new LinkedHashMap<>();
	private PropertyMap properties;

	public AddonItemSupportImpl(String id)
	{
		this.id = id;
	}

	@Override
	public void init(AddonItem item)
	{
		// nothing of the item is kept: the support holds its own id, attributes and properties
	}

	/**
	 * Made on the first call, under the lock so concurrent first calls get one map; the item
	 * argument is not used, and later calls return the same map.
	 */
	@Override
	public synchronized PropertyMap getPropertyMap(AddonItem item)
	{
		if (properties == null)
		{
			properties = new PropertyMapImpl();
		}
		return properties;
	}

	@Override
	public String getId()
	{
		return id;
	}

	@Override
	public synchronized void delete()
	{
		attributes.clear();
		// The map object stays, so a later getPropertyMap returns it, now empty.
		if (properties != null)
		{
			properties.clear();
		}
	}

	@Override
	public synchronized void setAttribute(String key, String value)
	{
		attributes.put(key, value);
	}

	@Override
	public synchronized String getAttribute(String key, String defaultValue)
	{
		return attributes.getOrDefault(key, defaultValue);
	}

	@Override
	public synchronized void removeAttribute(String key)
	{
		attributes.remove(key);
	}

	@Override
	public synchronized Collection<String> getAttributes()
	{
		// A copy of the keys in insertion order; later attribute changes do not show in it.
		return ImmutableList.copyOf(attributes.keySet());
	}

	/**
	 * Properties by key, in the order they were created.
	 */
	private static class PropertyMapImpl extends LinkedHashMap<String, Property<?>> implements PropertyMap
	{
		@Override
		public <T> Property<T> createProperty(String key, Class<T> type)
		{
			return createProperty(key, type, null, false);
		}

		@Override
		public <T> Property<T> createProperty(String key, Class<T> type, Object initialValue)
		{
			return createProperty(key, type, initialValue, false);
		}

		/**
		 * An existing property of the key and type is returned as it is.
		 */
		@Override
		@SuppressWarnings("unchecked")
		public synchronized <T> Property<T> createProperty(String key, Class<T> type, Object initialValue, boolean readOnly)
		{
			Property<?> existing = get(key);
			// A property of the key but of another type is replaced by a new one; when an existing
			// one is returned, initialValue and readOnly are ignored, so createProperty("x",
			// Integer.class, 5) then createProperty("x", Integer.class, 7) yields the first
			// property, value 5.
			if (existing != null && existing.getType() == type)
			{
				return (Property<T>) existing;
			}
			PropertyImpl<T> property = new PropertyImpl<>(key, type, readOnly);
			// Set on the field directly, so a read-only property still gets its initial value; a
			// value not of the type throws ClassCastException, and null stays null.
			property.value = type.cast(initialValue);
			put(key, property);
			return property;
		}

		@Override
		public synchronized void renameProperty(String from, String to)
		{
			Property<?> property = remove(from);
			if (property != null)
			{
				((PropertyImpl<?>) property).key = to;
				// Put back under the new key, which replaces any property already there and moves
				// this one to the end of the order; a missing from does nothing.
				put(to, property);
			}
		}

		@Override
		public void release()
		{
			clear();
		}
	}

	private static class PropertyImpl<T> implements Property<T>
	{
		private final Class<T> type;
		private final boolean readOnly;
		private String key;
		private T value;

		private PropertyImpl(String key, Class<T> type, boolean readOnly)
		{
			this.key = key;
			this.type = type;
			this.readOnly = readOnly;
		}

		@Override
		public String getKey()
		{
			return key;
		}

		@Override
		public Class<T> getType()
		{
			return type;
		}

		@Override
		public T getValue()
		{
			return value;
		}

		@Override
		public void setValue(Object value)
		{
			if (readOnly)
			{
				throw new IllegalStateException("Property " + key + " is read-only");
			}
			this.value = type.cast(value);
		}

		@Override
		public boolean isReadOnly()
		{
			return readOnly;
		}
	}
}
