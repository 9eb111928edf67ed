// Stand-in for the host framework's forms toolkit: written from this project's callers.
package com.eviware.x.form;

import com.eviware.x.impl.swing.SwingXFormDialogBuilder;

public class XFormFactory
{
    public static XFormDialogBuilder createDialogBuilder( String name )
    {
        return new SwingXFormDialogBuilder( name );
    }
}
