package com.eviware.soapui.impl.support.components;

import java.util.function.Predicate;

/**
 * Lets through every endpoint except JMS endpoints, which are not typed in by hand.
 */
public class NonManualJmsEndpointFilter implements Predicate<String>
{
    public static final String JMS_PREFIX = "jms://";

    public boolean test( String endpoint )
    {
        return endpoint == null || !endpoint.toLowerCase().startsWith( JMS_PREFIX );
    }
}
