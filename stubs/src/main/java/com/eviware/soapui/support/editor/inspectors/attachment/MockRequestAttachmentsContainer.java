// Stand-in for the host framework's container of the attachments of the last request a mock
// response answered: written from this project's callers.
package com.eviware.soapui.support.editor.inspectors.attachment;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.model.iface.Attachment;

public class MockRequestAttachmentsContainer extends AbstractAttachmentsContainer
{
    private final WsdlMockResponse mockResponse;

    public MockRequestAttachmentsContainer( WsdlMockResponse mockResponse )
    {
        this.mockResponse = mockResponse;
    }

    public Attachment[] getAttachments()
    {
        return mockResponse.getMockResult() == null ? new Attachment[0] : orEmpty( mockResponse.getMockResult()
                .getMockRequest().getRequestAttachments() );
    }
}
