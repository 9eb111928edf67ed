/*
 * Tells the editor framework that ProJdbcRequestTestStep items have no overview panel, and builds
 * their desktop editor by handing the step to ProJdbcRequestTestStepDesktopPanel.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.teststeps.ProJdbcRequestTestStep;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import java.awt.Component;

/**
 * Builds the Pro editor panel for ProJdbcRequestTestStep items.
 */
public class ProJdbcRequestTestStepPanelBuilder implements PanelBuilder<ProJdbcRequestTestStep>
{
    public boolean hasOverviewPanel()
    {
        return false;
    }

    public Component buildOverviewPanel( ProJdbcRequestTestStep modelItem )
    {
        return null;
    }

    public boolean hasDesktopPanel()
    {
        return true;
    }

    public DesktopPanel buildDesktopPanel( ProJdbcRequestTestStep modelItem )
    {
        // Each call creates a fresh editor panel; this builder has no fields, so nothing is cached
        // between calls.
        return new ProJdbcRequestTestStepDesktopPanel( modelItem );
    }
}
