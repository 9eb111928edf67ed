/*
 * Supplies the ProductInfo name and version straight from the constants of ReadyApiCoreModule,
 * without computing anything itself.
 */
package com.welvitro.ready.license.analytics;

import com.welvitro.analytics.api.ProductInfo;
import com.welvitro.ready.core.ReadyApiCoreModule;

public class ReadyApiProductInfo implements ProductInfo
{
	@Override
	public String getName()
	{
		return ReadyApiCoreModule.READY_API_NAME;
	}

	@Override
	public String getVersion()
	{
		return ReadyApiCoreModule.READY_API_VERSION;
	}
}
