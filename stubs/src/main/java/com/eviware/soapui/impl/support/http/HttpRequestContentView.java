// Stand-in for the host framework's content view of an HTTP request (media type and body): written from this project's callers.
package com.eviware.soapui.impl.support.http;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.eviware.soapui.impl.rest.panels.resource.RestParamsTable;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel.HttpRequestDocument;
import com.eviware.soapui.support.editor.views.AbstractXmlEditorView;

public class HttpRequestContentView extends AbstractXmlEditorView<HttpRequestDocument>
{
    private final HttpRequestInterface<?> request;
    private JPanel panel;
    private JComponent contentPanel;
    private JTextArea contentArea;
    private RestParamsTable paramsTable;
    private boolean updating;

    public HttpRequestContentView( AbstractHttpXmlRequestDesktopPanel.HttpRequestMessageEditor requestEditor,
                                   HttpRequestInterface<?> request )
    {
        super( "Request", requestEditor, "HTTP Content" );
        this.request = request;
    }

    public HttpRequestInterface<?> getRequest()
    {
        return request;
    }

    public JComponent getComponent()
    {
        if( panel == null )
            buildComponent();
        return panel;
    }

    public RestParamsTable getParamsTable()
    {
        return paramsTable;
    }

    protected JPanel getPanel()
    {
        return panel;
    }

    protected JComponent getContentPanel()
    {
        return contentPanel;
    }

    protected void buildComponent()
    {
        panel = new JPanel( new BorderLayout() );
        final JTextField mediaType = new JTextField( request.getMediaType() );
        mediaType.addActionListener( e -> request.setMediaType( mediaType.getText() ) );
        panel.add( mediaType, BorderLayout.NORTH );
        contentArea = new JTextArea( request.getRequestContent() );
        contentArea.setEnabled( request.hasRequestBody() );
        contentArea.getDocument().addDocumentListener( new DocumentListener()
        {
            public void insertUpdate( DocumentEvent e )
            {
                changed();
            }

            public void removeUpdate( DocumentEvent e )
            {
                changed();
            }

            public void changedUpdate( DocumentEvent e )
            {
                changed();
            }
        } );
        contentPanel = new JScrollPane( contentArea );
        paramsTable = new RestParamsTable( request.getParams() );
        panel.add( new JSplitPane( JSplitPane.VERTICAL_SPLIT, paramsTable, contentPanel ), BorderLayout.CENTER );
    }

    private void changed()
    {
        if( updating )
            return;
        updating = true;
        request.setRequestContent( contentArea.getText() );
        updating = false;
    }

    @Override
    public void documentUpdated()
    {
        if( contentArea != null && !updating )
        {
            updating = true;
            contentArea.setText( request.getRequestContent() );
            updating = false;
        }
    }
}
