/*
 * Copies a discovered request into a conditional-match model config, adding its headers unless
 * IGNORE_HEADERS is set and its body after the request filter has pruned it according to the
 * configuration. A null body or one that does not look like JSON is replaced by an empty JSON
 * object, so the config always gets a body element.
 */
package com.eviware.soapui.impl.rest.discovery.conditionalmatch.mapper;

import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfiguration;
import com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfigurationOption;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.model.conditionalMatching.filters.ConditionalMatchRequestFilter;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchJsonModelMapper;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.UISupport;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Optional;

/**
 * Maps a DiscoveredRequest into a ConditionalMatchModelConfig, filtering its headers and body
 * according to the given ConditionalMatchConfiguration.
 */
@Singleton
public class DiscoveredRequestMapper extends ConditionalMatchJsonModelMapper {

   private ConditionalMatchRequestFilter requestFilter;

   @Inject
   public DiscoveredRequestMapper(ConditionalMatchRequestFilter requestFilter) {
      this.requestFilter = requestFilter;
   }

   public void mapToConditionalMatchModelConfig(DiscoveredRequest request, ConditionalMatchModelConfig config, ConditionalMatchConfiguration configuration) {
      // The headers are added unless this configuration ignores headers.
      if (!configuration.getConfigurationOptions().contains(ConditionalMatchConfigurationOption.IGNORE_HEADERS)) {
         addHeaders(config, request.getHeaders());
      }
      // A request without a body is treated as "{}", so the filter and body mapping below never
      // receive null.
      String body = Optional.ofNullable(request.getBody()).orElse("{}");
      if (!JsonUtil.seemsToBeJson(body)) {
         UISupport.showWarnMessage("Body for request %s does not seem to be a valid JSON and will not be loaded."
                 .formatted(request.toString()));
         // After the warning the body falls back to the same "{}" used for a missing body, so
         // loading continues instead of failing.
         body = "{}";
      }
      // The filtered JSON is mapped into a body element newly added to config, so only fields the
      // filter keeps reach the model.
      mapBodyFromJson(requestFilter.filterJsonBody(body, configuration), config.addNewBody());
   }

}
