/*
 * Copies a discovered request's recorded response into a mock response: content, content type,
 * HTTP status and headers. The content is the raw response body unless the conditional-match
 * property expansion setting is on. In that case the "JSON"-named magic string injector receives
 * both the request body and the response body and produces the content. Instances are shared
 * through Guice as a singleton, so the injector field is set once at construction.
 */
package com.eviware.soapui.impl.rest.discovery.conditionalmatch.mapper;

import com.eviware.soapui.actions.VirtTransactionLogPrefs;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.DiscoveredResponse;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.strings.MagicStringInjector;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.welvitro.ready.core.ApplicationEnvironment;

@Singleton
public class DiscoveredResponseMapper {

    private static final String CONTENT_TYPE_HEADER = "Content-Type";
    private final MagicStringInjector magicStringInjector;

    @Inject
    public DiscoveredResponseMapper(@Named("JSON") MagicStringInjector magicStringInjector) {
        this.magicStringInjector = magicStringInjector;
    }

    public void mapToRestMockResponse(DiscoveredRequest discoveredRequest, RestMockResponse mockResponse) {
        DiscoveredResponse discoveredResponse = discoveredRequest.getResponse();
        mockResponse.setResponseContent(resolveResponseContent(discoveredRequest));
        mockResponse.setContentType(getContentType(discoveredResponse));
        // Only the numeric status code is taken from the status line; the reason phrase is not
        // copied.
        mockResponse.setResponseHttpStatus(discoveredResponse.getStatusLine().getStatusCode());
        mockResponse.setResponseHeaders(discoveredResponse.getHeaders());
    }

    private String resolveResponseContent(DiscoveredRequest discoveredRequest) {
        // Read on every mapping with a default of false, so changing the setting affects the next
        // mapping without a restart.
        boolean isAutomaticMagicStringsEnabled = ApplicationEnvironment.getSettings().getBoolean(VirtTransactionLogPrefs.CONDITIONAL_MATCH_PROPERTY_EXPANSION, false);
        if (!isAutomaticMagicStringsEnabled) {
            return discoveredRequest.getResponse().getBody();
        }

        return magicStringInjector.inject(discoveredRequest.getBody(), discoveredRequest.getResponse().getBody());
    }


    private String getContentType(DiscoveredResponse discoveredResponse) {
        // Header names are matched ignoring case, taking the first value of the first matching
        // header. For example "content-type" with ["application/json"] gives "application/json",
        // and null is returned when no such header exists.
        return discoveredResponse.getHeaders().entrySet().stream()
                .filter(entry -> CONTENT_TYPE_HEADER.equalsIgnoreCase(entry.getKey()))
                .flatMap(entry -> entry.getValue().stream())
                .findFirst()
                .orElse(null);
    }

}
