/*
 * Reports that WsdlRequest items get a desktop panel and no overview panel, and builds that
 * desktop panel as a ProWsdlRequestDesktopPanel.
 */
package com.eviware.soapui.impl.wsdl.panels.request;

import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import java.awt.Component;

/**
 * Builds the Pro editor panel for WsdlRequest items.
 */
public class ProWsdlRequestPanelBuilder implements PanelBuilder<WsdlRequest>
{
    public boolean hasOverviewPanel()
    {
        return false;
    }

    public Component buildOverviewPanel( WsdlRequest modelItem )
    {
        // Returns null, in line with hasOverviewPanel answering false.
        return null;
    }

    public boolean hasDesktopPanel()
    {
        return true;
    }

    public DesktopPanel buildDesktopPanel( WsdlRequest modelItem )
    {
        // A fresh panel is created per call for the given request, because the builder has no
        // fields.
        return new ProWsdlRequestDesktopPanel( modelItem );
    }
}
