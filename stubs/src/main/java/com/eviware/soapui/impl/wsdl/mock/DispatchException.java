// Stand-in for the host framework's mock dispatch failure: written from this project's callers.
package com.eviware.soapui.impl.wsdl.mock;

public class DispatchException extends Exception
{
    public DispatchException( String message )
    {
        super( message );
    }

    public DispatchException( Throwable cause )
    {
        super( cause );
    }

    public DispatchException( String message, Throwable cause )
    {
        super( message, cause );
    }
}
