/*
 * Fills a conditional match config from a discovered request. Its headers are always copied. Its
 * body is mapped as JSON only when present, with a non-JSON body replaced by an empty object after
 * a warning.
 */
package com.eviware.soapui.impl.rest.discovery.conditionalmatch.mapper;

import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchJsonModelMapper;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.UISupport;
import com.google.inject.Singleton;

@Singleton
public class DiscoveredRequestMapper extends ConditionalMatchJsonModelMapper {

    public void mapToConditionalMatchModelConfig(DiscoveredRequest discoveredRequest, ConditionalMatchModelConfig matchConfig) {
        // Headers are copied before the null-body check, so a request without a body still gets
        // header conditions and no body element.
        addHeaders(matchConfig, discoveredRequest.getHeaders());

        if (discoveredRequest.getBody() == null) {
            return;
        }

        String requestContent = discoveredRequest.getBody();

        if (!JsonUtil.seemsToBeJson(requestContent)) {
            UISupport.showWarnMessage("Body for request %s does not seem to be a valid JSON and will not be loaded.".formatted(discoveredRequest.toString()));
            // Still adds a body element, holding an empty JSON object instead of the unreadable
            // content.
            requestContent = "{}";
        }

        mapBodyFromJson(requestContent, matchConfig.addNewBody());
    }

}
