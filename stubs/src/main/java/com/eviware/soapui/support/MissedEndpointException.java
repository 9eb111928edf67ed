// Stand-in for the host framework's UI support helpers: written from this project's callers.
package com.eviware.soapui.support;

/** Thrown when a request is sent without an endpoint. */
public class MissedEndpointException extends RuntimeException
{
    public MissedEndpointException( String message )
    {
        super( message );
    }
}
