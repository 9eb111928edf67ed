/*
 * Reports that WsdlProjectPro items get a desktop panel and no overview panel, and builds that
 * desktop panel as a ProWsdlProjectDesktopPanel.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import java.awt.Component;

/**
 * Builds the Pro editor panel for WsdlProjectPro items.
 */
public class ProWsdlProjectPanelBuilder implements PanelBuilder<WsdlProjectPro>
{
    public boolean hasOverviewPanel()
    {
        return false;
    }

    public Component buildOverviewPanel( WsdlProjectPro modelItem )
    {
        // Returns null, which matches hasOverviewPanel answering false.
        return null;
    }

    public boolean hasDesktopPanel()
    {
        return true;
    }

    public DesktopPanel buildDesktopPanel( WsdlProjectPro modelItem )
    {
        // Each call builds a new panel for the given project, since the builder holds no state.
        return new ProWsdlProjectDesktopPanel( modelItem );
    }
}
