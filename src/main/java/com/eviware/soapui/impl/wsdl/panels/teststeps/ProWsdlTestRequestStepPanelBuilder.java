/*
 * Supplies the editor for a WSDL test request step: no overview component, only a desktop panel.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import java.awt.Component;

/**
 * Builds the Pro editor panel for WsdlTestRequestStep items.
 */
public class ProWsdlTestRequestStepPanelBuilder implements PanelBuilder<WsdlTestRequestStep>
{
    public boolean hasOverviewPanel()
    {
        return false;
    }

    public Component buildOverviewPanel( WsdlTestRequestStep modelItem )
    {
        return null;
    }

    public boolean hasDesktopPanel()
    {
        return true;
    }

    public DesktopPanel buildDesktopPanel( WsdlTestRequestStep modelItem )
    {
        // A new panel is built for the given step on every call, and the builder keeps no
        // reference to it.
        return new ProWsdlTestRequestDesktopPanel( modelItem );
    }
}
