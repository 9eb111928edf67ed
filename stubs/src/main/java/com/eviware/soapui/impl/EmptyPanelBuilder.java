// Stand-in for the host framework's panel builder that builds no panels: written from this project's callers.
package com.eviware.soapui.impl;

import java.awt.Component;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;

public class EmptyPanelBuilder<T extends ModelItem> implements PanelBuilder<T>
{
    public boolean hasOverviewPanel()
    {
        return false;
    }

    public Component buildOverviewPanel( T modelItem )
    {
        return null;
    }

    public boolean hasDesktopPanel()
    {
        return false;
    }

    public DesktopPanel buildDesktopPanel( T modelItem )
    {
        return null;
    }
}
