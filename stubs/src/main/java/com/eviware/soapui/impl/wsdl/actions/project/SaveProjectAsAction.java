// Stand-in for the host framework's action that saves a project under a new file name: written from this
// project's callers.
package com.eviware.soapui.impl.wsdl.actions.project;

import java.io.File;
import java.io.IOException;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.project.SaveStatus;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class SaveProjectAsAction extends AbstractSoapUIAction<WsdlProject>
{
    public SaveProjectAsAction()
    {
        super( "Save Project As", "Saves this project to a new file" );
    }

    public void perform( WsdlProject project, Object param )
    {
        File file = UISupport.getFileDialogs().saveAs( this, "Save Project As", ".xml", "XML Files (*.xml)",
                project.getPath() == null ? new File( project.getName() + "-project.xml" ) : new File( project.getPath() ) );
        if( file == null )
            return;
        try
        {
            if( project.saveAs( file.getAbsolutePath() ) == SaveStatus.SUCCESS && project.getWorkspace() != null )
                project.getWorkspace().save( true );
        }
        catch( IOException e )
        {
            UISupport.showErrorMessage( "Failed to save project: " + e );
        }
    }
}
