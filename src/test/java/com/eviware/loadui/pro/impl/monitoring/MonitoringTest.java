/*
 * Exercises monitors and their statistics. A CPU monitor on a server item must register as a
 * statistic holder; its context creates, reuses and replaces monitor variables; a variable stores
 * values per declared name and aggregates entries; and deleting the monitor releases the server
 * entry, the holder and the variables. A second test checks that the descriptor registry keeps the
 * most recently added descriptor per type and reports changes through collection events.
 */
package com.eviware.loadui.pro.impl.monitoring;

import com.eviware.loadui.api.addon.AddonItem;
import com.eviware.loadui.api.events.CollectionEvent;
import com.eviware.loadui.api.statistics.StatisticsManager;
import com.eviware.loadui.api.statistics.store.Entry;
import com.eviware.loadui.impl.addon.AddonItemSupportImpl;
import com.eviware.loadui.pro.api.monitoring.Monitor;
import com.eviware.loadui.pro.api.monitoring.MonitorDescriptorRegistry;
import com.eviware.loadui.pro.api.monitoring.MonitorVariable;
import com.eviware.loadui.util.BeanInjector;
import com.eviware.loadui.util.statistics.store.EntryImpl;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class MonitoringTest
{
	/**
	 * A bare monitor subclass; MonitorBase supplies all the behavior under test.
	 */
	static class CpuMonitor extends MonitorBase
	{
		CpuMonitor(Context context, AddonItem.Support support)
		{
			super(context, support);
		}
	}

	/**
	 * Builds an ordered name-to-type map in which "load" is a Long statistic and every other name
	 * a Double.
	 */
	private static Map<String, Class<? extends Number>> stats(String... names)
	{
		Map<String, Class<? extends Number>> result = new LinkedHashMap<>();
		for (String name : names)
		{
			result.put(name, name.equals("load") ? Long.class : Double.class);
		}
		return result;
	}

	@Test
	void monitorVariablesWriteReadAndRelease()
	{
		// The label supplier of the server gives the canvas label checked below.
		ServerItemImpl server = new ServerItemImpl(() -> "Project 1");
		Monitor.Descriptor<CpuMonitor> descriptor = () -> "cpu";
		MonitorContextImpl context = new MonitorContextImpl(descriptor, server);
		CpuMonitor monitor = new CpuMonitor(context, new AddonItemSupportImpl("m1"));
		List<EventObject> events = new ArrayList<>();
		monitor.addEventListener(CollectionEvent.class, events::add);
		StatisticsManager manager = BeanInjector.getBean(StatisticsManager.class);
		// Creating the monitor registers it with the shared statistics manager.
		assertTrue(manager.getStatisticHolders().contains(monitor));
		assertEquals("Project 1", monitor.getCanvas().getLabel());

		MonitorVariable cpu = context.createMonitorVariable("cpu", stats("load", "idle"));
		// The same name with the same statistic names gives back the existing variable.
		assertSame(cpu, context.createMonitorVariable("cpu", stats("load", "idle")));
		assertEquals(Set.of("cpu"), monitor.getStatisticVariableNames());
		assertSame(cpu, monitor.getStatisticVariable("cpu"));
		assertNull(monitor.getStatisticVariable("memory"));

		cpu.at(1000).put("load", 2.7).put("idle", 0.5).write();
		// "load" is declared Long, so 2.7 is stored as 2: the value is truncated, not rounded.
		assertEquals(2L, cpu.getStatistic("load", "main").getValue());
		assertEquals(0.5, cpu.getStatistic("idle", "main").getValue());
		assertEquals(1000, cpu.getStatistic("load", "main").getTimestamp());
		// Each call returns the same statistic object.
		assertSame(cpu.getStatistic("load", "main"), cpu.getStatistic("load", "main"));
		// Names outside the declared statistics, and sources other than "main", are rejected.
		assertThrows(IllegalArgumentException.class, () -> cpu.at(2000).put("steal", 1));
		assertThrows(IllegalArgumentException.class, () -> cpu.getStatistic("load", "other"));

		// Entries of one period are averaged per name, the timestamp is the middle of the span.
		Entry aggregated = cpu.getTrackDescriptors().iterator().next().getEntryAggregator()
				.aggregate(Set.of(new EntryImpl(1000, Map.of("load", 2L)), new EntryImpl(3000, Map.of("load", 4L, "idle", 1.0))), false);
		// Timestamps 1000 and 3000 give the midpoint 2000.
		assertEquals(2000, aggregated.getTimestamp());
		// "load" averages (2 + 4) / 2 = 3 as a Long; "idle" is only in the second entry, so its
		// average is that entry's 1.0.
		assertEquals(3L, aggregated.getValue("load"));
		assertEquals(1.0, aggregated.getValue("idle"));

		// Other statistic names replace the variable.
		MonitorVariable cpu2 = context.createMonitorVariable("cpu", stats("load"));
		assertNotSame(cpu, cpu2);
		// The first variable is added, then on replacement it is removed and the new one added.
		assertEquals(List.of(CollectionEvent.Event.ADDED, CollectionEvent.Event.REMOVED, CollectionEvent.Event.ADDED),
				events.stream().map(e -> ((CollectionEvent<?, ?>) e).getEvent()).toList());
		// After replacement the old variable's statistic reads null.
		assertNull(cpu.getStatistic("load", "main").getValue());

		// The monitor is put on the server so that delete can be seen removing it from the server,
		// the manager and the context.
		server.addMonitor(monitor);
		monitor.delete();
		assertTrue(server.getMonitors().isEmpty());
		assertFalse(manager.getStatisticHolders().contains(monitor));
		assertTrue(context.getMonitorVariables().isEmpty());
	}

	@Test
	void descriptorRegistryKeepsTheLatestAddedDescriptorPerType()
	{
		MonitorDescriptorRegistryImpl registry = new MonitorDescriptorRegistryImpl();
		List<EventObject> events = new ArrayList<>();
		registry.addEventListener(CollectionEvent.class, events::add);
		Monitor.Descriptor<CpuMonitor> older = () -> "cpu";
		Monitor.Descriptor<CpuMonitor> newer = () -> "cpu";

		registry.registerDescriptor(older);
		// Registering alone makes no descriptor available; only descriptorAdded does.
		assertNull(registry.getDescriptor("cpu"));
		registry.descriptorAdded(older, Map.of());
		registry.descriptorAdded(newer, Map.of());
		assertSame(newer, registry.getDescriptor("cpu"));
		// Removing the older descriptor leaves the newer one that replaced it.
		registry.descriptorRemoved(older, Map.of());
		assertSame(newer, registry.getDescriptor("cpu"));
		assertEquals(List.of(newer), List.copyOf(registry.getDescriptors()));
		// Exactly three collection events are fired, the first on the DESCRIPTORS key.
		assertEquals(3, events.size());
		assertEquals(MonitorDescriptorRegistry.DESCRIPTORS, ((CollectionEvent<?, ?>) events.get(0)).getKey());
		registry.release();
	}
}
