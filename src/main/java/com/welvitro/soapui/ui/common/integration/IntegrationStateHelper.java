package com.welvitro.soapui.ui.common.integration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Knows how many integrations (e.g. API hubs, repositories) are connected. Each integration
 * registers a check of its state; callForUpdate recounts the connected ones.
 */
public class IntegrationStateHelper
{
	private static final IntegrationStateHelper INSTANCE = new IntegrationStateHelper();

	private final List<BooleanSupplier> integrations = new CopyOnWriteArrayList<>();
	private volatile int integrationCount;

	public static IntegrationStateHelper getInstance()
	{
		return INSTANCE;
	}

	public void addIntegration(BooleanSupplier isConnected)
	{
		integrations.add(isConnected);
		callForUpdate();
	}

	public int getIntegrationCount()
	{
		return integrationCount;
	}

	public void callForUpdate()
	{
		int count = 0;
		for (BooleanSupplier integration : integrations)
		{
			if (integration.getAsBoolean())
			{
				count++;
			}
		}
		integrationCount = count;
	}
}
