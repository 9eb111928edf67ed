package com.welvitro.ready.core.analytics;

import com.eviware.soapui.impl.rest.mock.RestMockService;

/**
 * Values reported with usage events.
 */
public class ReadyApiAnalytics
{
	/**
	 * "REST" for a REST virt or mock service, "SOAP" for any other.
	 */
	public static String restOrSoap(Object mockService)
	{
		return mockService instanceof RestMockService ? "REST" : "SOAP";
	}
}
