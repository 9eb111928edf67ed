// Stand-in for the host framework's names of the built-in authorization profiles: written from this project's callers.
package com.eviware.soapui.impl.AuthRepository;

import com.eviware.soapui.config.AuthEntryTypeConfig;

public class BuiltInProfileHelper
{
    public static final String NO_AUTHORIZATION_DISPLAY_NAME = "No Authorization";

    /**
     * An empty or missing profile and the no-authorization profile show as "No Authorization"; other
     * profiles by their own name.
     */
    public static String getBuiltInProfileDisplayName( String profile )
    {
        if( profile == null || profile.length() == 0 || AuthEntryTypeConfig.NO_AUTHORIZATION.toString().equals( profile ) )
            return NO_AUTHORIZATION_DISPLAY_NAME;
        return profile;
    }
}
