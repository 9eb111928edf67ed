/*
 * Fixed record of one gRPC call: the request content, the JSON response text, response headers,
 * timestamp and time taken, plus a property map that can change. The raw data getters encode the
 * stored strings as UTF-8 on each call. Status code, attachments, request headers and the XML form
 * are not carried and come back as zero, empty or null.
 */
package com.eviware.soapui.impl.multiconfiguration.grpc;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * The messages a gRPC call returned, as JSON: one object, or an array when the server streamed several.
 */
public class GrpcResponse implements Response
{
    private final GrpcRequest request;
    private final String requestContent;
    private final String content;
    private final StringToStringsMap headers;
    private final long timestamp;
    private final long timeTaken;
    /**
     * The only mutable state: properties set after construction, listed by getPropertyNames in no
     * fixed order.
     */
    private final Map<String, String> properties = new HashMap<>();

    public GrpcResponse( GrpcRequest request, String requestContent, String content, StringToStringsMap headers,
            long timestamp, long timeTaken )
    {
        this.request = request;
        this.requestContent = requestContent;
        this.content = content;
        this.headers = headers;
        this.timestamp = timestamp;
        this.timeTaken = timeTaken;
    }

    public String getContentAsString()
    {
        return content;
    }

    public int getStatusCode()
    {
        return 0;
    }

    public String getContentType()
    {
        return "application/json";
    }

    public long getContentLength()
    {
        // Counts UTF-16 chars, not bytes, so it can differ from getRawResponseData().length; for
        // example, "é" gives 1 here and 2 bytes there.
        return content == null ? 0 : content.length();
    }

    public String getRequestContent()
    {
        return requestContent;
    }

    public long getTimeTaken()
    {
        return timeTaken;
    }

    public Attachment[] getAttachments()
    {
        return new Attachment[0];
    }

    public Attachment[] getAttachmentsForPart( String partName )
    {
        return new Attachment[0];
    }

    public StringToStringsMap getRequestHeaders()
    {
        return new StringToStringsMap();
    }

    public StringToStringsMap getResponseHeaders()
    {
        // Returned as given to the constructor, so it is null if the caller passed null.
        return headers;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public byte[] getRawRequestData()
    {
        // Null content gives null rather than an empty array.
        return requestContent == null ? null : requestContent.getBytes( StandardCharsets.UTF_8 );
    }

    public byte[] getRawResponseData()
    {
        return content == null ? null : content.getBytes( StandardCharsets.UTF_8 );
    }

    public String getContentAsXml()
    {
        return null;
    }

    public String getProperty( String name )
    {
        return properties.get( name );
    }

    public void setProperty( String name, String value )
    {
        properties.put( name, value );
    }

    public String[] getPropertyNames()
    {
        return properties.keySet().toArray( new String[0] );
    }

    public Request getRequest()
    {
        return request;
    }
}
