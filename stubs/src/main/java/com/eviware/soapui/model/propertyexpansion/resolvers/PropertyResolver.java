// Stand-in for the host framework's property resolver interface: written from this project's callers.
package com.eviware.soapui.model.propertyexpansion.resolvers;

import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;

public interface PropertyResolver
{
    String resolveProperty( PropertyExpansionContext context, String property, boolean globalOverride );
}
