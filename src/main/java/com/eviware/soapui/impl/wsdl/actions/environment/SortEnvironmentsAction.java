/*
 * Starts disabled. Reorders every environment of the project by name, ignoring case, through
 * EnvironmentOrder.apply, which clones, removes and renames them. The panel is then refreshed with
 * -1 in place of a selected index.
 */
package com.eviware.soapui.impl.wsdl.actions.environment;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.project.EnvironmentsPanel;
import com.eviware.soapui.support.UISupport;

/**
 * Sorts the environments of the project by name.
 */
public class SortEnvironmentsAction extends AbstractAction
{
    private final WsdlProjectPro project;
    private final EnvironmentsPanel panel;

    public SortEnvironmentsAction( WsdlProjectPro project, EnvironmentsPanel panel )
    {
        super( "Sort" );
        this.project = project;
        this.panel = panel;
        putValue( SHORT_DESCRIPTION, "Sorts the Environments by name" );
        putValue( SMALL_ICON, UISupport.createImageIcon( "/sort.gif" ) );
        setEnabled( false );
    }

    public void actionPerformed( ActionEvent e )
    {
        List<String> names = EnvironmentOrder.names( project );
        // [beta, Alpha, gamma] becomes [Alpha, beta, gamma]. Because List.sort is stable, names
        // that differ only in case keep their current order.
        names.sort( String.CASE_INSENSITIVE_ORDER );
        EnvironmentOrder.apply( project, names );
        panel.updateList( -1 );
    }
}
