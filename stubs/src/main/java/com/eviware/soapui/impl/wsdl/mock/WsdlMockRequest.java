// Stand-in for the host framework's request received by a mock service: written from this project's callers.
package com.eviware.soapui.impl.wsdl.mock;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.eviware.soapui.impl.wsdl.support.soap.SoapUtils;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.mock.GenericMockRequest;
import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.support.types.StringToStringsMap;

public class WsdlMockRequest implements GenericMockRequest
{
    private final String content;
    private final StringToStringsMap headers;
    private final String method, path, protocol;
    private final WsdlMockRunContext context;
    private final WsdlMockRunContext requestContext;
    private HttpServletRequest httpRequest;
    private HttpServletResponse httpResponse;

    public WsdlMockRequest( String content, StringToStringsMap headers, String method, String path, String protocol,
                            WsdlMockRunContext context )
    {
        this.content = content;
        this.headers = headers == null ? new StringToStringsMap() : headers;
        this.method = method;
        this.path = path;
        this.protocol = protocol;
        this.context = context;
        this.requestContext = new WsdlMockRunContext( context.getMockService(), context.getMockRunner() );
    }

    public void setHttpExchange( HttpServletRequest request, HttpServletResponse response )
    {
        this.httpRequest = request;
        this.httpResponse = response;
    }

    public HttpServletRequest getHttpRequest()
    {
        return httpRequest;
    }

    public HttpServletResponse getHttpResponse()
    {
        return httpResponse;
    }

    public StringToStringsMap getRequestHeaders()
    {
        return headers;
    }

    public String getHeader( String name )
    {
        for( String key : headers.keySet() )
            if( key.equalsIgnoreCase( name ) && !headers.get( key ).isEmpty() )
                return headers.get( key ).get( 0 );
        return null;
    }

    public String getRequestContent()
    {
        return content;
    }

    public String getMethod()
    {
        return method;
    }

    public String getPath()
    {
        return path;
    }

    public String getProtocol()
    {
        return protocol;
    }

    public WsdlMockRunContext getContext()
    {
        return context;
    }

    public WsdlMockRunContext getRequestContext()
    {
        return requestContext;
    }

    public SoapVersion getSoapVersion()
    {
        SoapVersion v = SoapUtils.deduceSoapVersion( content );
        return v == null ? SoapVersion.Soap11 : v;
    }

    public String getSoapAction()
    {
        String action = getHeader( "SOAPAction" );
        if( action == null )
        {
            String ct = getHeader( "Content-Type" );
            int ix = ct == null ? -1 : ct.indexOf( "action=" );
            if( ix >= 0 )
                action = ct.substring( ix + 7 ).split( ";" )[0];
        }
        return action == null ? null : action.replace( "\"", "" ).trim();
    }

    // the parts after the root (SOAP) part of a multipart request
    public Attachment[] getRequestAttachments()
    {
        String type = getHeader( "Content-Type" );
        List<Attachment> result = new ArrayList<Attachment>();
        if( type == null || !type.toLowerCase().startsWith( "multipart/" ) )
            return new Attachment[0];
        try
        {
            MimeMultipart mp = new MimeMultipart( new ByteArrayDataSource( content.getBytes( StandardCharsets.UTF_8 ), type ) );
            for( int i = 1; i < mp.getCount(); i++ )
            {
                BodyPart part = mp.getBodyPart( i );
                String[] id = part.getHeader( "Content-ID" );
                result.add( new PartAttachment( part.getContentType(), id == null ? null : id[0],
                        part.getInputStream().readAllBytes() ) );
            }
        }
        catch( Exception e )
        {
            // not a readable multipart message: no attachments
        }
        return result.toArray( new Attachment[result.size()] );
    }

    // an attachment held in memory
    public static class PartAttachment implements Attachment
    {
        private final byte[] data;
        private String contentType, contentId, part;

        public PartAttachment( String contentType, String contentId, byte[] data )
        {
            this.contentType = contentType;
            this.contentId = contentId;
            this.data = data;
        }

        public String getName()
        {
            return contentId;
        }

        public String getContentType()
        {
            return contentType;
        }

        public void setContentType( String contentType )
        {
            this.contentType = contentType;
        }

        public long getSize()
        {
            return data.length;
        }

        public String getPart()
        {
            return part;
        }

        public void setPart( String partName )
        {
            this.part = partName;
        }

        public InputStream getInputStream()
        {
            return new ByteArrayInputStream( data );
        }

        public String getContentID()
        {
            return contentId;
        }

        public void setContentID( String contentID )
        {
            this.contentId = contentID;
        }

        public AttachmentType getAttachmentType()
        {
            return AttachmentType.MIME;
        }

        public String getUrl()
        {
            return null;
        }

        public boolean isCached()
        {
            return true;
        }

        public String getId()
        {
            return contentId;
        }

        public AttachmentEncoding getEncoding()
        {
            return AttachmentEncoding.NONE;
        }
    }
}
