/*
 * Prompts for a name, re-prompts until no project environment has it, then clones the panel's
 * current environment under that name and refreshes the panel.
 */
package com.eviware.soapui.impl.wsdl.actions.environment;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.project.EnvironmentsPanel;
import com.eviware.soapui.support.UISupport;

/**
 * Clones the selected environment under a new, unique name.
 */
public class CloneEnvironmentAction extends AbstractAction
{
    private final WsdlProjectPro project;
    private final EnvironmentsPanel panel;

    public CloneEnvironmentAction( WsdlProjectPro project, EnvironmentsPanel panel )
    {
        super( "Clone" );
        this.project = project;
        this.panel = panel;
        putValue( SHORT_DESCRIPTION, "Clones the selected Environment" );
        putValue( SMALL_ICON, UISupport.createImageIcon( "/clone_environment.gif" ) );
        // The action starts disabled.
        setEnabled( false );
    }

    public void actionPerformed( ActionEvent e )
    {
        com.eviware.soapui.model.environment.EnvironmentImpl environment = panel.getEnvironmentImpl();
        if( environment == null )
            return;
        // For an environment named Dev the suggested default is "Copy of Dev".
        String name = UISupport.prompt( "Specify name of Environment", "Clone Environment", "Copy of "
                + environment.getName() );
        // Cancelling returns null and ends the loop; each re-prompt offers the rejected name as
        // its default.
        while( name != null && project.getEnvironmentByName( name ) != null )
            name = UISupport.prompt( "Specify unique name of Environment", "Clone Environment", name );
        // Blank names can pass the uniqueness loop, so they are rejected here.
        if( name == null || name.trim().length() == 0 )
            return;
        environment.clone( name );
        // Passes the last environment's index, count minus one, e.g. 2 when the project holds
        // three.
        panel.updateList( project.getEnvironmentCount() - 1 );
    }
}
