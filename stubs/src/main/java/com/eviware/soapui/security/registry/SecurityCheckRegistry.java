// Stand-in for the host framework's security check registry: written from this project's callers.
package com.eviware.soapui.security.registry;

import com.eviware.soapui.security.ui.SecurityConfigurationDialogBuilder;

public class SecurityCheckRegistry
{
    protected static SecurityCheckRegistry instance;

    public static synchronized SecurityCheckRegistry getInstance()
    {
        if( instance == null )
            instance = new SecurityCheckRegistry();
        return instance;
    }

    public SecurityConfigurationDialogBuilder getUIBuilder()
    {
        return new SecurityConfigurationDialogBuilder();
    }
}
