// Stand-in for the host framework's response interface: written from this project's callers.
package com.eviware.soapui.model.iface;

import com.eviware.soapui.support.types.StringToStringsMap;

public interface Response
{
    String getContentAsString();

    int getStatusCode();

    String getContentType();

    long getContentLength();

    String getRequestContent();

    long getTimeTaken();

    Attachment[] getAttachments();

    Attachment[] getAttachmentsForPart( String partName );

    StringToStringsMap getRequestHeaders();

    StringToStringsMap getResponseHeaders();

    long getTimestamp();

    byte[] getRawRequestData();

    byte[] getRawResponseData();

    String getContentAsXml();

    String getProperty( String name );

    void setProperty( String name, String value );

    String[] getPropertyNames();

    Request getRequest();
}
