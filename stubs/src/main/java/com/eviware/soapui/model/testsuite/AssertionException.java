// Stand-in for the host framework's assertion exception: written from this project's callers.
package com.eviware.soapui.model.testsuite;

public class AssertionException extends Exception
{
    private final AssertionError[] errors;

    public AssertionException( AssertionError error )
    {
        this( new AssertionError[] { error } );
    }

    public AssertionException( AssertionError[] errors )
    {
        super( errors.length > 0 ? errors[0].getMessage() : null );
        this.errors = errors;
    }

    public int getErrorCount()
    {
        return errors.length;
    }

    public AssertionError getErrorAt( int index )
    {
        return errors[index];
    }

    public AssertionError[] getErrors()
    {
        return errors;
    }

    public String getMessage()
    {
        StringBuilder result = new StringBuilder();
        for( int c = 0; c < errors.length; c++ )
        {
            if( c > 0 )
                result.append( '\n' );
            result.append( errors[c].getMessage() );
        }
        return result.toString();
    }
}
