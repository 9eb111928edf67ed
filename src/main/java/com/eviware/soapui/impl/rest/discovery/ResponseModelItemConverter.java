/*
 * Wraps a DiscoveredResponse as an HttpResponse for a given request. The recorded status, headers
 * and bytes are served through a DummyExtendedHttpMethod, while a BaseHttpResponse subclass
 * returns the captured body text as its content.
 */
package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.wsdl.submit.transports.http.BaseHttpResponse;
import com.eviware.soapui.impl.wsdl.submit.transports.http.ExtendedHttpMethod;
import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpResponse;

public class ResponseModelItemConverter {

	public HttpResponse convertResponse(DiscoveredResponse discoveredResponse, AbstractHttpRequestInterface request) {
		DummyExtendedHttpMethod method = new DummyExtendedHttpMethod(discoveredResponse);
		ConstructedHttpResponse response = new ConstructedHttpResponse(method, request);
		// The body is set after construction; until then the response reports null content and a
		// length of 0.
		response.setResponseContent(discoveredResponse.getBody());
		return response;
	}
// Extension of BaseHttpResponse to implement what's needed
	private class ConstructedHttpResponse extends BaseHttpResponse {
		private String responseContent;

		public ConstructedHttpResponse(ExtendedHttpMethod method, AbstractHttpRequestInterface<?> request) {
			super(method, request, new NullPropertyExpansionContext());
		}

		public void setResponseContent(String responseContent) {
			this.responseContent = responseContent;
		}

		@Override
		public String getContentAsString() {
			return responseContent;
		}

		@Override
		public long getContentLength() {
			// The length counts UTF-16 chars, not bytes; for example, a body of "é" gives 1,
			// although it is 2 bytes in UTF-8.
			return responseContent == null ? 0 :responseContent.length();
		}

		@Override
		public byte[] getRawRequestData() {
			return null;
		}
	}
}
