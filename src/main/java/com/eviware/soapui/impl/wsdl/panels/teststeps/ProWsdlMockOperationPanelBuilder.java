/*
 * Supplies the editor for a mock operation: no overview component, and a desktop panel that shows
 * whatever editor the operation's dispatcher provides, filling the panel.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;
import java.awt.BorderLayout;
import java.awt.Component;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Builds the Pro editor panel for WsdlMockOperation items.
 */
public class ProWsdlMockOperationPanelBuilder implements PanelBuilder<WsdlMockOperation>
{
    public boolean hasOverviewPanel()
    {
        return false;
    }

    public Component buildOverviewPanel( WsdlMockOperation modelItem )
    {
        return null;
    }

    public boolean hasDesktopPanel()
    {
        return true;
    }

    public DesktopPanel buildDesktopPanel( WsdlMockOperation modelItem )
    {
        ModelItemDesktopPanel<WsdlMockOperation> panel = new ModelItemDesktopPanel<WsdlMockOperation>( modelItem );
        panel.setLayout( new BorderLayout() );
        // The editor component comes from the operation's dispatcher as it is at build time.
        JComponent editor = modelItem.getDispatcher().getEditorComponent();
        // A dispatcher with no editor yields an empty but still valid panel rather than a failure.
        if( editor != null )
            panel.add( editor, BorderLayout.CENTER );
        return panel;
    }
}
