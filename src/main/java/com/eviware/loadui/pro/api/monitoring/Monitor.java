package com.eviware.loadui.pro.api.monitoring;

import com.eviware.loadui.api.addon.AddonItem;
import com.eviware.loadui.api.events.EventFirer;
import com.eviware.loadui.api.layout.SettingsLayoutContainer;
import com.eviware.loadui.api.statistics.StatisticHolder;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Watches a server and writes what it reads into monitor variables.
 */
public interface Monitor extends StatisticHolder, AddonItem
{
	Collection<SettingsLayoutContainer> getSettingsTabs();

	Collection<SettingsLayoutContainer> getWizardTabs();

	/**
	 * Describes a kind of monitor.
	 */
	interface Descriptor<T extends Monitor>
	{
		String getType();
	}

	/**
	 * What a monitor gets from its server: its descriptor and the variables it creates.
	 */
	interface Context extends EventFirer
	{
		void setMonitor(Monitor monitor);

		Descriptor<?> getDescriptor();

		ServerItem getServer();

		MonitorVariable createMonitorVariable(String label, Map<String, Class<? extends Number>> definitions);

		MonitorVariable createMonitorVariable(String label, Map<String, Class<? extends Number>> definitions,
				Set<String> sources);

		void removeMonitorVariable(MonitorVariable monitorVariable);

		Collection<MonitorVariable> getMonitorVariables();

		void clearMonitorVariables();
	}
}
