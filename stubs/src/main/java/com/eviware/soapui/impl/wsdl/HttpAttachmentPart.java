// Stand-in for the host framework's attachment part of a message: written from this project's callers.
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessagePart;

public class HttpAttachmentPart implements MessagePart.AttachmentPart
{
    private final String name;
    private String[] contentTypes = new String[0];
    private Attachment.AttachmentType type = Attachment.AttachmentType.MIME;

    public HttpAttachmentPart( String name, String[] contentTypes )
    {
        this.name = name;
        if( contentTypes != null )
            this.contentTypes = contentTypes;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return name;
    }

    public PartType getPartType()
    {
        return PartType.ATTACHMENT;
    }

    public String[] getContentTypes()
    {
        return contentTypes;
    }

    public boolean isAnonymous()
    {
        return false;
    }

    public Attachment.AttachmentType getAttachmentType()
    {
        return type;
    }

    public void setAttachmentType( Attachment.AttachmentType type )
    {
        this.type = type;
    }
}
