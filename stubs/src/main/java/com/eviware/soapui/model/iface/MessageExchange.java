// Stand-in for the host framework's message exchange interface: written from this project's callers.
package com.eviware.soapui.model.iface;

import java.util.Vector;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.types.StringToStringsMap;

public interface MessageExchange extends MessageContainer, com.eviware.soapui.model.testsuite.ResultContainer
{
    Operation getOperation();

    ModelItem getModelItem();

    String getEndpoint();

    String getRequestContent();

    String getRequestContentAsXml();

    String getResponseContent();

    String getResponseContentAsXml();

    StringToStringsMap getRequestHeaders();

    StringToStringsMap getResponseHeaders();

    Attachment[] getRequestAttachments();

    Attachment[] getResponseAttachments();

    String[] getMessages();

    boolean isDiscarded();

    boolean hasRawData();

    byte[] getRawRequestData();

    byte[] getRawResponseData();

    Attachment[] getRequestAttachmentsForPart( String partName );

    Attachment[] getResponseAttachmentsForPart( String partName );

    boolean hasRequest( boolean ignoreEmpty );

    boolean hasResponse();

    long getResponseContentLength();

    String getRequestContentType();

    String getResponseContentType();

    Vector<?> getRequestWssResult();

    Vector<?> getResponseWssResult();

    int getResponseStatusCode();

    String getResponseMetadata();

    String getRequestMetadata();
}
