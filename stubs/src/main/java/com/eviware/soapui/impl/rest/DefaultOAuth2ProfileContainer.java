// Stand-in for the host framework's project-level container of OAuth 2 profiles: written from this project's callers.
package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.OAuth2ProfileContainerConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.XmlObject;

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

    // the expansions in the values of the profiles' elements (client id, secret, URIs, ...)
    public PropertyExpansion[] getPropertyExpansions()
    {
        List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();
        if( config != null )
            for( XmlObject profile : config.getOAuth2ProfileList() )
                for( XmlObject value : profile.selectPath( "./*" ) )
                    result.addAll( PropertyExpansionUtils.extractPropertyExpansions( project, value, "stringValue" ) );
        return result.toArray( new PropertyExpansion[result.size()] );
    }

}
