// Stand-in for the host framework's base of actions that clone a mock service: written from this project's
// callers.
package com.eviware.soapui.impl.wsdl.actions.mockservice;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

// Asks for the name, the target project and the path of the copy, then clones within the project or
// into the other one.
public abstract class AbstractCloneMockServiceAction<T extends MockService> extends AbstractSoapUIAction<T>
{
    public AbstractCloneMockServiceAction()
    {
        super( "Clone MockService", "Clones this MockService" );
    }

    public abstract T cloneToAnotherProject( T source, String targetName, WsdlProject targetProject, String basePath );

    public abstract T cloneMockServiceWithinProject( T source, String targetName, WsdlProject targetProject, String basePath );

    public void perform( T source, Object param )
    {
        String name = UISupport.prompt( "Specify name of cloned MockService", "Clone MockService", "Copy of "
                + source.getName() );
        if( name == null || name.trim().length() == 0 )
            return;
        List<String> projects = new ArrayList<String>();
        for( Project p : SoapUI.getWorkspace().getProjectList() )
            if( p instanceof WsdlProject && p.isOpen() )
                projects.add( p.getName() );
        Object target = UISupport.prompt( "Select target project", "Clone MockService", projects.toArray(),
                source.getProject().getName() );
        if( target == null )
            return;
        String path = UISupport.prompt( "Specify path of cloned MockService", "Clone MockService", source.getPath() );
        if( path == null )
            return;
        WsdlProject targetProject = ( WsdlProject )SoapUI.getWorkspace().getProjectByName( target.toString() );
        T clone = targetProject == source.getProject()
                ? cloneMockServiceWithinProject( source, name.trim(), targetProject, path )
                : cloneToAnotherProject( source, name.trim(), targetProject, path );
        if( clone != null )
            UISupport.select( clone );
    }
}
