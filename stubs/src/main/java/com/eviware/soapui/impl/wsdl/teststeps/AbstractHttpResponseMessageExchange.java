// Stand-in for the host framework's exchange of a sent HTTP request and its response, the base of the SOAP and
// REST exchanges: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import java.util.Vector;

import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpResponse;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;

public abstract class AbstractHttpResponseMessageExchange<R extends AbstractHttpRequest<?>> implements MessageExchange
{
    protected final R request;
    protected final HttpResponse response;
    private final StringToStringMap properties = new StringToStringMap();

    protected AbstractHttpResponseMessageExchange( R request )
    {
        this.request = request;
        this.response = request.getResponse();
    }

    public ModelItem getModelItem()
    {
        return request;
    }

    public StringToStringMap getProperties()
    {
        return properties;
    }

    public String getEndpoint()
    {
        return request.getEndpoint();
    }

    public String getRequestContent()
    {
        return response == null ? request.getRequestContent() : response.getRequestContent();
    }

    public String getRequestContentAsXml()
    {
        return getRequestContent();
    }

    public String getResponseContent()
    {
        return response == null ? null : response.getContentAsString();
    }

    public String getResponseContentAsXml()
    {
        return response == null ? null : response.getContentAsXml();
    }

    public StringToStringsMap getRequestHeaders()
    {
        return response == null ? new StringToStringsMap() : response.getRequestHeaders();
    }

    public StringToStringsMap getResponseHeaders()
    {
        return response == null ? new StringToStringsMap() : response.getResponseHeaders();
    }

    public Attachment[] getRequestAttachments()
    {
        return new Attachment[0];
    }

    public Attachment[] getResponseAttachments()
    {
        return response == null ? new Attachment[0] : response.getAttachments();
    }

    public Attachment[] getRequestAttachmentsForPart( String partName )
    {
        return new Attachment[0];
    }

    public Attachment[] getResponseAttachmentsForPart( String partName )
    {
        return response == null ? new Attachment[0] : response.getAttachmentsForPart( partName );
    }

    public String[] getMessages()
    {
        return new String[0];
    }

    public boolean isDiscarded()
    {
        return false;
    }

    public boolean hasRawData()
    {
        return response != null && response.getRawResponseData() != null;
    }

    public byte[] getRawRequestData()
    {
        return response == null ? null : response.getRawRequestData();
    }

    public byte[] getRawResponseData()
    {
        return response == null ? null : response.getRawResponseData();
    }

    public boolean hasRequest( boolean ignoreEmpty )
    {
        String c = getRequestContent();
        return c != null && ( !ignoreEmpty || c.trim().length() > 0 );
    }

    public boolean hasResponse()
    {
        return response != null;
    }

    public String getResponseContentType()
    {
        return response == null ? null : response.getContentType();
    }

    public Vector<?> getRequestWssResult()
    {
        return null;
    }

    public Vector<?> getResponseWssResult()
    {
        return null;
    }

    public int getResponseStatusCode()
    {
        return response == null ? 0 : response.getStatusCode();
    }

    public long getTimestamp()
    {
        return response == null ? 0 : response.getTimestamp();
    }

    public long getTimeTaken()
    {
        return response == null ? 0 : response.getTimeTaken();
    }
}
