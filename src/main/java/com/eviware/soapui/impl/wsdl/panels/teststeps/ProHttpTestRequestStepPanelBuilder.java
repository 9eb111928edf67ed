/*
 * Tells the editor framework that HttpTestRequestStep items have no overview panel, and builds
 * their desktop editor by handing the step to ProHttpTestRequestDesktopPanel.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import java.awt.Component;

/**
 * Builds the Pro editor panel for HttpTestRequestStep items.
 */
public class ProHttpTestRequestStepPanelBuilder implements PanelBuilder<HttpTestRequestStep>
{
    public boolean hasOverviewPanel()
    {
        return false;
    }

    /**
     * Returns null for any step, in line with hasOverviewPanel returning false.
     */
    public Component buildOverviewPanel( HttpTestRequestStep modelItem )
    {
        return null;
    }

    public boolean hasDesktopPanel()
    {
        return true;
    }

    public DesktopPanel buildDesktopPanel( HttpTestRequestStep modelItem )
    {
        return new ProHttpTestRequestDesktopPanel( modelItem );
    }
}
