/*
 * Supplies the editor for a run-test-case test step: no overview component, only a desktop panel.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlRunTestCaseTestStep;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import java.awt.Component;

/**
 * Builds the Pro editor panel for WsdlRunTestCaseTestStep items.
 */
public class ProWsdlRunTestCasePanelBuilder implements PanelBuilder<WsdlRunTestCaseTestStep>
{
    public boolean hasOverviewPanel()
    {
        return false;
    }

    public Component buildOverviewPanel( WsdlRunTestCaseTestStep modelItem )
    {
        return null;
    }

    public boolean hasDesktopPanel()
    {
        return true;
    }

    public DesktopPanel buildDesktopPanel( WsdlRunTestCaseTestStep modelItem )
    {
        // A new panel is built for the given step on every call, and the builder keeps no
        // reference to it.
        return new ProWsdlRunTestCaseStepDesktopPanel( modelItem );
    }
}
