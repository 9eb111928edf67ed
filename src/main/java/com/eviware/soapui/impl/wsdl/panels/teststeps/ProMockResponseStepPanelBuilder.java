/*
 * Supplies the editor for a mock response test step: it offers no overview component, only a
 * desktop panel.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlMockResponseTestStep;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import java.awt.Component;

/**
 * Builds the Pro editor panel for WsdlMockResponseTestStep items.
 */
public class ProMockResponseStepPanelBuilder implements PanelBuilder<WsdlMockResponseTestStep>
{
    public boolean hasOverviewPanel()
    {
        return false;
    }

    public Component buildOverviewPanel( WsdlMockResponseTestStep modelItem )
    {
        return null;
    }

    public boolean hasDesktopPanel()
    {
        return true;
    }

    public DesktopPanel buildDesktopPanel( WsdlMockResponseTestStep modelItem )
    {
        // Each call creates a new panel bound to the given step; nothing is cached, so repeated
        // calls give separate panels.
        return new ProWsdlMockResponseStepDesktopPanel( modelItem );
    }
}
