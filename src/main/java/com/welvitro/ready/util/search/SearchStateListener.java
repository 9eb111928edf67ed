package com.welvitro.ready.util.search;

/**
 * Told the filter text each time the search text changes.
 */
public interface SearchStateListener
{
	void setFilterText(String filterText);

	void clearFilterText();
}
