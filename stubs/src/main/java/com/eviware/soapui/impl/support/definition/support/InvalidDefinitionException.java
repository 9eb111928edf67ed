// Stand-in for the host framework's exception for a definition that fails to load: written from this project's callers.
package com.eviware.soapui.impl.support.definition.support;

public class InvalidDefinitionException extends Exception
{
    public InvalidDefinitionException( String message )
    {
        super( message );
    }

    public InvalidDefinitionException( Exception cause )
    {
        super( cause.getMessage(), cause );
    }
}
