/*
 * Shows a gRPC step's request and its latest response as a message exchange for assertions. The
 * response is taken once, in the constructor, from the step's test request, so an exchange made
 * before a run keeps reporting no response even after one arrives. Getters that need the response
 * return null, zero or an empty value while there is none. Request headers, attachments, XML
 * forms, WS-Security results and metadata are always empty or null.
 */
package com.eviware.soapui.impl.multiconfiguration.grpc;

import java.util.Vector;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * The request and the last response of a gRPC step, for its assertions.
 */
public class GrpcMessageExchange implements MessageExchange
{
    private final GrpcStep step;
    private final GrpcResponse response;

    public GrpcMessageExchange( GrpcStep step )
    {
        this.step = step;
        this.response = step.getTestRequest().getResponse();
    }

    public Operation getOperation()
    {
        return step.getOperation();
    }

    public ModelItem getModelItem()
    {
        return step;
    }

    public String getEndpoint()
    {
        return step.getEndpoint();
    }

    public String getRequestContent()
    {
        // With a response, this is the request content stored with that response; before any run,
        // it is the message currently set on the test request.
        return response == null ? step.getTestRequest().getRequestContent() : response.getRequestContent();
    }

    public String getRequestContentAsXml()
    {
        return null;
    }

    public String getResponseContent()
    {
        return response == null ? null : response.getContentAsString();
    }

    public String getResponseContentAsXml()
    {
        return null;
    }

    public StringToStringsMap getRequestHeaders()
    {
        return new StringToStringsMap();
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
        return new Attachment[0];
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
        return false;
    }

    public byte[] getRawRequestData()
    {
        return response == null ? null : response.getRawRequestData();
    }

    public byte[] getRawResponseData()
    {
        return response == null ? null : response.getRawResponseData();
    }

    public Attachment[] getRequestAttachmentsForPart( String partName )
    {
        return new Attachment[0];
    }

    public Attachment[] getResponseAttachmentsForPart( String partName )
    {
        return new Attachment[0];
    }

    public boolean hasRequest( boolean ignoreEmpty )
    {
        String content = getRequestContent();
        // ignoreEmpty makes whitespace-only content count as no request; for example, "  " gives
        // true when ignoreEmpty is false and false when it is true.
        return content != null && ( !ignoreEmpty || content.trim().length() > 0 );
    }

    public boolean hasResponse()
    {
        return response != null;
    }

    public long getResponseContentLength()
    {
        // This is the length in chars of the response string, as GrpcResponse computes it, not a
        // byte count.
        return response == null ? 0 : response.getContentLength();
    }

    /**
     * Both content types are fixed at JSON, whatever the content.
     */
    public String getRequestContentType()
    {
        return "application/json";
    }

    public String getResponseContentType()
    {
        return "application/json";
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
        // No gRPC status is mapped here; zero is returned with or without a response.
        return 0;
    }

    public String getResponseMetadata()
    {
        return null;
    }

    public String getRequestMetadata()
    {
        return null;
    }

    public StringToStringMap getProperties()
    {
        return new StringToStringMap();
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
