/*
 * Keeps a sorted map from lower-cased base content types to an include or exclude mode, and uses
 * it to decide whether a response's content types pass the filter. Discovered requests feed in
 * their response content types, each starting as INCLUDED, and a response with no content type is
 * stored under a placeholder key. Individual entries can then be switched, and a list of types is
 * included when any one of them maps to INCLUDED.
 */
package com.eviware.soapui.impl.rest.discovery;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.mail.internet.ContentType;

public class ContentTypeFilterModel {
	private Map<String, FilterMode> filteredContentTypes = new TreeMap<String, FilterMode>();

	public static final String NO_CONTENT_TYPE = "(no content type)";
	public enum FilterMode {INCLUDED, EXCLUDED}

	public void addAllDistinctly(List<ContentType> contentTypes) {
		if (contentTypes.isEmpty()) {
			filteredContentTypes.put(NO_CONTENT_TYPE, FilterMode.INCLUDED);
		}
		for (ContentType contentType : contentTypes) {
			// Putting an existing key again resets its mode to INCLUDED, so feeding more requests
			// undoes earlier exclusions of the same type.
			filteredContentTypes.put(contentType.getBaseType().toLowerCase(), FilterMode.INCLUDED);
		}
	}

	public Set<String> getContentTypes() {
		return filteredContentTypes.keySet();
	}

	public void addAllDiscoveredContentTypes(List<DiscoveredRequest> requests) {
		for (DiscoveredRequest discoveredRequest : requests) {
			addAllDistinctly(discoveredRequest.getResponseContentTypes());
		}
	}

	/**
	 * The key is stored exactly as given, not lower-cased, so callers must pass the form already
	 * returned by getContentTypes to change an entry.
	 */
	public void setFilteredContentType(String contentTypeStr, FilterMode mode) {
		filteredContentTypes.put(contentTypeStr, mode);
	}

	public boolean isContentTypeIncluded(List<ContentType> contentTypes) {
		FilterMode mode;
		if (contentTypes.isEmpty()) {
			mode = filteredContentTypes.get(NO_CONTENT_TYPE);
			if (mode == FilterMode.INCLUDED) {
				return true;
			}
			return false;
		}
		for (ContentType contentType : contentTypes) {
			// Types never added map to null here and do not count as included.
			mode = filteredContentTypes.get(contentType.getBaseType().toLowerCase());
			if (mode == FilterMode.INCLUDED) {
				// Assume OR behaviour
				return true;
			}
		}

		return contentTypes.isEmpty();
	}

}
