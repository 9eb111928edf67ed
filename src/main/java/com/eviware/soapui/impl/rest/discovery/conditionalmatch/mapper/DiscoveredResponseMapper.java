/*
 * Builds a REST mock response from the recorded response of a discovered request by copying its
 * body, content type, status code and headers, then lets optional expansions rewrite the body.
 * With the dates setting on, a path finder chosen for the request body locates a date field; its
 * path is stored on the mock response and its parsed value is injected into the content. With the
 * property-expansion setting on, the JSON string injector rewrites the content using the request
 * body. Both settings default to off, and dates run first, so string injection sees content
 * already changed by the date injector.
 */
package com.eviware.soapui.impl.rest.discovery.conditionalmatch.mapper;

import com.eviware.soapui.actions.VirtTransactionLogPrefs;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.DiscoveredResponse;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates.MagicDatesComponentsProvider;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates.MagicDatesFormatProvider;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates.MagicDatesInjector;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.strings.MagicStringInjector;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Optional;

/**
 * Maps the response of a source DiscoveredRequest to a RestMockResponse that is used by
 * REST Mock Service.
 */
@Singleton
public class DiscoveredResponseMapper {

   /**
    * Compared case-insensitively against header names, so "content-type" also matches.
    */
   private static final String CONTENT_TYPE = "Content-Type";

   private final MagicStringInjector magicStringInjector;
   private final MagicDatesComponentsProvider magicDatesComponentsProvider;
   private final MagicDatesFormatProvider magicDatesFormatProvider;

   @Inject
   public DiscoveredResponseMapper(@Named("JSON") MagicStringInjector magicStringInjector,
                                   MagicDatesComponentsProvider magicDatesComponentsProvider,
                                   MagicDatesFormatProvider magicDatesFormatProvider) {
      this.magicStringInjector = magicStringInjector;
      this.magicDatesComponentsProvider = magicDatesComponentsProvider;
      this.magicDatesFormatProvider = magicDatesFormatProvider;
   }

   /**
    * The content must be set before applyExpansions, because both injectors read and replace
    * response.getResponseContent().
    */
   public void mapToRestMockResponse(DiscoveredRequest request, RestMockResponse response) {
      DiscoveredResponse discoveredResponse = request.getResponse();
      response.setResponseContent(getResponseBody(request));
      response.setContentType(getContentType(discoveredResponse));
      response.setResponseHttpStatus(discoveredResponse.getStatusLine().getStatusCode());
      response.setResponseHeaders(discoveredResponse.getHeaders());
      applyExpansions(request, response);
   }

   private String getResponseBody(DiscoveredRequest request) {
      return request.getResponse().getBody();
   }

   private void applyExpansions(DiscoveredRequest request, RestMockResponse response) {
      if (isDatesExpansionEnabled()) {
         injectMagicDates(request, response);
      }
      if (isPropertyExpansionEnabled()) {
         injectMagicStrings(request, response);
      }
   }

   /**
    * Nothing changes when no path finder suits the request body or no date path is found in it.
    */
   private void injectMagicDates(DiscoveredRequest request, RestMockResponse response) {
      magicDatesComponentsProvider.getPathFinder(request.getBody())
              .ifPresent(pathFinder -> pathFinder.findPath(request.getBody())
                      .ifPresent(path -> injectMagicDate(request, response, path)));
   }

   /**
    * The date field path is recorded even when its value cannot be read back; the finder is looked
    * up again from the request body to fetch that value.
    */
   private void injectMagicDate(DiscoveredRequest request, RestMockResponse response, String foundPath) {
      response.setMagicDateField(foundPath);
      magicDatesComponentsProvider.getPathFinder(request.getBody())
              .flatMap(pathFinder -> pathFinder.findValue(request.getBody(), foundPath))
              .ifPresent(value -> injectDateValue(response, value));
   }

   /**
    * The injector is chosen by the response content, not the request body; an unparseable value
    * makes parseDate return null, and that null is what gets passed to inject.
    */
   private void injectDateValue(RestMockResponse response, String value) {
      Optional<MagicDatesInjector> injector = magicDatesComponentsProvider.getInjector(response.getResponseContent());
      LocalDateTime date = parseDate(value);
      injector.ifPresent(
              magicDatesInjector -> response.setResponseContent((magicDatesInjector.inject(response.getResponseContent(), date))));
   }

   private void injectMagicStrings(DiscoveredRequest request, RestMockResponse response) {
      response.setResponseContent(magicStringInjector.inject(request.getBody(), response.getResponseContent()));
   }

   /**
    * Takes the first value of the first header whose name equals Content-Type ignoring case, e.g.
    * "content-type" -> ["application/json"] gives "application/json"; returns null when there is
    * no such header or its value list is empty.
    */
   private String getContentType(DiscoveredResponse response) {
      return response.getHeaders()
              .entrySet()
              .stream().filter(entry -> CONTENT_TYPE.equalsIgnoreCase(entry.getKey()))
              .flatMap(entry -> entry.getValue().stream())
              .findFirst().orElse(null);
   }

   /**
    * Read from the application settings on every call, so a change takes effect for the next
    * mapped response; false when unset.
    */
   private boolean isDatesExpansionEnabled() {
      return ApplicationEnvironment.getSettings().getBoolean(VirtTransactionLogPrefs.CONDITIONAL_MATCH_DATES_PROPERTY_EXPANSION, false);
   }

   private boolean isPropertyExpansionEnabled() {
      return ApplicationEnvironment.getSettings().getBoolean(VirtTransactionLogPrefs.CONDITIONAL_MATCH_PROPERTY_EXPANSION, false);
   }

   private LocalDateTime parseDate(String value) {
      return parseDate(magicDatesFormatProvider.get(), value).orElse(null);
   }

   /**
    * The parsed Date is converted to local date-time in the JVM's default time zone; a
    * ParseException yields an empty Optional instead of propagating.
    */
   private Optional<LocalDateTime> parseDate(SimpleDateFormat format, String value) {
      try {
         return Optional.of(format.parse(value)
                 .toInstant()
                 .atZone(ZoneId.systemDefault())
                 .toLocalDateTime());
      } catch (ParseException ignore) {
         return Optional.empty();
      }
   }
}
