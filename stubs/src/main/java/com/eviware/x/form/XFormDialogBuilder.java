// Stand-in for the host framework's forms toolkit: written from this project's callers.
package com.eviware.x.form;

import com.eviware.soapui.support.action.swing.ActionList;

import javax.swing.ImageIcon;

public abstract class XFormDialogBuilder
{
    public abstract XForm createForm( String name );

    public abstract XFormDialog buildDialog( ActionList actions, String description, ImageIcon icon );

    public abstract ActionList buildOkCancelActions();

    public abstract ActionList buildOkCancelHelpActions( String url );
}
