// Stand-in for the host framework's action creating a new empty project: written from this project's callers.
package com.eviware.soapui.impl.actions;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class NewProjectWizardAction extends AbstractSoapUIAction<WorkspaceImpl>
{
    public static final String SOAPUI_ACTION_ID = "NewProjectWizardAction";

    public NewProjectWizardAction()
    {
        super( SOAPUI_ACTION_ID, "New Project", "Creates a new project" );
    }

    /**
     * Without a name (param) and with a display, opens the product's new project dialog (when built); otherwise
     * asks for the name (param, when given, is used instead) and adds an empty project.
     */
    public void perform( WorkspaceImpl target, Object param )
    {
        if( param == null && !UISupport.isHeadless() )
        {
            try
            {
                UISupport.showDialog( ( java.awt.Window )Class.forName( "com.welvitro.ready.ui.project.NewProjectDialog" )
                        .getConstructor( WorkspaceImpl.class ).newInstance( target ) );
                return;
            }
            catch( ReflectiveOperationException e )
            {
                // a build without the product's dialog asks for the name below
            }
        }
        String name = param != null ? param.toString() : UISupport.prompt( "Specify name of project", "New Project",
                "Project " + ( target.getProjectCount() + 1 ) );
        if( name == null || name.trim().length() == 0 )
            return;
        try
        {
            WsdlProject project = target.createProject( name.trim(), null );
            UISupport.select( project );
        }
        catch( SoapUIException e )
        {
            UISupport.showErrorMessage( e );
        }
    }
}
