/*
 * Pairs a filter title with a set of file extensions, so a dialog can show a named filter.
 * Equality and hash depend on both fields, so two filters with the same title and extensions count
 * as one entry in a Set.
 */
package com.teamdev.xpcom.util;

import java.util.Set;

/**
 * Class for binding filters title with file extensions.
 * 
 *
 */
public class FileFilter {
    private final String title;
	/**
	 * The set is stored as given and returned by getExtensions without copying.
	 */
	private final Set<String> extensions;
	
	public FileFilter(String title, Set<String> extensions) {
		this.title = title;
		this.extensions = extensions;
	}

	public String getTitle() {
		return title;
	}

	public Set<String> getExtensions() {
		return extensions;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Combines the two field hashes in order and treats null as 0. With both fields null, the
		// result is 31*(31*1+0)+0 = 961.
		result = prime * result
				+ ((extensions == null) ? 0 : extensions.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FileFilter other = (FileFilter) obj;
		if (extensions == null) {
			if (other.extensions != null)
				return false;
		} else if (!extensions.equals(other.extensions))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		return true;
	}

}
