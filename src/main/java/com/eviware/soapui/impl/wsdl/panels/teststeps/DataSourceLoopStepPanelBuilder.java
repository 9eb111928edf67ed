/*
 * Reports to the editor framework that WsdlDataSourceLoopTestStep items get a desktop editor and
 * no overview panel, and builds that editor as a model-item panel filled by a PropertyHolderTable
 * for the step.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceLoopTestStep;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;
import java.awt.BorderLayout;
import java.awt.Component;
import javax.swing.JPanel;

/**
 * Builds the Pro editor panel for WsdlDataSourceLoopTestStep items.
 */
public class DataSourceLoopStepPanelBuilder implements PanelBuilder<WsdlDataSourceLoopTestStep>
{
    public boolean hasOverviewPanel()
    {
        return false;
    }

    public Component buildOverviewPanel( WsdlDataSourceLoopTestStep modelItem )
    {
        // Null matches hasOverviewPanel returning false for every item.
        return null;
    }

    public boolean hasDesktopPanel()
    {
        return true;
    }

    public DesktopPanel buildDesktopPanel( WsdlDataSourceLoopTestStep modelItem )
    {
        ModelItemDesktopPanel<WsdlDataSourceLoopTestStep> panel = new ModelItemDesktopPanel<WsdlDataSourceLoopTestStep>( modelItem );
        // Set before the add so the CENTER constraint applies; BorderLayout stretches the table
        // over the whole panel.
        panel.setLayout( new BorderLayout() );
        panel.add( new PropertyHolderTable( modelItem ), BorderLayout.CENTER );
        return panel;
    }
}
