// Stand-in for the host framework's desktop listener: written from this project's callers.
package com.eviware.soapui.ui.desktop;

public interface DesktopListener
{
    void desktopPanelCreated( DesktopPanel desktopPanel );

    void desktopPanelClosed( DesktopPanel desktopPanel );

    void desktopPanelSelected( DesktopPanel desktopPanel );
}
