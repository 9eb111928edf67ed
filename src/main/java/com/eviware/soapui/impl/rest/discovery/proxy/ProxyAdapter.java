/*
 * Turns proxied HTTP exchanges into discovered requests for a model builder while that builder is
 * recording. Each exchange is rebuilt into a request carrying URL, method, body and headers, plus
 * an attached response carrying body, headers and status code. The result is handed to the
 * builder. Exchanges seen while not recording, and any whose URL cannot be rebuilt, are dropped.
 */
package com.eviware.soapui.impl.rest.discovery.proxy;

import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.DiscoveredResponse;
import com.eviware.soapui.impl.rest.discovery.ModelBuilder;
import com.eviware.soapui.impl.wsdl.monitor.JProxyServletWsdlMonitorMessageExchange;
import com.eviware.soapui.impl.wsdl.monitor.MonitorListenerAdapter;
import com.eviware.soapui.impl.wsdl.monitor.WsdlMonitorMessageExchange;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;

public class ProxyAdapter extends MonitorListenerAdapter {

	private static final HttpMethod defaultMethod = HttpMethod.GET;
	private ModelBuilder modelBuilder;
	private Logger logger = Logger.getLogger(ProxyAdapter.class);

	public ProxyAdapter(ModelBuilder modelBuilder) {
		this.modelBuilder = modelBuilder;
	}

	@Override
	public void onMessageExchange(WsdlMonitorMessageExchange messageExchange) {
		// Exchanges that arrive while recording is paused or finished are ignored entirely, so
		// nothing reaches the builder.
		if (modelBuilder.isRecording()) {
			// The cast requires every exchange delivered here to be the servlet-based exchange
			// type, since its query parameters and raw bodies are read below.
			JProxyServletWsdlMonitorMessageExchange jExchange = (JProxyServletWsdlMonitorMessageExchange) messageExchange;
			final URL url;
			try {
				url = StringUtils.isNullOrEmpty(jExchange.getQueryParameters()) ? jExchange.getTargetUrl() : new URL(
						jExchange.getTargetUrl().toString() + "?" + jExchange.getQueryParameters());
			} catch (MalformedURLException e) {
				// A malformed URL discards only this exchange; the warning is logged and the
				// builder is not touched.
				logger.warn("Badly formatted URL or parameters. Request will be ignored.", e);
				return;
			}

			DiscoveredRequest discoveredRequest = new DiscoveredRequest.Builder()
					.setUrl(url)
					.setRequestMethod(parseMethod(jExchange))
					.setBody(jExchange.getRawRequestBody())
					.setHeaders(jExchange.getRequestHeaders())
					.createDiscoveredRequest();
			StringToStringsMap responseHeaders = jExchange.getResponseHeaders();
			// The response is given the bare target URL, without the query string added to the
			// request URL above.
			discoveredRequest.setResponse(new DiscoveredResponse.Builder().setUrl(jExchange.getTargetUrl())
					.setBody(jExchange.getRawResponseBody()).setHeaders(responseHeaders)
					.setResponseCode(jExchange.getResponseStatusCode()).setResponseMessage("OK").build());

			modelBuilder.addRequest(discoveredRequest);
		}
	}

	/**
	 * Enum valueOf matches names exactly, so an unknown name such as PROPFIND, a lower-case "get"
	 * or a null method falls back to GET rather than failing the exchange.
	 */
	private HttpMethod parseMethod(WsdlMonitorMessageExchange jExchange) {
		try {
			return HttpMethod.valueOf(jExchange.getRequestMethod());
		} catch (Exception e) {
			logger.warn("Failed parsing request method: \"" + jExchange.getRequestMethod()
					+ "\" Using default http request method.");
			return defaultMethod;
		}
	}
}
