// Stand-in for the host framework's project repository of authorization profiles: written from this project's callers.
package com.eviware.soapui.impl.AuthRepository;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.config.AuthEntryConfig;
import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.AuthRepositoryConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;

public class AuthRepository
{
    private final WsdlProject project;
    private final AuthRepositoryConfig config;

    public AuthRepository( WsdlProject project, AuthRepositoryConfig config )
    {
        this.project = project;
        this.config = config;
    }

    public WsdlProject getProject()
    {
        return project;
    }

    public List<AuthEntries.BaseAuthEntry> getEntryList()
    {
        List<AuthEntries.BaseAuthEntry> result = new ArrayList<AuthEntries.BaseAuthEntry>();
        for( AuthEntryConfig entryConfig : config.getAuthEntryList() )
            result.add( AuthEntries.create( entryConfig ) );
        return result;
    }

    public AuthEntries.BaseAuthEntry getEntry( String name )
    {
        for( AuthEntryConfig entryConfig : config.getAuthEntryList() )
            if( entryConfig.getName() != null && entryConfig.getName().equals( name ) )
                return AuthEntries.create( entryConfig );
        return null;
    }

    /**
     * SOAP requests take user name and password profiles.
     */
    public List<String> getSoapSupportedEntryNames()
    {
        List<String> result = new ArrayList<String>();
        for( AuthEntryConfig entryConfig : config.getAuthEntryList() )
            if( AuthEntryTypeConfig.BASIC.equals( entryConfig.getType() ) )
                result.add( entryConfig.getName() );
        return result;
    }

    public List<String> getRestSupportedEntryNames()
    {
        List<String> result = new ArrayList<String>();
        for( AuthEntryConfig entryConfig : config.getAuthEntryList() )
            result.add( entryConfig.getName() );
        return result;
    }
}
