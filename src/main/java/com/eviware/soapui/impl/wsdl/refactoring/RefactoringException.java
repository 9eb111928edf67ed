package com.eviware.soapui.impl.wsdl.refactoring;

/**
 * Thrown when a message does not fit the schema it is refactored from.
 */
public class RefactoringException extends RuntimeException
{
    public RefactoringException( String message )
    {
        super( message );
    }
}
