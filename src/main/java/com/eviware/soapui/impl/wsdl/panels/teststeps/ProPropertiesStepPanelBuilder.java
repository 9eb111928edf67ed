/*
 * Supplies the editor for a properties test step: no overview component, and a desktop panel
 * assembled here from a generic model-item panel, with a property table for the step filling it.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlPropertiesTestStep;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;
import java.awt.BorderLayout;
import java.awt.Component;
import javax.swing.JPanel;

/**
 * Builds the Pro editor panel for WsdlPropertiesTestStep items.
 */
public class ProPropertiesStepPanelBuilder implements PanelBuilder<WsdlPropertiesTestStep>
{
    public boolean hasOverviewPanel()
    {
        return false;
    }

    public Component buildOverviewPanel( WsdlPropertiesTestStep modelItem )
    {
        return null;
    }

    public boolean hasDesktopPanel()
    {
        return true;
    }

    public DesktopPanel buildDesktopPanel( WsdlPropertiesTestStep modelItem )
    {
        ModelItemDesktopPanel<WsdlPropertiesTestStep> panel = new ModelItemDesktopPanel<WsdlPropertiesTestStep>( modelItem );
        // BorderLayout is set first so that the table added at CENTER stretches over the whole
        // panel.
        panel.setLayout( new BorderLayout() );
        // The table is given the step itself, so it reads and edits that step's properties.
        panel.add( new PropertyHolderTable( modelItem ), BorderLayout.CENTER );
        return panel;
    }
}
