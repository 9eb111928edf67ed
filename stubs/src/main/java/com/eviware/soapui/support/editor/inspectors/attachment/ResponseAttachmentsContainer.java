// Stand-in for the host framework's container of the attachments of a request's last response:
// written from this project's callers.
package com.eviware.soapui.support.editor.inspectors.attachment;

import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.model.iface.Attachment;

public class ResponseAttachmentsContainer extends AbstractAttachmentsContainer
{
    private final AbstractHttpRequest<?> request;

    public ResponseAttachmentsContainer( AbstractHttpRequest<?> request )
    {
        this.request = request;
    }

    public Attachment[] getAttachments()
    {
        return request.getResponse() == null ? new Attachment[0] : orEmpty( request.getResponse().getAttachments() );
    }
}
