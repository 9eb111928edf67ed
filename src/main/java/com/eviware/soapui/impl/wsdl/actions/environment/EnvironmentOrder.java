package com.eviware.soapui.impl.wsdl.actions.environment;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;

/**
 * Puts the environments of a project into a new order: each one is cloned in the new order, the
 * originals are removed and the clones get the original names back. The active environment stays
 * active.
 */
final class EnvironmentOrder
{
    private EnvironmentOrder()
    {
    }

    static void apply( WsdlProjectPro project, List<String> names )
    {
        String active = project.isEnvironmentMode() ? project.getActiveEnvironmentName() : null;
        List<Environment> originals = project.getEnvironmentList();
        List<String> tmpNames = new ArrayList<String>();
        for( String name : names )
        {
            String tmp = name + " (moving " + System.nanoTime() + ")";
            ( ( EnvironmentImpl )project.getEnvironmentByName( name ) ).clone( tmp );
            tmpNames.add( tmp );
        }
        for( Environment env : originals )
            project.removeEnvironment( env );
        for( int i = 0; i < names.size(); i++ )
            project.renameEnviroment( tmpNames.get( i ), names.get( i ) );
        if( active != null )
            project.setActiveEnvironment( active );
    }

    static List<String> names( WsdlProjectPro project )
    {
        List<String> names = new ArrayList<String>();
        for( Environment env : project.getEnvironmentList() )
            names.add( env.getName() );
        return names;
    }
}
