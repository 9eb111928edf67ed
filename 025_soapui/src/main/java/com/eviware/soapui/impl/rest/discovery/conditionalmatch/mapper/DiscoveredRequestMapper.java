/*
 * Fills a conditional match config from a request captured by discovery, reusing the JSON body
 * mapping of its base class. Headers are copied unless the conditional match configuration says to
 * ignore them. The injected request filter trims the body according to that configuration before
 * it is mapped.
 */
package com.eviware.soapui.impl.rest.discovery.conditionalmatch.mapper;

import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.impl.ConditionalMatchConfiguration;
import com.eviware.soapui.impl.ConditionalMatchConfigurationOption;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.model.conditionalMatching.filters.ConditionalMatchRequestFilter;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchJsonModelMapper;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.UISupport;
import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class DiscoveredRequestMapper extends ConditionalMatchJsonModelMapper {

    private ConditionalMatchRequestFilter requestFilter;

    @Inject
    public DiscoveredRequestMapper(ConditionalMatchRequestFilter requestFilter) {
        this.requestFilter = requestFilter;
    }

    /**
     * Headers are mapped unless the configuration ignores headers. A null body leaves the match
     * with no body element at all.
     */
    public void mapToConditionalMatchModelConfig(final DiscoveredRequest discoveredRequest, final ConditionalMatchModelConfig match, final ConditionalMatchConfiguration configuration) {
        if (!configuration.getConfigurationOptions().contains(ConditionalMatchConfigurationOption.IGNORE_HEADERS)) {
            addHeaders(match, discoveredRequest.getHeaders());
        }
        if (discoveredRequest.getBody() == null) {
            return;
        }
        String body = discoveredRequest.getBody();
        // A body that does not look like JSON is reported to the user and replaced by an empty
        // object, so the match still gets a body element, just an empty one.
        if (!JsonUtil.seemsToBeJson(body)) {
            UISupport.showWarnMessage("Body for request %s does not seem to be a valid JSON and will not be loaded.".formatted(discoveredRequest.toString()));
            body = "{}";
        }
        // Filtering runs after the JSON check, so the filter only ever receives JSON-looking text
        // or "{}".
        mapBodyFromJson(requestFilter.filterJsonBody(body, configuration), match.addNewBody());
    }
}
