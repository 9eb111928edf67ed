// Stand-in for the host framework's holder of attachments: written from this project's callers.
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.model.iface.Attachment;

public interface AttachmentContainer
{
    Attachment[] getAttachments();

    Attachment[] getAttachmentsForPart( String partName );

    int getAttachmentCount();

    Attachment getAttachmentAt( int index );

    boolean isMtomEnabled();
}
