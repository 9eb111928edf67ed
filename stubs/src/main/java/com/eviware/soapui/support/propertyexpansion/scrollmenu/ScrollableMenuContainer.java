// Stand-in for the host framework's menu with fixed header items: written from this project's
// callers.
package com.eviware.soapui.support.propertyexpansion.scrollmenu;

import javax.swing.Action;
import javax.swing.JMenuItem;

public interface ScrollableMenuContainer
{
    JMenuItem add( JMenuItem item );

    void addHeader( JMenuItem item );

    void addHeader( Action action );

    void removeAll();
}
