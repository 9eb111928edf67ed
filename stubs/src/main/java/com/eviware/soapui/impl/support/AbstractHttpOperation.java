// Stand-in for the host framework's HTTP operation interface: written from this project's callers.
package com.eviware.soapui.impl.support;

import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.Operation;

public interface AbstractHttpOperation extends Operation
{
    Attachment.AttachmentEncoding getAttachmentEncoding( String part, boolean isRequest );

    AbstractInterface<?, ? extends AbstractHttpOperation> getInterface();

    void moveRequest( int index, int offset );
}
