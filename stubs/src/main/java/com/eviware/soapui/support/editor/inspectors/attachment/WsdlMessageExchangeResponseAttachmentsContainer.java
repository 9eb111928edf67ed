// Stand-in for the host framework's container of the response attachments of a message exchange:
// written from this project's callers.
package com.eviware.soapui.support.editor.inspectors.attachment;

import com.eviware.soapui.impl.wsdl.support.MessageExchangeModelItem;
import com.eviware.soapui.model.iface.Attachment;

public class WsdlMessageExchangeResponseAttachmentsContainer extends AbstractAttachmentsContainer
{
    private final MessageExchangeModelItem item;

    public WsdlMessageExchangeResponseAttachmentsContainer( MessageExchangeModelItem item )
    {
        this.item = item;
    }

    public Attachment[] getAttachments()
    {
        return item.getMessageExchange() == null ? new Attachment[0] : orEmpty( item.getMessageExchange()
                .getResponseAttachments() );
    }
}
