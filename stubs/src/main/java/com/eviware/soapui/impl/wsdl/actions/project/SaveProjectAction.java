// Stand-in for the host framework's action that saves a project to its file: written from this project's callers.
package com.eviware.soapui.impl.wsdl.actions.project;

import java.io.IOException;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.project.SaveStatus;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class SaveProjectAction extends AbstractSoapUIAction<WsdlProject>
{
    public static final String SOAPUI_ACTION_ID = "SaveProjectAction";

    public SaveProjectAction()
    {
        super( SOAPUI_ACTION_ID, "Save Project", "Saves this project" );
    }

    // a project without a file yet is saved under a name the user picks
    public void perform( WsdlProject project, Object param )
    {
        if( project.getPath() == null )
        {
            new SaveProjectAsAction().perform( project, param );
            return;
        }
        try
        {
            if( project.save() != SaveStatus.SUCCESS )
                UISupport.showErrorMessage( "Failed to save project [" + project.getName() + "]" );
        }
        catch( IOException e )
        {
            UISupport.showErrorMessage( "Failed to save project: " + e );
        }
    }
}
