// Stand-in for the host framework's desktop contract: written from this project's callers.
package com.eviware.soapui.ui.desktop;

import javax.swing.JComponent;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.swing.ActionList;

public interface SoapUIDesktop
{
    void init();

    void release();

    DesktopPanel showDesktopPanel( ModelItem modelItem );

    DesktopPanel showDesktopPanel( DesktopPanel desktopPanel );

    boolean closeDesktopPanel( DesktopPanel desktopPanel );

    boolean closeDesktopPanel( ModelItem modelItem );

    boolean hasDesktopPanel( ModelItem modelItem );

    DesktopPanel getDesktopPanel( ModelItem modelItem );

    DesktopPanel[] getDesktopPanels();

    JComponent getDesktopComponent();

    ActionList getActions();

    void transferTo( SoapUIDesktop desktop );

    boolean closeAll();

    void addDesktopListener( DesktopListener listener );

    void removeDesktopListener( DesktopListener listener );

    default void showWalkthroughGuide()
    {
        com.eviware.soapui.support.walkthrough.WalkthroughGuide.showGuide();
    }
}
