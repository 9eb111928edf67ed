/*
 * Declares an add-on item that fires events and belongs to a canvas, with string attributes and
 * typed properties, and a nested Support whose methods mirror the item's id and attribute methods
 * and hand out a PropertyMap for the item.
 */
package com.eviware.loadui.api.addon;

import com.eviware.loadui.api.events.EventFirer;
import com.eviware.loadui.api.model.CanvasItem;
import com.eviware.loadui.api.property.Property;
import com.eviware.loadui.api.property.PropertyMap;

import java.util.Collection;

/**
 * An item added to a canvas, with an id, attributes and properties.
 */
public interface AddonItem extends EventFirer
{
	String getId();

	CanvasItem getCanvas();

	void delete();

	void setAttribute(String key, String value);

	String getAttribute(String key, String defaultValue);

	void removeAttribute(String key);

	Collection<String> getAttributes();

	Property<?> getProperty(String key);

	Collection<Property<?>> getProperties();

	void renameProperty(String from, String to);

	<T> Property<T> createProperty(String key, Class<T> type);

	<T> Property<T> createProperty(String key, Class<T> type, Object initialValue);

	<T> Property<T> createProperty(String key, Class<T> type, Object initialValue, boolean readOnly);

	void deleteProperty(String key);

	/**
	 * Keeps the id, attributes and properties of an add-on item.
	 */
	interface Support
	{
		void init(AddonItem item);

		/**
		 * PropertyMap offers the same three createProperty forms and renameProperty as the item.
		 */
		PropertyMap getPropertyMap(AddonItem item);

		String getId();

		void delete();

		void setAttribute(String key, String value);

		String getAttribute(String key, String defaultValue);

		void removeAttribute(String key);

		Collection<String> getAttributes();
	}
}
