// Stand-in for the host framework's support helpers: written from this project's callers.
package com.eviware.soapui.support;

import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;

/** Helpers for scripts, bound to the context the script runs in. */
public class GroovyUtils
{
    protected final PropertyExpansionContext context;

    public GroovyUtils( PropertyExpansionContext context )
    {
        this.context = context;
    }
}
