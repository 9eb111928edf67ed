/*
 * Starts disabled. The panel's selected index picks the environment, and its name moves one place
 * later in the project's name list. EnvironmentOrder.apply then rebuilds the environments in that
 * order, and the panel list is refreshed with the new index.
 */
package com.eviware.soapui.impl.wsdl.actions.environment;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.project.EnvironmentsPanel;
import com.eviware.soapui.support.UISupport;

/**
 * Moves the selected environment one place down.
 */
public class MoveEnvironmentDownAction extends AbstractAction
{
    private final WsdlProjectPro project;
    private final EnvironmentsPanel panel;

    public MoveEnvironmentDownAction( WsdlProjectPro project, EnvironmentsPanel panel )
    {
        super( "Move Down" );
        this.project = project;
        this.panel = panel;
        putValue( SHORT_DESCRIPTION, "Moves the selected Environment down" );
        putValue( SMALL_ICON, UISupport.createImageIcon( "/down_arrow.gif" ) );
        setEnabled( false );
    }

    public void actionPerformed( ActionEvent e )
    {
        int ix = panel.getSelectedIndex();
        List<String> names = EnvironmentOrder.names( project );
        int target = ix + (1);
        // With three environments and the last one selected, ix 2 gives target 3, which is out of
        // range, so nothing moves. No selection (-1) also returns.
        if( ix < 0 || target < 0 || target >= names.size() )
            return;
        // Removes, then inserts at target: [A,B,C] with ix 0 becomes [B,A,C].
        names.add( target, names.remove( ix ) );
        EnvironmentOrder.apply( project, names );
        panel.updateList( target );
    }
}
