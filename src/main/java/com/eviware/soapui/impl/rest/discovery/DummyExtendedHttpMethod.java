/*
 * Presents a captured DiscoveredResponse through the ExtendedHttpMethod and HttpStatusHolder
 * interfaces, so code that reads responses from HTTP methods can read a recorded one. Status code,
 * message, URL and the raw and text bodies come straight from the response, while its headers are
 * copied once, at construction, into a HeaderGroup that every header lookup queries. Timing, size
 * limits, failure state, metrics and decompression are delegated to an internal HttpMethodSupport.
 * The header mutators and setURI do nothing, and several request-side getters return null.
 */
package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.wsdl.submit.transports.http.ExtendedHttpMethod;
import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpMethodSupport;
import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpStatusHolder;
import com.eviware.soapui.impl.wsdl.submit.transports.http.SSLInfo;
import com.eviware.soapui.impl.wsdl.submit.transports.http.support.metrics.SoapUIMetrics;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLSession;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.RequestLine;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.HeaderGroup;
import org.apache.http.params.HttpParams;

// Fake HTTP method that serves the data of a discovered response
class DummyExtendedHttpMethod implements ExtendedHttpMethod, HttpStatusHolder {
	/**
	 * Holds the timing, size, failure and metrics state that the delegating methods read and
	 * write; nothing in this class fills it from the discovered response.
	 */
	private HttpMethodSupport methodSupport = new HttpMethodSupport();
	private DiscoveredResponse response;
	/**
	 * Filled only by populateHeaders; the add, set and remove header methods leave it unchanged,
	 * so it always mirrors the discovered response.
	 */
	private HeaderGroup headers = new HeaderGroup();

	public DummyExtendedHttpMethod(DiscoveredResponse response) {
		this.response = response;
		// Headers must be copied before any lookup, because getResponseContentType and all header
		// getters read only this group.
		populateHeaders();
	}

	/**
	 * Each value of a multi-valued header becomes its own BasicHeader, in list order; for example,
	 * a Set-Cookie key with two values yields two Set-Cookie headers.
	 */
	private void populateHeaders() {
		for( String name : response.getHeaders().keySet() ) {
			// Entries with a null name are skipped because BasicHeader requires a non-null name.
			if (name != null) {
				List<String> values = response.getHeaders().get(name);
				for (String value : values) {
					BasicHeader header = new BasicHeader(name, value);
					headers.addHeader(header);
				}
			}
		}
	}

	@Override
	public String getDumpFile() {
		return methodSupport.getDumpFile();
	}

	@Override
	public void setDumpFile( String dumpFile ) {
		methodSupport.setDumpFile( dumpFile );
	}

	@Override
	public void afterReadResponse(SSLSession sslSession) {
		methodSupport.afterReadResponse( sslSession );

	}

	@Override
	public String getResponseCharSet() {
		return methodSupport.getResponseCharset();
	}

	@Override
	public HttpEntity getRequestEntity() {
		return null;
	}

	@Override
	public long getMaxSize() {
		return methodSupport.getMaxSize();
	}

	@Override
	public void setMaxSize(long maxSize) {
		methodSupport.setMaxSize( maxSize );
	}

	@Override
	public long getResponseReadTime() {
		return methodSupport.getResponseReadTime();
	}

	@Override
	public long getResponseReadTimeNanos() {
		return methodSupport.getResponseReadTimeNanos();
	}

	/**
	 * The response data already exists from the moment of construction, so this is always true.
	 */
	@Override
	public boolean hasResponse(){
		return true;
	}

	@Override
	public void afterWriteRequest() {
		methodSupport.afterWriteRequest();
	}

	@Override
	public void initStartTime() {
		methodSupport.initStartTime();
	}

	@Override
	public long getTimeTaken() {
		return methodSupport.getTimeTaken();
	}

	@Override
	public long getStartTime() {
		return methodSupport.getStartTime();
	}

	@Override
	public SSLInfo getSSLInfo() {
		return methodSupport.getSSLInfo();
	}

	@Override
	public String getResponseContentType() {
		// HeaderGroup matches names case-insensitively, so a recorded content-type key also
		// matches; when several are present, only the first one counts.
		final Header firstHeader = getFirstHeader("Content-Type");
		if( firstHeader == null ){
			return null;
		}
		return firstHeader.getValue();
	}

	@Override
	public String getMethod() {
		return RestRequestInterface.HttpMethod.DELETE.toString();
	}

	@Override
	public URI getURI() {
		// An unparseable URL yields null here, whereas getURL rethrows its failure.
		try {
			return new URI(response.getUrl());
		} catch (URISyntaxException e) {
			return null;
		}
	}

	@Override
	public URL getURL() {
		// new URL throws the checked MalformedURLException; sneakyThrow rethrows it unwrapped, so
		// callers see that exception type even though no throws clause declares it.
		try {
			return new URL(response.getUrl());
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	@Override
	public void abort() {
		// A replayed response has no transfer to stop, so abort fails at once while isAborted
		// stays false.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isAborted() {
		return false;
	}

	@Override
	public Throwable getFailureCause() {
		return methodSupport.getFailureCause();
	}

	@Override
	public boolean isFailed() {
		return methodSupport.isFailed();
	}

	@Override
	public void setFailed( Throwable failureCause ) {
		methodSupport.setFailed( failureCause );
	}

	@Override
	public byte[] getDecompressedResponseBody() {
		return methodSupport.getDecompressedResponseBody();
	}

	@Override
	public void setDecompress(boolean decompress) {
		methodSupport.setDecompress( decompress );
	}

	/**
	 * Ignored; getURI always derives its value from the response's URL.
	 */
	@Override
	public void setURI(URI uri) {
	}

	@Override
	public void setHttpResponse(HttpResponse httpResponse) {
		methodSupport.setHttpResponse( httpResponse );
	}

	@Override
	public org.apache.http.HttpResponse getHttpResponse(){
		return methodSupport.getHttpResponse();
	}

	@Override
	public boolean hasHttpResponse(){
		// getHttpResponse returns only what setHttpResponse stored in methodSupport; the recorded
		// data is read through getResponseBody and the header methods instead.
		return true;
	}

	@Override
	public byte[] getResponseBody() {
		// Bytes and text come from separate accessors of the response, and neither is decoded from
		// the other here, so getResponseCharSet plays no part in either.
		return response.getRawContent();
	}

	@Override
	public String getResponseBodyAsString() {
		return response.getBody();
	}

	@Override
	public SoapUIMetrics getMetrics(){
		return methodSupport.getMetrics();
	}

	@Override
	public Header[] getAllResponseHeaders(){
		return headers.getAllHeaders();
	}

	@Override
	public RequestLine getRequestLine() {
		return null;
	}

	@Override
	public org.apache.http.ProtocolVersion getProtocolVersion() {
		// The protocol version is fixed rather than taken from the recording.
		return new ProtocolVersion("HTTP",1,1);
	}

	@Override
	public boolean containsHeader(String name) {
		return headers.containsHeader(name);
	}

	@Override
	public Header[] getHeaders(String name) {
		return headers.getHeaders(name);
	}

	@Override
	public Header getFirstHeader(String name) {
		return headers.getFirstHeader(name);
	}

	@Override
	public Header getLastHeader(String name) {
		return headers.getLastHeader(name);
	}

	@Override
	public Header[] getAllHeaders() {
		return headers.getAllHeaders();
	}

	/**
	 * The header mutators and setParams are no-ops, which keeps the copied headers fixed.
	 */
	@Override
	public void addHeader(Header header) {
	}

	@Override
	public void addHeader(String name, String value) {
	}

	@Override
	public void setHeader(Header header) {
	}

	@Override
	public void setHeader(String name, String value) {
	}

	@Override
	public void setHeaders(Header[] headers) {
	}

	@Override
	public void removeHeader(Header header) {
	}

	@Override
	public void removeHeaders(String name) {
	}

	@Override
	public HeaderIterator headerIterator() {
		return null;
	}

	@Override
	public HeaderIterator headerIterator(String name) {
		return null;
	}

	@Override
	public HttpParams getParams() {
		return null;
	}

	@Override
	public void setParams(HttpParams params) {
	}

	@Override
	public int getResponseStatusCode() {
		return response.getStatusCode();
	}

	@Override
	public String getResponseStatusLine () {
		// ProtocolVersion prints as HTTP/1.1, so status 404 with the message Not Found yields
		// "HTTP/1.1 404 Not Found".
		return getProtocolVersion() + " " + getResponseStatusCode() + " " + response.getResponseMessage();
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so this throw compiles without declaring checked
		// types; the RuntimeException return type only lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
}
