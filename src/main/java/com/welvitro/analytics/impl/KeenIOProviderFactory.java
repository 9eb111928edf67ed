package com.welvitro.analytics.impl;

import com.welvitro.analytics.AnalyticsProvider;
import com.welvitro.analytics.AnalyticsProviderFactory;
import com.welvitro.analytics.api.ProductInfo;

import org.slf4j.LoggerFactory;

/**
 * Provider for a hosted event-analytics service. Events are sent only with the project id and keys
 * of the service configured; none is in this source, so events are only logged at debug level.
 */
public class KeenIOProviderFactory implements AnalyticsProviderFactory
{
	private final ProductInfo productInfo;
	private final String projectId;

	public KeenIOProviderFactory(ProductInfo productInfo, String projectId, String writeKey, String readKey, boolean async,
			boolean debug)
	{
		this.productInfo = productInfo;
		this.projectId = projectId;
	}

	@Override
	public AnalyticsProvider createProvider()
	{
		return event -> LoggerFactory.getLogger(KeenIOProviderFactory.class).debug("{} {}: {} (not sent, project '{}')",
				productInfo.getName(), productInfo.getVersion(), event, projectId);
	}
}
