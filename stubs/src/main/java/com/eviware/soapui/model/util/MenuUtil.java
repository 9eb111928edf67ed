// Stand-in for the host framework's menu helpers: written from this project's callers.
package com.eviware.soapui.model.util;

import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class MenuUtil
{
    // Clears the menu selection when a popup goes away, so no item stays armed.
    public static final PopupMenuListener POPUP_MENU_DISAPPEAR_LISTENER = new PopupMenuListener()
    {
        public void popupMenuWillBecomeVisible( PopupMenuEvent e )
        {
        }

        public void popupMenuWillBecomeInvisible( PopupMenuEvent e )
        {
            MenuSelectionManager.defaultManager().clearSelectedPath();
        }

        public void popupMenuCanceled( PopupMenuEvent e )
        {
            if( e.getSource() instanceof JPopupMenu )
                ( ( JPopupMenu )e.getSource() ).setVisible( false );
        }
    };
}
