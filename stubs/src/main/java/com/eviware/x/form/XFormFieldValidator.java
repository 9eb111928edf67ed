// Stand-in for the host framework's forms toolkit: written from this project's callers.
package com.eviware.x.form;

public interface XFormFieldValidator
{
    ValidationMessage[] validateField( XFormField formField );
}
