package com.eviware.soapui.impl.multiconfiguration.exceptions;

/**
 * A test step could not be prepared or run; the message is shown to the user.
 */
public class MultiConfigurationStepException extends Exception
{
    public MultiConfigurationStepException( String message )
    {
        super( message );
    }
}
