package com.welvitro.analytics;

import com.welvitro.analytics.api.ActionEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Hands usage events to the registered providers, on the executor when one is set. With no
 * provider registered nothing is recorded.
 */
public class AnalyticsManager
{
	/**
	 * Copy-on-write, so trackEvent iterates a snapshot while providers are added or cleared on
	 * other threads.
	 */
	private final List<AnalyticsProvider> providers = new CopyOnWriteArrayList<>();
	private ExecutorService executorService;

	public void setExecutorService(ExecutorService executorService)
	{
		this.executorService = executorService;
	}

	public void registerAnalyticsProviderFactory(AnalyticsProviderFactory factory)
	{
		// Each registration creates a provider, so registering one factory twice delivers every
		// event twice.
		providers.add(factory.createProvider());
	}

	public void clearProviders()
	{
		providers.clear();
	}

	public void trackEvent(ActionEvent event)
	{
		if (event == null)
		{
			return;
		}
		for (AnalyticsProvider provider : providers)
		{
			if (executorService != null)
			{
				// Submits one task per provider; without an executor, providers run on the
				// caller's thread in order, and an exception stops the rest.
				executorService.execute(() -> provider.trackEvent(event));
			}
			else
			{
				provider.trackEvent(event);
			}
		}
	}

	public void trackAction(String actionName, String... params)
	{
		// params alternate name and value.
		trackEvent(new ActionEvent(actionName, params));
	}
}
