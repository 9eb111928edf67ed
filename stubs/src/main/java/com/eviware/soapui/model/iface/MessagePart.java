// Stand-in for the host framework's message part interface: written from this project's callers.
package com.eviware.soapui.model.iface;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

public interface MessagePart
{
    enum PartType
    {
        HEADER, CONTENT, ATTACHMENT, FAULT, PARAMETER
    }

    String getName();

    String getDescription();

    PartType getPartType();

    interface ContentPart extends MessagePart
    {
        SchemaType getSchemaType();

        QName getPartElementName();

        default QName getPartElement()
        {
            return getPartElementName();
        }
    }

    interface HeaderPart extends ContentPart
    {
    }

    interface AttachmentPart extends MessagePart
    {
        String[] getContentTypes();

        boolean isAnonymous();
    }

    interface FaultPart extends MessagePart
    {
        ContentPart[] getContentParts();
    }
}
