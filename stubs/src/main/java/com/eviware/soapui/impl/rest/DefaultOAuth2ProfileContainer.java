// Stand-in for the host framework's project-level container of OAuth 2 profiles: written from this project's callers.
package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.OAuth2ProfileContainerConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;

public class DefaultOAuth2ProfileContainer
{
    private final WsdlProject project;
    private OAuth2ProfileContainerConfig config;

    public DefaultOAuth2ProfileContainer( WsdlProject project, OAuth2ProfileContainerConfig config )
    {
        this.project = project;
        this.config = config;
    }

    public WsdlProject getProject()
    {
        return project;
    }

    public OAuth2ProfileContainerConfig getConfig()
    {
        return config;
    }

}
