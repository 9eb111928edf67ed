// Stand-in for the host framework's container of the request attachments of a message exchange:
// written from this project's callers.
package com.eviware.soapui.support.editor.inspectors.attachment;

import com.eviware.soapui.impl.wsdl.support.MessageExchangeModelItem;
import com.eviware.soapui.model.iface.Attachment;

public class WsdlMessageExchangeRequestAttachmentsContainer extends AbstractAttachmentsContainer
{
    private final MessageExchangeModelItem item;

    public WsdlMessageExchangeRequestAttachmentsContainer( MessageExchangeModelItem item )
    {
        this.item = item;
    }

    public Attachment[] getAttachments()
    {
        return item.getMessageExchange() == null ? new Attachment[0] : orEmpty( item.getMessageExchange()
                .getRequestAttachments() );
    }
}
