// Stand-in for the host framework's content view of a REST request (body and parameters): written from this project's callers.
package com.eviware.soapui.impl.rest.panels.request.views.content;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.panels.resource.RestParamsTable;
import com.eviware.soapui.impl.support.http.HttpRequestContentView;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;

public class RestRequestContentView extends HttpRequestContentView
{
    private final RestRequestInterface restRequest;
    private RestParamsTable paramsTable;

    public RestRequestContentView( AbstractHttpXmlRequestDesktopPanel.HttpRequestMessageEditor requestEditor,
                                   RestRequestInterface restRequest )
    {
        super( requestEditor, restRequest );
        this.restRequest = restRequest;
    }

    public RestRequestInterface getRestRequest()
    {
        return restRequest;
    }

    public RestParamsTable getParamsTable()
    {
        return paramsTable;
    }

    @Override
    protected void buildComponent()
    {
        super.buildComponent();
        paramsTable = new RestParamsTable( restRequest.getParams() );
        JComponent body = getContentPanel();
        JPanel panel = getPanel();
        panel.remove( body );
        panel.add( new JSplitPane( JSplitPane.VERTICAL_SPLIT, paramsTable, body ), BorderLayout.CENTER );
    }
}
