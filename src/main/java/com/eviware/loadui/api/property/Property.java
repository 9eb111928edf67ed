package com.eviware.loadui.api.property;

/**
 * A typed, named value of an item.
 */
public interface Property<T>
{
	String getKey();

	Class<T> getType();

	T getValue();

	void setValue(Object value);

	boolean isReadOnly();
}
