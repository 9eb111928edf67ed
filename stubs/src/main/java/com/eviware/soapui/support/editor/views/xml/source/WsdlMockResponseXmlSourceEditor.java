// Stand-in for the host framework's source view of a mock response: written from this project's
// callers.
package com.eviware.soapui.support.editor.views.xml.source;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;

public class WsdlMockResponseXmlSourceEditor extends XmlSourceEditorView<WsdlMockResponse>
{
    public WsdlMockResponseXmlSourceEditor( XmlEditor<XmlDocument> xmlEditor, WsdlMockResponse mockResponse )
    {
        super( xmlEditor, mockResponse );
    }

    public WsdlMockResponse getMockResponse()
    {
        return getModelItem();
    }
}
