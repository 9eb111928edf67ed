/*
 * Decides whether two mock responses are equal by status code, content type, content and headers,
 * returning false at the first difference and comparing headers last. The header maps must be the
 * same size and each source header name must be present in the target; names on the skip list only
 * need to be present, while others must carry the same values in any order.
 */
package com.eviware.soapui.impl.rest.discovery.conditionalmatch.verifier;

import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Checks if two responses are the same.
 * For this purpose only Headers (values of skipped headers are not compared), Status code, Content type and Content are checked.
 */
@Singleton
public class RestMockResponseVerifier {

   public boolean matches(@Nonnull RestMockResponse source, @Nonnull RestMockResponse target, List<String> headersSkipList) {
      if (source.getResponseHttpStatus() != target.getResponseHttpStatus()) {
         return false;
      }
      if (!Objects.equals(source.getContentType(), target.getContentType())) {
         return false;
      }
      if (!Objects.equals(source.getResponseContent(), target.getResponseContent())) {
         return false;
      }
      return headersMatch(source, target, headersSkipList);
   }

   private boolean headersMatch(RestMockResponse source, RestMockResponse target, List<String> headerSkipList) {
      // Equal sizes plus every source name found in the target means both maps hold the same
      // header names.
      if (source.getResponseHeaders().size() != target.getResponseHeaders().size()) {
         return false;
      }
      return source.getResponseHeaders().entrySet().stream().allMatch(entry -> headerMatches(entry, target, headerSkipList));
   }

   private boolean headerMatches(Map.Entry<String, List<String>> entry, RestMockResponse target, List<String> headerSkipList) {
      String headerName = entry.getKey();
      List<String> values = entry.getValue();
      // Skip-list entries are compared with the exact header name, so a differently cased name is
      // not skipped.
      return target.getResponseHeaders().containsKey(headerName) &&
              (headerSkipList.contains(headerName) ||
                      valuesMatch(values, target.getResponseHeaders().get(headerName)));
   }

   /**
    * Values are compared as multisets: ["a","b","a"] and ["a","a","b"] both count to {a=2, b=1}
    * and match, while ["a","b"] and ["a","a"] do not.
    */
   private boolean valuesMatch(List<String> source, List<String> target) {
      if (source.size() != target.size()) {
         return false;
      }
      return countValues(source).equals(countValues(target));
   }

   /**
    * Each value adds 1 to its count, so duplicates are counted rather than collapsed.
    */
   private static Map<String, Integer> countValues(List<String> values) {
      Map<String, Integer> counts = new HashMap<>();
      for (String value : values) {
         counts.merge(value, 1, Integer::sum);
      }
      return counts;
   }
}
