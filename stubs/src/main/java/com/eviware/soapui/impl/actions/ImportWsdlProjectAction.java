// Stand-in for the host framework's action importing a project file into the workspace: written from this project's callers.
package com.eviware.soapui.impl.actions;

import java.io.File;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class ImportWsdlProjectAction extends AbstractSoapUIAction<WorkspaceImpl>
{
    public static final String SOAPUI_ACTION_ID = "ImportWsdlProjectAction";
    public static final MessageSupport messages = MessageSupport.getMessages( ImportWsdlProjectAction.class );

    public ImportWsdlProjectAction()
    {
        super( SOAPUI_ACTION_ID, "Import Project", "Imports an existing project into this workspace" );
    }

    public void perform( WorkspaceImpl target, Object param )
    {
        File file = param == null ? UISupport.getFileDialogs().openFileOrDirectory( this, "Select project to import",
                null ) : new File( param.toString() );
        if( file == null )
            return;
        try
        {
            UISupport.select( target.importProject( file.getAbsolutePath() ) );
        }
        catch( Exception e )
        {
            UISupport.showErrorMessage( e );
        }
    }
}
