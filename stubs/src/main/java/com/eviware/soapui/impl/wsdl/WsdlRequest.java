// Stand-in for the host framework's SOAP request model item: written from this project's callers.
package com.eviware.soapui.impl.wsdl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.config.AbstractRequestConfig;
import com.eviware.soapui.config.WsdlRequestConfig;
import com.eviware.soapui.environmentspec.AbstractRequestDataHolder;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.wsdl.submit.transports.http.WsdlResponse;
import com.eviware.soapui.impl.wsdl.support.CompressedStringSupport;
import com.eviware.soapui.impl.wsdl.support.jms.header.JMSHeaderConfig;
import com.eviware.soapui.impl.wsdl.support.jms.property.JMSPropertiesConfig;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;

// typed on the common request config, so that it passes where any HTTP request does; its config is a WsdlRequestConfig
public class WsdlRequest extends AbstractHttpRequest<AbstractRequestConfig> implements MutableAttachmentContainer
{
    private final WsdlOperation operation;
    private final List<FileAttachment> attachments = new ArrayList<FileAttachment>();
    private WsdlResponse response;
    private AbstractRequestDataHolder dataHolder;
    private JMSHeaderConfig jmsHeaderConfig;
    private JMSPropertiesConfig jmsPropertiesConfig;

    public WsdlRequest( WsdlOperation operation, WsdlRequestConfig config, boolean forLoadTest )
    {
        super( config, operation, "/request.gif", forLoadTest );
        this.operation = operation;
    }

    public WsdlRequest( WsdlOperation operation, WsdlRequestConfig config )
    {
        this( operation, config, false );
    }

    public WsdlRequestConfig getConfig()
    {
        return ( WsdlRequestConfig )super.getConfig();
    }

    // A SOAP request keeps no per-environment values: its holder only marks that it is in use.
    protected AbstractRequestDataHolder getDataHolder()
    {
        if( dataHolder == null )
            dataHolder = () -> {};
        return dataHolder;
    }

    protected void releaseDataHolder()
    {
        if( dataHolder != null )
            dataHolder.release();
        dataHolder = null;
    }

    public WsdlOperation getOperation()
    {
        return operation;
    }

    public ModelItem getModelItem()
    {
        return this;
    }

    public RestRequestInterface.HttpMethod getMethod()
    {
        return RestRequestInterface.HttpMethod.POST;
    }

    // the attachment parts the operation's request message defines
    public MessagePart.AttachmentPart[] getDefinedAttachmentParts()
    {
        List<MessagePart.AttachmentPart> result = new ArrayList<MessagePart.AttachmentPart>();
        for( MessagePart part : getRequestParts() )
            if( part instanceof MessagePart.AttachmentPart )
                result.add( ( MessagePart.AttachmentPart )part );
        return result.toArray( new MessagePart.AttachmentPart[result.size()] );
    }

    public HttpAttachmentPart getAttachmentPart( String partName )
    {
        for( MessagePart.AttachmentPart part : getDefinedAttachmentParts() )
            if( part instanceof HttpAttachmentPart && part.getName().equals( partName ) )
                return ( HttpAttachmentPart )part;
        return null;
    }

    public JMSHeaderConfig getJMSHeaderConfig()
    {
        if( jmsHeaderConfig == null )
            jmsHeaderConfig = new JMSHeaderConfig();
        return jmsHeaderConfig;
    }

    public JMSPropertiesConfig getJMSPropertiesConfig( boolean createIfNotSet )
    {
        if( jmsPropertiesConfig == null && createIfNotSet )
            jmsPropertiesConfig = new JMSPropertiesConfig();
        return jmsPropertiesConfig;
    }

    public SoapVersion getSoapVersion()
    {
        return operation.getInterface().getSoapVersion();
    }

    public String getAction()
    {
        return operation.getAction();
    }

    public String getRequestContent()
    {
        return getConfig().getRequest() == null ? null : CompressedStringSupport.getString( getConfig().getRequest() );
    }

    public void setRequestContent( String content )
    {
        String old = getRequestContent();
        if( getConfig().getRequest() == null )
            getConfig().addNewRequest();
        CompressedStringSupport.setString( getConfig().getRequest(), content );
        notifyPropertyChanged( REQUEST_PROPERTY, old, content );
    }

    public WsdlResponse getResponse()
    {
        return response;
    }

    public void setResponse( WsdlResponse response, SubmitContext context )
    {
        WsdlResponse old = this.response;
        this.response = response;
        notifyPropertyChanged( RESPONSE_PROPERTY, old, response );
    }

    public String getResponseContentAsXml()
    {
        return response == null ? null : response.getContentAsXml();
    }

    public Submit submit( SubmitContext submitContext, boolean async ) throws SubmitException
    {
        String endpoint = getEndpoint();
        if( endpoint == null || endpoint.trim().length() == 0 )
            throw new SubmitException( "Missing endpoint for request [" + getName() + "]" );
        WsdlSubmit<WsdlRequest> submit = new WsdlSubmit<WsdlRequest>( this, getSubmitListeners(), submitContext );
        submit.submit( async );
        return submit;
    }

    public MessagePart[] getRequestParts()
    {
        return operation.getDefaultRequestParts();
    }

    public MessagePart[] getResponseParts()
    {
        return operation.getDefaultResponseParts();
    }

    public boolean isMtomEnabled()
    {
        return getSettings() != null && getSettings().getBoolean( "mtomEnabled" );
    }

    public void setMtomEnabled( boolean enabled )
    {
        boolean old = isMtomEnabled();
        if( getSettings() != null )
            getSettings().setBoolean( "mtomEnabled", enabled );
        notifyPropertyChanged( "mtomEnabled", old, enabled );
    }

    public String getWssPasswordType()
    {
        return getConfig().getWssPasswordType();
    }

    public void setWssPasswordType( String type )
    {
        String old = getWssPasswordType();
        getConfig().setWssPasswordType( type );
        notifyPropertyChanged( "wssPasswordType", old, type );
    }

    // attachments

    public Attachment attachFile( File file, boolean cache ) throws IOException
    {
        // The cache flag is ignored in this stub, and the attachment keeps only a reference to the
        // file, which is read again each time it is sent, whereas soapUI can store the file's
        // content in the project when cache is true.
        FileAttachment a = new FileAttachment( file );
        attachments.add( a );
        notifyPropertyChanged( ATTACHMENTS_PROPERTY, null, a );
        return a;
    }

    public void removeAttachment( Attachment attachment )
    {
        if( attachments.remove( attachment ) )
            notifyPropertyChanged( ATTACHMENTS_PROPERTY, attachment, null );
    }

    public Attachment[] getAttachments()
    {
        return attachments.toArray( new Attachment[attachments.size()] );
    }

    public Attachment[] getAttachmentsForPart( String partName )
    {
        List<Attachment> result = new ArrayList<Attachment>();
        for( FileAttachment a : attachments )
            if( partName != null && partName.equals( a.getPart() ) )
                result.add( a );
        return result.toArray( new Attachment[result.size()] );
    }

    public int getAttachmentCount()
    {
        return attachments.size();
    }

    public Attachment getAttachmentAt( int index )
    {
        return attachments.get( index );
    }

    // an attachment read from a file when sent
    public static class FileAttachment implements Attachment
    {
        private final File file;
        private String part, contentType, contentId;

        public FileAttachment( File file )
        {
            this.file = file;
            this.contentId = file.getName();
            try
            {
                this.contentType = java.nio.file.Files.probeContentType( file.toPath() );
            }
            catch( IOException e )
            {
                this.contentType = null;
            }
            if( contentType == null )
                contentType = "application/octet-stream";
        }

        public String getName()
        {
            return file.getName();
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
            return file.length();
        }

        public String getPart()
        {
            return part;
        }

        public void setPart( String partName )
        {
            this.part = partName;
        }

        public java.io.InputStream getInputStream() throws Exception
        {
            return new java.io.FileInputStream( file );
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
            return file.getAbsolutePath();
        }

        public boolean isCached()
        {
            return false;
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
