/*
 * Tells the editor framework that WsdlGotoTestStep items have no overview panel but do have a
 * desktop editor, which it hands over entirely to ProGotoStepDesktopPanel.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlGotoTestStep;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import java.awt.Component;

/**
 * Builds the Pro editor panel for WsdlGotoTestStep items.
 */
public class ProGotoStepPanelBuilder implements PanelBuilder<WsdlGotoTestStep>
{
    public boolean hasOverviewPanel()
    {
        return false;
    }

    public Component buildOverviewPanel( WsdlGotoTestStep modelItem )
    {
        return null;
    }

    public boolean hasDesktopPanel()
    {
        return true;
    }

    public DesktopPanel buildDesktopPanel( WsdlGotoTestStep modelItem )
    {
        // A new editor is built on each call, and the step is passed through unchanged.
        return new ProGotoStepDesktopPanel( modelItem );
    }
}
