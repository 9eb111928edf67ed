/*
 * Class-wide map from project name to coverage, shared by all callers, with every access
 * synchronized on the class.
 */
package com.eviware.soapui.reporting.reports.coverage;

import java.util.HashMap;
import java.util.Map;

import com.eviware.soapui.impl.coverage.ProjectCoverage;

// The coverage of each open project, by project name.
public class ProjectCoverageRegistry
{
    private static final Map<String, ProjectCoverage> coverages = new HashMap<>();

    public static synchronized void registerProjectCoverage( ProjectCoverage coverage )
    {
        // Keyed by the item's current name, so a second coverage under the same name replaces the
        // first.
        coverages.put( coverage.getModelItem().getName(), coverage );
    }

    public static synchronized void removeProjectCoverage( ProjectCoverage coverage )
    {
        // Removes by value, so a renamed project's entry still goes.
        coverages.values().remove( coverage );
    }

    public static synchronized ProjectCoverage getProjectCoverage( String projectName )
    {
        return coverages.get( projectName );
    }
}
