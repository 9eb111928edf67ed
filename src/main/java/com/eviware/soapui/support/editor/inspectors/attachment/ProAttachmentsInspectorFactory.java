/*
 * Chooses the attachment container behind a ProAttachmentsInspector from the runtime type of the
 * model item, separately for the request and the response side of an editor. A WsdlRequest is its
 * own container on the request side, and a WsdlMockResponse is its own container on the response
 * side. On the opposite side, each of these is wrapped in an adapter container. A
 * MessageExchangeModelItem is wrapped on both sides.
 */
package com.eviware.soapui.support.editor.inspectors.attachment;

import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.wsdl.AttachmentContainer;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.support.MessageExchangeModelItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.inspectors.attachments.AttachmentsInspectorFactory;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.editor.xml.XmlInspector;

public class ProAttachmentsInspectorFactory extends AttachmentsInspectorFactory {
    @Override
    public XmlInspector createRequestInspector(XmlEditor editor, ModelItem modelItem) {
        // The instanceof checks run in a fixed order, so an item matching several types takes the
        // first branch. The direct cast to AttachmentContainer throws ClassCastException unless
        // WsdlRequest implements that interface.
        if (modelItem instanceof WsdlRequest) {
            return new ProAttachmentsInspector((AttachmentContainer) modelItem);
        } else if (modelItem instanceof WsdlMockResponse) {
            return new ProAttachmentsInspector(
                    new MockRequestAttachmentsContainer((WsdlMockResponse) modelItem));
        } else if (modelItem instanceof MessageExchangeModelItem) {
            return new ProAttachmentsInspector(
                    new WsdlMessageExchangeRequestAttachmentsContainer((MessageExchangeModelItem) modelItem));
        } else {
            // Model items of any other type get no attachments inspector from this factory.
            return null;
        }
    }

    @Override
    public XmlInspector createResponseInspector(XmlEditor editor, ModelItem modelItem) {
        if (modelItem instanceof WsdlRequest) {
            // The response attachments of a request are reached through a
            // ResponseAttachmentsContainer that is built over the request viewed as an
            // AbstractHttpRequest.
            return new ProAttachmentsInspector(new ResponseAttachmentsContainer((AbstractHttpRequest) (WsdlRequest) modelItem));
        } else if (modelItem instanceof WsdlMockResponse) {
            return new ProAttachmentsInspector((WsdlMockResponse) modelItem);
        } else if (modelItem instanceof MessageExchangeModelItem) {
            return new ProAttachmentsInspector(
                    new WsdlMessageExchangeResponseAttachmentsContainer((MessageExchangeModelItem) modelItem));
        } else {
            return null;
        }
    }
}
