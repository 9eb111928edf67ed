/*
 * Supplies the editor for a property transfers test step: no overview component, only a desktop
 * panel.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfersTestStep;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import java.awt.Component;

/**
 * Builds the Pro editor panel for PropertyTransfersTestStep items.
 */
public class ProPropertyTransfersTestStepPanelBuilder implements PanelBuilder<PropertyTransfersTestStep>
{
    public boolean hasOverviewPanel()
    {
        return false;
    }

    public Component buildOverviewPanel( PropertyTransfersTestStep modelItem )
    {
        return null;
    }

    public boolean hasDesktopPanel()
    {
        return true;
    }

    public DesktopPanel buildDesktopPanel( PropertyTransfersTestStep modelItem )
    {
        // A new panel is built for the given step on every call, and the builder keeps no
        // reference to it.
        return new ProPropertyTransfersDesktopPanel( modelItem );
    }
}
