// Stand-in for the host framework's property expansion container: written from this project's callers.
package com.eviware.soapui.model.propertyexpansion;

public interface PropertyExpansionContainer
{
    PropertyExpansion[] getPropertyExpansions();
}
