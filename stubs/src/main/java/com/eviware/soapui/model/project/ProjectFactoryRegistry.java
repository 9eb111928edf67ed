// Stand-in for the host framework's project factory registry: written from this project's callers.
package com.eviware.soapui.model.project;

import java.util.HashMap;
import java.util.Map;

public class ProjectFactoryRegistry
{
    private static final Map<String, ProjectFactory<? extends Project>> factories = new HashMap<>();

    public static ProjectFactory<? extends Project> getProjectFactory( String projectType )
    {
        return factories.get( projectType );
    }

    public static void registrerProjectFactory( String projectType, ProjectFactory<? extends Project> projectFactory )
    {
        factories.put( projectType, projectFactory );
    }
}
