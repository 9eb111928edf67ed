// Stand-in for the host framework's panel builder of a mock service: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.mock;

import java.awt.Component;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;

public class WsdlMockServicePanelBuilder implements PanelBuilder<WsdlMockService>
{
    public boolean hasOverviewPanel()
    {
        return false;
    }

    public Component buildOverviewPanel( WsdlMockService modelItem )
    {
        return null;
    }

    public boolean hasDesktopPanel()
    {
        return true;
    }

    public DesktopPanel buildDesktopPanel( WsdlMockService modelItem )
    {
        return new WsdlMockServiceDesktopPanel( modelItem );
    }
}
