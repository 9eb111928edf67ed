// Stand-in for the host framework's per-environment auth profile config adapter: written from this project's callers.
package com.eviware.soapui.environmentspec;

import org.apache.xmlbeans.XmlObject;

import com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecConfig;

// Keeps the auth profile of each environment in the environment spec of a config.
public abstract class DefaultAuthProfileHolderConfigAdapter<C extends XmlObject> extends BaseEnvironmentSpecConfigAdapter<C>
{
    protected DefaultAuthProfileHolderConfigAdapter( C config )
    {
        super( config );
    }

    protected abstract AuthProfileHolderEnvironmentSpecConfig getEnvironmentSpec();

    protected abstract AuthProfileHolderEnvironmentSpecConfig addNewEnvironmentSpec();

    protected abstract void removeEnvironmentSpec();

    public String getAuthProfile( String environmentId )
    {
        AuthProfileHolderEnvironmentSpecConfig spec = getEnvironmentSpec();
        if( spec == null )
            return null;
        for( var entry : spec.getEntryList() )
            if( environmentId.equals( entry.getEnvironmentId() ) )
                return entry.getAuthProfile();
        return null;
    }

    public void setAuthProfile( String environmentId, String authProfile )
    {
        AuthProfileHolderEnvironmentSpecConfig spec = getEnvironmentSpec();
        if( spec == null )
            spec = addNewEnvironmentSpec();
        for( var entry : spec.getEntryList() )
            if( environmentId.equals( entry.getEnvironmentId() ) )
            {
                entry.setAuthProfile( authProfile );
                return;
            }
        var entry = spec.addNewEntry();
        entry.setEnvironmentId( environmentId );
        entry.setAuthProfile( authProfile );
    }
}
