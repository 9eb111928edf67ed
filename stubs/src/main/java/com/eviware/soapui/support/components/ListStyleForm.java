// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

/** A form whose components fill the whole width and height. */
public class ListStyleForm extends SimpleForm
{
    public ListStyleForm()
    {
        setRowAlignment( "fill", "pref", "grow" );
    }
}
