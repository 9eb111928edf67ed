// Stand-in for the host framework's auth profile holder: written from this project's callers.
package com.eviware.soapui.environmentspec;

import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.project.Project;

// The auth profile of an item for the active environment of its project.
public class DefaultAuthProfileHolder<A extends DefaultAuthProfileHolderConfigAdapter<?>> implements AuthProfileHolder
{
    public static final String AUTH_PROFILE_PROPERTY = "authProfile";

    private final ModelItem owner;
    private A configAdapter;

    public DefaultAuthProfileHolder( ModelItem owner, A configAdapter )
    {
        this.owner = owner;
        this.configAdapter = configAdapter;
    }

    private String environmentId()
    {
        Project project = owner.getProject();
        Environment environment = project == null ? null : project.getActiveEnvironment();
        return environment == null ? "Default" : environment.getId();
    }

    public String getAuthProfile()
    {
        return configAdapter == null ? null : configAdapter.getAuthProfile( environmentId() );
    }

    public void setAuthProfile( String authProfile )
    {
        String old = getAuthProfile();
        configAdapter.setAuthProfile( environmentId(), authProfile );
        notifyPropertyChanged( AUTH_PROFILE_PROPERTY, old, authProfile );
    }

    protected void notifyPropertyChanged( String name, Object oldValue, Object newValue )
    {
    }

    public void release()
    {
        configAdapter = null;
    }
}
