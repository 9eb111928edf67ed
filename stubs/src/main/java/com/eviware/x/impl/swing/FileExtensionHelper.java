// Stand-in for the host framework's Swing forms toolkit: written from this project's callers.
package com.eviware.x.impl.swing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** File-chooser filters as maps from a filter name to its extensions. */
public class FileExtensionHelper
{
    public static String getAllSupportedFilesFilterName()
    {
        return "All supported files";
    }

    public static Map<String, String[]> getExcelFileFilterExtensions()
    {
        Map<String, String[]> map = new LinkedHashMap<String, String[]>();
        map.put( "Excel files (*.xls, *.xlsx)", new String[] { "xls", "xlsx" } );
        return map;
    }

    public static Map<String, String[]> getСsvFileFilterExtensions()
    {
        Map<String, String[]> map = new LinkedHashMap<String, String[]>();
        map.put( "CSV files (*.csv, *.txt)", new String[] { "csv", "txt" } );
        return map;
    }

    /** A filter named filterName with every extension of the given filters, then (unless onlyAll) the filters. */
    @SafeVarargs
    public static Map<String, String[]> buildAllSupportedFilesExtensions( String filterName, boolean onlyAll,
            Map<String, String[]>... filters )
    {
        Map<String, String[]> result = new LinkedHashMap<String, String[]>();
        List<String> all = new ArrayList<String>();
        for( Map<String, String[]> filter : filters )
            for( String[] extensions : filter.values() )
                all.addAll( Arrays.asList( extensions ) );
        result.put( filterName, all.toArray( new String[all.size()] ) );
        if( !onlyAll )
            for( Map<String, String[]> filter : filters )
                result.putAll( filter );
        return result;
    }
}
