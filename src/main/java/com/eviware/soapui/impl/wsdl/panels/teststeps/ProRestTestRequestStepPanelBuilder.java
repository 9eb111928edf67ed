/*
 * Supplies the editor for a REST test request step: no overview component, only a desktop panel.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import java.awt.Component;

/**
 * Builds the Pro editor panel for RestTestRequestStep items.
 */
public class ProRestTestRequestStepPanelBuilder implements PanelBuilder<RestTestRequestStep>
{
    public boolean hasOverviewPanel()
    {
        return false;
    }

    public Component buildOverviewPanel( RestTestRequestStep modelItem )
    {
        return null;
    }

    public boolean hasDesktopPanel()
    {
        return true;
    }

    public DesktopPanel buildDesktopPanel( RestTestRequestStep modelItem )
    {
        // A new panel is built for the given step on every call, and the builder keeps no
        // reference to it.
        return new ProRestTestRequestDesktopPanel( modelItem );
    }
}
