// Stand-in for the host framework's panel builder of a REST mock response: written from this project's callers.
package com.eviware.soapui.impl.rest.panels.mock;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.Document;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

// The response's panel edits its content.
public class RestMockResponsePanelBuilder extends EmptyPanelBuilder<RestMockResponse>
{
    public boolean hasDesktopPanel()
    {
        return true;
    }

    public DesktopPanel buildDesktopPanel( final RestMockResponse modelItem )
    {
        ModelItemDesktopPanel<RestMockResponse> panel = new ModelItemDesktopPanel<RestMockResponse>( modelItem );
        // This panel edits only the content text, while SoapUI's response panel also sets the
        // status, media type and headers.
        JTextArea content = new JTextArea( modelItem.getResponseContent() );
        content.getDocument().addDocumentListener( new DocumentListenerAdapter()
        {
            public void update( Document document )
            {
                modelItem.setResponseContent( getText( document ) );
            }
        } );
        panel.add( new JScrollPane( content ), BorderLayout.CENTER );
        return panel;
    }
}
