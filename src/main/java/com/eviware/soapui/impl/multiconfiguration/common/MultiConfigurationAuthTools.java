package com.eviware.soapui.impl.multiconfiguration.common;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.StringUtils;

/**
 * Finds the authorization profile a test step uses.
 */
public class MultiConfigurationAuthTools
{
    /**
     * Null for no profile, the no-authorization profile or a name the repository does not hold.
     */
    public static AuthEntries.BaseAuthEntry getApplicableEntry( ModelItem testStep, AuthRepository authRepository,
                                                                String profileName )
    {
        if( authRepository == null || !StringUtils.hasContent( profileName )
                || AuthEntryTypeConfig.NO_AUTHORIZATION.toString().equals( profileName ) )
            return null;
        return authRepository.getEntry( profileName );
    }
}
