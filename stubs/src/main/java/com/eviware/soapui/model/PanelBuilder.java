// Stand-in for the host framework's panel builder interface: written from this project's callers.
package com.eviware.soapui.model;

import com.eviware.soapui.ui.desktop.DesktopPanel;

import java.awt.Component;

public interface PanelBuilder<T extends ModelItem>
{
    boolean hasOverviewPanel();

    Component buildOverviewPanel( T modelItem );

    boolean hasDesktopPanel();

    DesktopPanel buildDesktopPanel( T modelItem );
}
