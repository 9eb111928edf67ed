package com.eviware.soapui.impl.rest.discovery.internalbrowser;

/**
 * Told of each URL connection the internal browser made, once its exchange is complete.
 */
public interface URLConnectionListener
{
	void urlConnectionIntercepted( InterceptingURLConnection urlConnection );
}
