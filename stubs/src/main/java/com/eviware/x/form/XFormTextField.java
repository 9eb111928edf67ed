// Stand-in for the host framework's forms toolkit: written from this project's callers.
package com.eviware.x.form;

public interface XFormTextField extends XFormField
{
    void setWidth( int columns );
}
