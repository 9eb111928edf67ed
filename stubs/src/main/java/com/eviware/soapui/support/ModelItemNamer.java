// Stand-in for the host framework's support helpers: written from this project's callers.
package com.eviware.soapui.support;

import com.eviware.soapui.model.ModelItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Makes names for new items that differ from the names of the given items (or strings). */
public class ModelItemNamer
{
    public enum NumberSuffixStrategy
    {
        SUFFIX_ALWAYS, SUFFIX_WHEN_CONFLICT_FOUND
    }

    public static String createName( String base, List<?> items )
    {
        return createName( base, items, NumberSuffixStrategy.SUFFIX_ALWAYS );
    }

    /** "base 1", "base 2", ... the lowest number not taken; with SUFFIX_WHEN_CONFLICT_FOUND plain "base" if free. */
    public static String createName( String base, List<?> items, NumberSuffixStrategy strategy )
    {
        Set<String> names = new HashSet<String>();
        for( Object item : items )
            names.add( item instanceof ModelItem ? ( ( ModelItem )item ).getName() : String.valueOf( item ) );
        if( strategy == NumberSuffixStrategy.SUFFIX_WHEN_CONFLICT_FOUND && !names.contains( base ) )
            return base;
        int i = 1;
        while( names.contains( base + " " + i ) )
            i++;
        return base + " " + i;
    }
}
