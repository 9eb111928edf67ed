/*
 * Registry of monitor descriptors, read all at once or by id; as an EventFirer it also takes
 * listeners.
 */
package com.eviware.loadui.pro.api.monitoring;

import com.eviware.loadui.api.events.EventFirer;

import java.util.Collection;

/**
 * The kinds of monitors available.
 */
public interface MonitorDescriptorRegistry extends EventFirer
{
	String DESCRIPTORS = MonitorDescriptorRegistry.class.getName() + "@descriptors";

	Collection<Monitor.Descriptor<?>> getDescriptors();

	Monitor.Descriptor<?> getDescriptor(String id);

	void registerDescriptor(Monitor.Descriptor<?> descriptor);

	void unregisterDescriptor(Monitor.Descriptor<?> descriptor);
}
