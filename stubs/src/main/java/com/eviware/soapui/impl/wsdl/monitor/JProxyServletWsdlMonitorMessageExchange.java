// Stand-in for the host framework's message exchange recorded by the monitor's proxy: written from this
// project's callers.
package com.eviware.soapui.impl.wsdl.monitor;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;

// One request forwarded by the monitor and the answer it got. The WSDL operation is found from the
// first element in the SOAP body of the request, among the WSDL interfaces of the project.
public class JProxyServletWsdlMonitorMessageExchange extends WsdlMonitorMessageExchange
{
    private final WsdlProject project;
    private final URL targetUrl;
    private final String queryParameters;
    private final String requestMethod;
    private final StringToStringsMap requestHeaders;
    private final byte[] rawRequestBody;
    private final StringToStringsMap responseHeaders = new StringToStringsMap();
    private byte[] rawResponseBody = new byte[0];
    private int responseStatusCode;
    private final long timestamp = System.currentTimeMillis();
    private long timeTaken;
    private final StringToStringMap properties = new StringToStringMap();
    private final Vector<String> messages = new Vector<String>();
    private WsdlOperation operation;
    private boolean discarded;

    public JProxyServletWsdlMonitorMessageExchange( WsdlProject project, URL targetUrl, String queryParameters,
                                                    String requestMethod, StringToStringsMap requestHeaders, byte[] rawRequestBody )
    {
        this.project = project;
        this.targetUrl = targetUrl;
        this.queryParameters = queryParameters;
        this.requestMethod = requestMethod;
        this.requestHeaders = requestHeaders;
        this.rawRequestBody = rawRequestBody == null ? new byte[0] : rawRequestBody;
        this.operation = findOperation();
    }

    public void setResponse( int statusCode, StringToStringsMap headers, byte[] body, long timeTaken )
    {
        this.responseStatusCode = statusCode;
        this.responseHeaders.putAll( headers );
        this.rawResponseBody = body == null ? new byte[0] : body;
        this.timeTaken = timeTaken;
    }

    public void addMessage( String message )
    {
        messages.add( message );
    }

    public void discard()
    {
        discarded = true;
    }

    private WsdlOperation findOperation()
    {
        if( project == null || rawRequestBody.length == 0 )
            return null;
        try
        {
            XmlCursor cursor = XmlObject.Factory.parse( new String( rawRequestBody, StandardCharsets.UTF_8 ) ).newCursor();
            cursor.toFirstChild();
            SoapVersion version = SoapVersion.forNamespace( cursor.getName().getNamespaceURI() );
            if( version == null || !cursor.toChild( version.getBodyQName() ) || !cursor.toFirstChild() )
                return null;
            QName bodyElement = cursor.getName();
            cursor.dispose();
            for( AbstractInterface<?, ?> iface : project.getInterfaces( null ) )
                if( iface instanceof WsdlInterface )
                    for( WsdlOperation op : ( ( WsdlInterface )iface ).getAllOperations() )
                        if( bodyElement.equals( op.getRequestBodyElementQName() ) )
                            return op;
        }
        catch( Exception e )
        {
            messages.add( "Operation not found: " + e.getMessage() );
        }
        return null;
    }

    public WsdlProject getProject()
    {
        return project;
    }

    public URL getTargetUrl()
    {
        return targetUrl;
    }

    public String getQueryParameters()
    {
        return queryParameters;
    }

    public String getRequestMethod()
    {
        return requestMethod;
    }

    public byte[] getRawRequestBody()
    {
        return rawRequestBody;
    }

    public byte[] getRawResponseBody()
    {
        return rawResponseBody;
    }

    public WsdlOperation getOperation()
    {
        return operation;
    }

    public ModelItem getModelItem()
    {
        return operation != null ? operation : project;
    }

    public Response getResponse()
    {
        return null;
    }

    public SoapVersion getSoapVersion()
    {
        return operation == null ? null : operation.getInterface().getSoapVersion();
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
        return targetUrl == null ? null : targetUrl.toString();
    }

    public String getRequestContent()
    {
        return new String( rawRequestBody, StandardCharsets.UTF_8 );
    }

    public String getRequestContentAsXml()
    {
        return getRequestContent();
    }

    public String getResponseContent()
    {
        return new String( rawResponseBody, StandardCharsets.UTF_8 );
    }

    public String getResponseContentAsXml()
    {
        return getResponseContent();
    }

    public StringToStringsMap getRequestHeaders()
    {
        return requestHeaders;
    }

    public StringToStringsMap getResponseHeaders()
    {
        return responseHeaders;
    }

    /**
     * All four attachment getters return empty arrays in this stub, while soapUI's monitor
     * exchange gives the MIME attachments it parses from multipart requests and responses.
     */
    public Attachment[] getRequestAttachments()
    {
        return new Attachment[0];
    }

    public Attachment[] getResponseAttachments()
    {
        return new Attachment[0];
    }

    public Attachment[] getRequestAttachmentsForPart( String partName )
    {
        return new Attachment[0];
    }

    public Attachment[] getResponseAttachmentsForPart( String partName )
    {
        return new Attachment[0];
    }

    public String[] getMessages()
    {
        return messages.toArray( new String[messages.size()] );
    }

    public boolean isDiscarded()
    {
        return discarded;
    }

    public boolean hasRawData()
    {
        return true;
    }

    public byte[] getRawRequestData()
    {
        return rawRequestBody;
    }

    public byte[] getRawResponseData()
    {
        return rawResponseBody;
    }

    public boolean hasRequest( boolean ignoreEmpty )
    {
        return !ignoreEmpty || rawRequestBody.length > 0;
    }

    public boolean hasResponse()
    {
        return rawResponseBody.length > 0;
    }

    public long getResponseContentLength()
    {
        return rawResponseBody.length;
    }

    public String getRequestContentType()
    {
        return requestHeaders.get( "Content-Type", null );
    }

    public String getResponseContentType()
    {
        return responseHeaders.get( "Content-Type", null );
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
        return responseStatusCode;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public long getTimeTaken()
    {
        return timeTaken;
    }
}
