/*
 * Makes a provider; AnalyticsManager calls createProvider once for each registration.
 */
package com.welvitro.analytics;

public interface AnalyticsProviderFactory
{
	AnalyticsProvider createProvider();
}
