package com.eviware.soapui.impl.support;

import javax.swing.DefaultComboBoxModel;

import com.eviware.soapui.impl.AuthRepository.AuthOptionsProvider;

/**
 * The authorization profiles offered by a provider, read when the model is created.
 */
public class AuthProfilesComboBoxModel extends DefaultComboBoxModel<String>
{
    public AuthProfilesComboBoxModel( AuthOptionsProvider authOptionsProvider )
    {
        for( String option : authOptionsProvider.getAuthOptions() )
            addElement( option );
    }
}
