// Stand-in for the host framework's panel builder of a REST mock service: written from this project's callers.
package com.eviware.soapui.impl.rest.panels.mock;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

// The service's panel shows where it is served and the method and path of each of its actions.
public class RestMockServicePanelBuilder extends EmptyPanelBuilder<RestMockService>
{
    public boolean hasDesktopPanel()
    {
        return true;
    }

    public DesktopPanel buildDesktopPanel( RestMockService modelItem )
    {
        ModelItemDesktopPanel<RestMockService> panel = new ModelItemDesktopPanel<RestMockService>( modelItem );
        DefaultListModel<String> actions = new DefaultListModel<String>();
        for( int i = 0; i < modelItem.getMockOperationCount(); i++ )
        {
            RestMockAction action = modelItem.getMockOperationAt( i );
            actions.addElement( action.getMethod() + " " + action.getResourcePath() );
        }
        panel.add( new JLabel( "Port " + modelItem.getPort() + ", path " + modelItem.getPath() ), BorderLayout.NORTH );
        panel.add( new JScrollPane( new JList<String>( actions ) ), BorderLayout.CENTER );
        return panel;
    }
}
