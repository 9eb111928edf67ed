// Stand-in for the host framework's container of a project's WS-Security configurations: written from this
// project's callers.
package com.eviware.soapui.impl.wsdl.support.wss;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.config.IncomingWssConfig;
import com.eviware.soapui.config.OutgoingWssConfig;
import com.eviware.soapui.config.WssContainerConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;

// Named outgoing configurations (applied to sent messages) and incoming ones (applied to received
// messages), kept in the project config.
public class DefaultWssContainer implements WssContainer
{
    private final ModelItem modelItem;
    private final WssContainerConfig config;

    public DefaultWssContainer( ModelItem modelItem, WssContainerConfig config )
    {
        this.modelItem = modelItem;
        this.config = config;
    }

    public String[] getOutgoingWssNames()
    {
        List<String> names = new ArrayList<String>();
        for( OutgoingWssConfig wss : config.getOutgoingList() )
            names.add( wss.getName() );
        return names.toArray( new String[names.size()] );
    }

    public String[] getIncomingWssNames()
    {
        List<String> names = new ArrayList<String>();
        for( IncomingWssConfig wss : config.getIncomingList() )
            names.add( wss.getName() );
        return names.toArray( new String[names.size()] );
    }

    // the expansions used anywhere in the configurations
    public PropertyExpansion[] getPropertyExpansions()
    {
        List<PropertyExpansion> result = PropertyExpansionUtils.extractPropertyExpansions( modelItem, this, "configXml" );
        return result.toArray( new PropertyExpansion[result.size()] );
    }

    public String getConfigXml()
    {
        return config.xmlText();
    }
}
