// Stand-in for the host framework's action registry and action lists: written from this project's callers.
package com.eviware.soapui.support.action.swing;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import java.awt.event.ActionEvent;

public class ActionSupport
{
    public static final Action SEPARATOR_ACTION = new AbstractAction()
    {
        public void actionPerformed( ActionEvent e )
        {
        }
    };

    public static JPopupMenu buildPopup( ActionList actions )
    {
        JPopupMenu popup = new JPopupMenu( actions.getLabel() );
        addActions( actions, popup );
        return popup;
    }

    public static void addActions( ActionList actions, JPopupMenu popup )
    {
        if( actions == null )
            return;
        for( int i = 0; i < actions.getActionCount(); i++ )
        {
            Action action = actions.getActionAt( i );
            if( action == SEPARATOR_ACTION )
                popup.addSeparator();
            else
                popup.add( action );
        }
    }
}
