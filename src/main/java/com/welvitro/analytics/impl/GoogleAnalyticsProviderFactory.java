package com.welvitro.analytics.impl;

import com.welvitro.analytics.AnalyticsProvider;
import com.welvitro.analytics.AnalyticsProviderFactory;
import com.welvitro.analytics.api.ProductInfo;

import org.slf4j.LoggerFactory;

/**
 * Provider for a hosted web-analytics service. Events are sent only with a tracking id of the
 * service configured; none is in this source, so events are only logged at debug level.
 */
public class GoogleAnalyticsProviderFactory implements AnalyticsProviderFactory
{
	private final ProductInfo productInfo;
	private final String trackingId;

	public GoogleAnalyticsProviderFactory(ProductInfo productInfo, String trackingId)
	{
		this.productInfo = productInfo;
		this.trackingId = trackingId;
	}

	@Override
	public AnalyticsProvider createProvider()
	{
		return event -> LoggerFactory.getLogger(GoogleAnalyticsProviderFactory.class).debug("{} {}: {} (not sent, tracking id {})",
				productInfo.getName(), productInfo.getVersion(), event, trackingId);
	}
}
