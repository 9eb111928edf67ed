// Stand-in for the host framework's forms toolkit: written from this project's callers.
package com.eviware.x.form.validators;

import com.eviware.x.form.ValidationMessage;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldValidator;

public class RequiredValidator implements XFormFieldValidator
{
    private final String message;

    public RequiredValidator()
    {
        this( "Field is required" );
    }

    public RequiredValidator( String message )
    {
        this.message = message;
    }

    public ValidationMessage[] validateField( XFormField formField )
    {
        String value = formField.getValue();
        if( value == null || value.trim().length() == 0 )
            return new ValidationMessage[] { new ValidationMessage( message, formField ) };
        return null;
    }
}
