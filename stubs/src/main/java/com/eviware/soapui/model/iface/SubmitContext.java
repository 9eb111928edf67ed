// Stand-in for the host framework's submit context: written from this project's callers.
package com.eviware.soapui.model.iface;

import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;

public interface SubmitContext extends PropertyExpansionContext
{
}
