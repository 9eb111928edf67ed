// Stand-in for the host framework's panel builder of a transfer response values step: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import java.awt.Component;

import com.eviware.soapui.impl.wsdl.teststeps.TransferResponseValuesTestStep;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;

public class TransferResponseValuesTestStepPanelBuilder implements PanelBuilder<TransferResponseValuesTestStep>
{
    public boolean hasOverviewPanel()
    {
        return false;
    }

    public Component buildOverviewPanel( TransferResponseValuesTestStep modelItem )
    {
        return null;
    }

    public boolean hasDesktopPanel()
    {
        return true;
    }

    public DesktopPanel buildDesktopPanel( TransferResponseValuesTestStep modelItem )
    {
        return new TransferResponseValuesDesktopPanel( modelItem );
    }
}
