// Stand-in for the host framework's attachment interface: written from this project's callers.
package com.eviware.soapui.model.iface;

import java.io.InputStream;

public interface Attachment
{
    enum AttachmentType
    {
        MIME, XOP, CONTENT, SWAREF, UNKNOWN
    }

    enum AttachmentEncoding
    {
        BASE64, HEX, NONE
    }

    String getName();

    String getContentType();

    long getSize();

    String getPart();

    void setPart( String partName );

    InputStream getInputStream() throws Exception;

    String getContentID();

    AttachmentType getAttachmentType();

    String getUrl();

    boolean isCached();

    String getId();

    AttachmentEncoding getEncoding();

    void setContentType( String contentType );

    void setContentID( String contentID );
}
