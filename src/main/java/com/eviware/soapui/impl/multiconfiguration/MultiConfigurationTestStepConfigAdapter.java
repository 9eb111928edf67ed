/*
 * Gives the base auth-profile adapter access to the step config's single auth environment spec:
 * getting, adding and unsetting each go straight to the config object passed to the constructor.
 */
package com.eviware.soapui.impl.multiconfiguration;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecConfig;
import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.environmentspec.DefaultAuthProfileHolderConfigAdapter;

/**
 * Keeps the per-environment authorization profile of a test step in the step's config.
 */
public class MultiConfigurationTestStepConfigAdapter extends DefaultAuthProfileHolderConfigAdapter<MultiConfigurationStepConfig> {

    public MultiConfigurationTestStepConfigAdapter(MultiConfigurationStepConfig config) {
        super(config);
    }

    /**
     * Null when the config holds no auth environment spec, as the annotation allows.
     */
    @Nullable
    @Override
    protected AuthProfileHolderEnvironmentSpecConfig getEnvironmentSpec() {
        return getConfig().getAuthEnvironmentSpec();
    }

    @Nonnull
    @Override
    protected AuthProfileHolderEnvironmentSpecConfig addNewEnvironmentSpec() {
        return getConfig().addNewAuthEnvironmentSpec();
    }

    @Override
    protected void removeEnvironmentSpec() {
        getConfig().unsetAuthEnvironmentSpec();
    }
}
