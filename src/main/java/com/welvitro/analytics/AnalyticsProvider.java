package com.welvitro.analytics;

import com.welvitro.analytics.api.ActionEvent;

/**
 * Receives the usage events.
 */
public interface AnalyticsProvider
{
	void trackEvent(ActionEvent event);
}
