// Stand-in for the host framework's panel builder of a REST mock action: written from this project's callers.
package com.eviware.soapui.impl.rest.panels.mock;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

// The action's panel shows the editor of its dispatcher (the conditional-match rules editor).
public class RestMockActionPanelBuilder extends EmptyPanelBuilder<RestMockAction>
{
    public boolean hasDesktopPanel()
    {
        return true;
    }

    public DesktopPanel buildDesktopPanel( RestMockAction modelItem )
    {
        ModelItemDesktopPanel<RestMockAction> panel = new ModelItemDesktopPanel<RestMockAction>( modelItem );
        JComponent editor = modelItem.getDispatcher() == null ? null : modelItem.getDispatcher().getEditorComponent();
        if( editor != null )
            panel.add( editor, BorderLayout.CENTER );
        return panel;
    }
}
