// Stand-in for the host framework's XML source view of a mock response (older editor package): written from this
// project's callers.
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.source;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditor;

public class WsdlMockResponseXmlSourceEditor extends XmlSourceEditorView
{
    private final WsdlMockResponse mockResponse;

    public WsdlMockResponseXmlSourceEditor( XmlEditor xmlEditor, WsdlMockResponse mockResponse )
    {
        super( xmlEditor );
        this.mockResponse = mockResponse;
    }

    public WsdlMockResponse getMockResponse()
    {
        return mockResponse;
    }
}
