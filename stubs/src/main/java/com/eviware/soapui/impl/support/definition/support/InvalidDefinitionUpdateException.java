// Stand-in for the host framework's exception for a refused definition update: written from this project's callers.
package com.eviware.soapui.impl.support.definition.support;

public class InvalidDefinitionUpdateException extends RuntimeException
{
    public InvalidDefinitionUpdateException( String message )
    {
        super( message );
    }
}
