package com.welvitro.analytics.api;

/**
 * Name and version of the product, for analytics.
 */
public interface ProductInfo
{
	String getName();

	String getVersion();
}
