// Stand-in for the host framework's action that reloads a project from its file: written from this project's
// callers.
package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class ReloadProjectAction extends AbstractSoapUIAction<WsdlProject>
{
    public ReloadProjectAction()
    {
        super( "Reload Project", "Reloads this project from its file, discarding unsaved changes" );
    }

    public void perform( WsdlProject project, Object param )
    {
        if( project.getPath() == null )
        {
            UISupport.showErrorMessage( "Project has not been saved yet" );
            return;
        }
        if( !UISupport.confirm( "Reload project and lose unsaved changes?", "Reload Project" ) )
            return;
        try
        {
            project.reload( project.getPath() );
        }
        catch( SoapUIException e )
        {
            UISupport.showErrorMessage( e );
        }
    }
}
