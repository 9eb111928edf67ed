// Stand-in for the host framework's UI support helpers: written from this project's callers.
package com.eviware.soapui.support;

public class SoapUIException extends RuntimeException
{
    public SoapUIException( String message )
    {
        super( message );
    }

    public SoapUIException( String message, Throwable cause )
    {
        super( message, cause );
    }

    public SoapUIException( Throwable cause )
    {
        super( cause );
    }
}
