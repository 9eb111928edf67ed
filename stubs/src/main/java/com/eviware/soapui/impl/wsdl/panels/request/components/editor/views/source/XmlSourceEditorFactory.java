// Stand-in for the host framework's factory of XML source views (older editor package): written from this
// project's callers.
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.source;

import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditorView;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.registry.RequestEditorViewFactory;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.registry.ResponseEditorViewFactory;
import com.eviware.soapui.model.ModelItem;

public class XmlSourceEditorFactory implements RequestEditorViewFactory, ResponseEditorViewFactory
{
    public String getViewId()
    {
        return "Source";
    }

    public XmlEditorView createRequestEditorView( XmlEditor editor, ModelItem modelItem )
    {
        if( modelItem instanceof WsdlRequest )
            return new WsdlRequestXmlSourceEditor( editor, ( WsdlRequest )modelItem );
        if( modelItem instanceof WsdlMockResponse )
            return new WsdlMockRequestXmlSourceEditor( editor, ( WsdlMockResponse )modelItem );
        return new XmlSourceEditorView( editor );
    }

    public XmlEditorView createResponseEditorView( XmlEditor editor, ModelItem modelItem )
    {
        if( modelItem instanceof WsdlRequest )
            return new WsdlResponseXmlSourceEditor( editor, ( WsdlRequest )modelItem );
        if( modelItem instanceof WsdlMockResponse )
            return new WsdlMockResponseXmlSourceEditor( editor, ( WsdlMockResponse )modelItem );
        return new XmlSourceEditorView( editor );
    }

    // source view of the request message of a SOAP request
    public static class WsdlRequestXmlSourceEditor extends XmlSourceEditorView
    {
        private final WsdlRequest request;

        public WsdlRequestXmlSourceEditor( XmlEditor xmlEditor, WsdlRequest request )
        {
            super( xmlEditor );
            this.request = request;
        }

        public WsdlRequest getRequest()
        {
            return request;
        }
    }

    // source view of the response message of a SOAP request; responses are read-only
    public static class WsdlResponseXmlSourceEditor extends XmlSourceEditorView
    {
        private final WsdlRequest request;

        public WsdlResponseXmlSourceEditor( XmlEditor xmlEditor, WsdlRequest request )
        {
            super( xmlEditor );
            this.request = request;
        }

        protected void buildUI()
        {
            super.buildUI();
            getInputArea().setEditable( false );
        }

        public WsdlRequest getRequest()
        {
            return request;
        }
    }
}
