// Stand-in for the host framework's panel builder of a test case: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.testcase;

import java.awt.Component;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;

public class WsdlTestCasePanelBuilder<T extends WsdlTestCase> implements PanelBuilder<T>
{
    public boolean hasOverviewPanel()
    {
        return false;
    }

    public Component buildOverviewPanel( T modelItem )
    {
        return null;
    }

    public boolean hasDesktopPanel()
    {
        return true;
    }

    public DesktopPanel buildDesktopPanel( T modelItem )
    {
        return new WsdlTestCaseDesktopPanel( modelItem );
    }
}
