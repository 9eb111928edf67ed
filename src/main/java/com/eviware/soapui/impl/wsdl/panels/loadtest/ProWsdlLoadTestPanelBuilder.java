/*
 * Tells the UI that load tests get no overview panel and builds a desktop panel for each opened
 * load test.
 */
package com.eviware.soapui.impl.wsdl.panels.loadtest;

import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import java.awt.Component;

/**
 * Builds the Pro editor panel for WsdlLoadTest items.
 */
public class ProWsdlLoadTestPanelBuilder implements PanelBuilder<WsdlLoadTest>
{
    public boolean hasOverviewPanel()
    {
        return false;
    }

    public Component buildOverviewPanel( WsdlLoadTest modelItem )
    {
        // Returns null, matching hasOverviewPanel reporting false.
        return null;
    }

    public boolean hasDesktopPanel()
    {
        return true;
    }

    public DesktopPanel buildDesktopPanel( WsdlLoadTest modelItem )
    {
        // A new panel is built on every call.
        return new ProWsdlLoadTestDesktopPanel( modelItem );
    }
}
