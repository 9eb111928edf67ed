// Stand-in for the host framework's assertion error: written from this project's callers.
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.support.editor.xml.support.ValidationError;

public class AssertionError implements ValidationError
{
    private final String message;
    private int lineNumber = -1;

    public AssertionError( String message )
    {
        this.message = message;
    }

    public AssertionError( String message, int lineNumber )
    {
        this.message = message;
        this.lineNumber = lineNumber;
    }

    public String getMessage()
    {
        return message;
    }

    public int getLineNumber()
    {
        return lineNumber;
    }

    public String toString()
    {
        return message;
    }

    public int hashCode()
    {
        return message == null ? 0 : message.hashCode() * 31 + lineNumber;
    }

    public boolean equals( Object obj )
    {
        if( !( obj instanceof AssertionError ) )
            return false;
        AssertionError other = ( AssertionError )obj;
        return lineNumber == other.lineNumber && java.util.Objects.equals( message, other.message );
    }
}
