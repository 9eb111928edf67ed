/*
 * Tells the UI that a security test has no overview panel but does have a desktop panel, and
 * builds that desktop panel as a ProSecurityTestDesktopPanel for the given test.
 */
package com.eviware.soapui.security.panels;

import java.awt.Component;

import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.ui.desktop.DesktopPanel;

public class ProSecurityTestDektopPanelBuilder<T extends SecurityTest> implements PanelBuilder<T>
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
        return new ProSecurityTestDesktopPanel( modelItem );
    }
}
