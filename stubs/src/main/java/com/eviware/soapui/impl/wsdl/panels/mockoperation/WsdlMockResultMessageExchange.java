// Stand-in for the host framework's message exchange of one request handled by a SOAP mock: written from this
// project's callers.
package com.eviware.soapui.impl.wsdl.panels.mockoperation;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResult;
import com.eviware.soapui.impl.wsdl.submit.WsdlMessageExchange;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;

// The request the mock received and the response it sent back.
public class WsdlMockResultMessageExchange implements WsdlMessageExchange
{
    private final WsdlMockResult result;
    private final WsdlMockResponse mockResponse;
    private final StringToStringMap properties = new StringToStringMap();

    public WsdlMockResultMessageExchange( WsdlMockResult result, WsdlMockResponse mockResponse )
    {
        this.result = result;
        this.mockResponse = mockResponse;
    }

    public WsdlOperation getOperation()
    {
        if( mockResponse != null )
            return mockResponse.getOperation();
        return result.getMockOperation() == null ? null : result.getMockOperation().getOperation();
    }

    public ModelItem getModelItem()
    {
        return mockResponse != null ? mockResponse : result.getMockOperation();
    }

    public Response getResponse()
    {
        return null;
    }

    public SoapVersion getSoapVersion()
    {
        return result.getMockRequest().getSoapVersion();
    }

    public String getProperty( String name )
    {
        return properties.get( name );
    }

    public StringToStringMap getProperties()
    {
        return properties;
    }

    public String getEndpoint()
    {
        return result.getMockRequest().getPath();
    }

    public String getRequestContent()
    {
        return result.getMockRequest().getRequestContent();
    }

    public String getRequestContentAsXml()
    {
        return getRequestContent();
    }

    public String getResponseContent()
    {
        return result.getResponseContent();
    }

    public String getResponseContentAsXml()
    {
        return getResponseContent();
    }

    public StringToStringsMap getRequestHeaders()
    {
        return result.getMockRequest().getRequestHeaders();
    }

    /**
     * This stub always gives an empty map, whereas soapUI's class gives the headers that the mock
     * result sent back.
     */
    public StringToStringsMap getResponseHeaders()
    {
        return new StringToStringsMap();
    }

    /**
     * This stub always returns an empty array, whereas soapUI's class returns the attachments that
     * came with the mock request.
     */
    public Attachment[] getRequestAttachments()
    {
        return new Attachment[0];
    }

    public Attachment[] getResponseAttachments()
    {
        return mockResponse == null ? new Attachment[0] : mockResponse.getAttachments();
    }

    public Attachment[] getRequestAttachmentsForPart( String partName )
    {
        return new Attachment[0];
    }

    public Attachment[] getResponseAttachmentsForPart( String partName )
    {
        return mockResponse == null ? new Attachment[0] : mockResponse.getAttachmentsForPart( partName );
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
        return true;
    }

    public byte[] getRawRequestData()
    {
        String content = getRequestContent();
        return content == null ? new byte[0] : content.getBytes( StandardCharsets.UTF_8 );
    }

    public byte[] getRawResponseData()
    {
        String content = getResponseContent();
        return content == null ? new byte[0] : content.getBytes( StandardCharsets.UTF_8 );
    }

    public boolean hasRequest( boolean ignoreEmpty )
    {
        String content = getRequestContent();
        return content != null && ( !ignoreEmpty || content.trim().length() > 0 );
    }

    public boolean hasResponse()
    {
        String content = getResponseContent();
        return content != null && content.trim().length() > 0;
    }

    public String getResponseContentType()
    {
        return getSoapVersion() == null ? null : getSoapVersion().getContentType();
    }

    /**
     * This stub returns null, whereas soapUI's class gives the WS-Security result of the mock
     * request.
     */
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
        return 200;
    }

    public long getTimestamp()
    {
        return result.getTimestamp();
    }

    public long getTimeTaken()
    {
        return result.getTimeTaken();
    }
}
