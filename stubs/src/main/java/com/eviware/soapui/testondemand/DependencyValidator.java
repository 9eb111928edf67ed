// Stand-in for the host framework's test-on-demand project check base: written from this project's callers.
package com.eviware.soapui.testondemand;

import java.io.File;
import java.io.IOException;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;

// Checks that a project can be sent on its own: its interfaces load and it saves as one file.
public class DependencyValidator
{
    private File savedProject;

    protected void validate( WsdlProject project )
    {
        loadInterfaces( project );
        try
        {
            saveProject( project );
        }
        catch( IOException e )
        {
            SoapUI.logError( e );
        }
    }

    protected void loadInterfaces( WsdlProject project )
    {
        for( Interface iface : project.getInterfaceList() )
            iface.getOperationList();
    }

    protected void saveProject( WsdlProject project ) throws IOException
    {
        savedProject = File.createTempFile( "project-validate-", ".xml" );
        project.saveIn( savedProject );
    }

    public File getSavedProject()
    {
        return savedProject;
    }
}
