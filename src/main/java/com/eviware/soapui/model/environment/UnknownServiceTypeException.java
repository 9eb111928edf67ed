/*
 * Unchecked exception for an unhandled service type; its message includes the type's string form.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.ServiceConfig;

public class UnknownServiceTypeException extends RuntimeException
{
    public UnknownServiceTypeException( ServiceConfig.Type.Enum type )
    {
        super( "Unknown service type: " + type );
    }
}
