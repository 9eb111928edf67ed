/*
 * Declares a map from key to property that also creates and renames its entries and can be
 * released; as a Map it also offers get, put, remove and clear.
 */
package com.eviware.loadui.api.property;

import com.eviware.loadui.api.traits.Releasable;

import java.util.Map;

/**
 * The properties of an item by key.
 */
public interface PropertyMap extends Map<String, Property<?>>, Releasable
{
	<T> Property<T> createProperty(String key, Class<T> type);

	<T> Property<T> createProperty(String key, Class<T> type, Object initialValue);

	<T> Property<T> createProperty(String key, Class<T> type, Object initialValue, boolean readOnly);

	void renameProperty(String from, String to);
}
