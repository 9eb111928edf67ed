// Stand-in for the host framework's changeable holder of attachments: written from this project's callers.
package com.eviware.soapui.impl.wsdl;

import java.io.File;
import java.io.IOException;

import com.eviware.soapui.model.iface.Attachment;

public interface MutableAttachmentContainer extends AttachmentContainer
{
    Attachment attachFile( File file, boolean cache ) throws IOException;

    void removeAttachment( Attachment attachment );
}
