// Stand-in for the host framework's base of config-backed HTTP requests: written from this project's callers.
package com.eviware.soapui.impl.support;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.apache.log4j.Logger;

import com.eviware.soapui.config.AbstractRequestConfig;
import com.eviware.soapui.config.CredentialsConfig;
import com.eviware.soapui.environmentspec.AbstractRequestDataHolder;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.submit.RequestTransport;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.impl.wsdl.submit.RequestTransportRegistry;
import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpResponse;
import com.eviware.soapui.impl.wsdl.support.CompressedStringSupport;
import com.eviware.soapui.impl.wsdl.support.IconAnimator;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.iface.SubmitListener;
import com.eviware.soapui.model.support.AnimatableItem;
import com.eviware.soapui.support.listener.SoapUIListenerRegistry;
import com.eviware.soapui.support.types.StringToStringsMap;

public abstract class AbstractHttpRequest<T extends AbstractRequestConfig> extends AbstractWsdlModelItem<T>
        implements AbstractHttpRequestInterface<T>, AnimatableItem
{
    private static final Logger log = Logger.getLogger( AbstractHttpRequest.class );
    private static final String REQUEST_HEADERS_SETTING = "requestHeaders";

    private final List<SubmitListener> submitListeners = new ArrayList<SubmitListener>();
    /**
     * Attachments are kept only in this in-memory list and never written to the request config, so
     * in this stub they are not saved with the project, unlike soapUI, which stores each
     * attachment in the request's config.
     */
    private final List<Attachment> attachments = new ArrayList<Attachment>();
    private final boolean forLoadTest;
    private RequestIconAnimator<?> iconAnimator;
    private HttpResponse response;

    protected AbstractHttpRequest( T config, AbstractHttpOperation parent, String icon, boolean forLoadTest )
    {
        super( config, parent, icon );
        this.forLoadTest = forLoadTest;
        if( !forLoadTest )
            iconAnimator = initIconAnimator();
    }

    @Nonnull
    protected abstract AbstractRequestDataHolder getDataHolder();

    protected abstract void releaseDataHolder();

    protected RequestIconAnimator<?> initIconAnimator()
    {
        return null;
    }

    public RequestIconAnimator<?> getIconAnimator()
    {
        return iconAnimator;
    }

    public boolean isForLoadTest()
    {
        return forLoadTest;
    }

    public AbstractHttpOperation getOperation()
    {
        return ( AbstractHttpOperation )getParent();
    }

    public WsdlProject getProject()
    {
        return getOperation() == null ? super.getProject() : getOperation().getInterface().getProject();
    }

    public String getRequestContent()
    {
        return getConfig().getRequest() == null ? null : CompressedStringSupport.getString( getConfig().getRequest() );
    }

    public void setRequestContent( String request )
    {
        String old = getRequestContent();
        if( old != null && old.equals( request ) )
            return;
        if( getConfig().getRequest() == null )
            getConfig().addNewRequest();
        CompressedStringSupport.setString( getConfig().getRequest(), request );
        notifyPropertyChanged( REQUEST_PROPERTY, old, request );
    }

    @SuppressWarnings( "unchecked" )
    public String getEndpoint()
    {
        WsdlProject project = getProject();
        if( project != null && project.getEndpointSupport() != null )
            return project.getEndpointSupport().getEndpoint( ( AbstractHttpRequest<AbstractRequestConfig> )this );
        return getConfig().getEndpoint();
    }

    @SuppressWarnings( "unchecked" )
    public void setEndpoint( String endpoint )
    {
        WsdlProject project = getProject();
        if( project != null && project.getEndpointSupport() != null )
        {
            project.getEndpointSupport().setEndpoint( ( AbstractHttpRequest<AbstractRequestConfig> )this, endpoint );
            return;
        }
        String old = getConfig().getEndpoint();
        getConfig().setEndpoint( endpoint );
        notifyPropertyChanged( ENDPOINT_PROPERTY, old, endpoint );
    }

    public String getEncoding()
    {
        return getConfig().getEncoding();
    }

    public void setEncoding( String encoding )
    {
        String old = getEncoding();
        getConfig().setEncoding( encoding );
        notifyPropertyChanged( ENCODING_PROPERTY, old, encoding );
    }

    public String getTimeout()
    {
        return getConfig().getTimeout();
    }

    public void setTimeout( String timeout )
    {
        String old = getTimeout();
        getConfig().setTimeout( timeout );
        notifyPropertyChanged( "timeout", old, timeout );
    }

    public String getUsername()
    {
        return getConfig().getCredentials() == null ? null : getConfig().getCredentials().getUsername();
    }

    public void setUsername( String username )
    {
        String old = getUsername();
        credentials().setUsername( username );
        notifyPropertyChanged( "username", old, username );
    }

    public String getPassword()
    {
        return getConfig().getCredentials() == null ? null : getConfig().getCredentials().getPassword();
    }

    public void setPassword( String password )
    {
        String old = getPassword();
        credentials().setPassword( password );
        notifyPropertyChanged( "password", old, password );
    }

    public String getDomain()
    {
        return getConfig().getCredentials() == null ? null : getConfig().getCredentials().getDomain();
    }

    public void setDomain( String domain )
    {
        String old = getDomain();
        credentials().setDomain( domain );
        notifyPropertyChanged( "domain", old, domain );
    }

    public String getAuthType()
    {
        return getConfig().getCredentials() == null || getConfig().getCredentials().getAuthType() == null ? null
                : getConfig().getCredentials().getAuthType().toString();
    }

    private CredentialsConfig credentials()
    {
        return getConfig().getCredentials() == null ? getConfig().addNewCredentials() : getConfig().getCredentials();
    }

    public String getMediaType()
    {
        return getConfig().getMediaType();
    }

    public Attachment[] getAttachments()
    {
        return attachments.toArray( new Attachment[attachments.size()] );
    }

    public int getAttachmentCount()
    {
        return attachments.size();
    }

    public void addAttachment( Attachment attachment )
    {
        attachments.add( attachment );
        notifyPropertyChanged( ATTACHMENTS_PROPERTY, null, attachment );
    }

    /**
     * The cache argument is ignored here and only a reference to the file is kept, whereas soapUI
     * copies the file's content into the project when cache is true.
     */
    public Attachment attachFile( File file, boolean cache ) throws IOException
    {
        if( !file.isFile() )
            throw new IOException( "Missing file: " + file );
        Attachment attachment = new WsdlRequest.FileAttachment( file );
        addAttachment( attachment );
        return attachment;
    }

    // kept in the request's settings, one "name: value" line per value
    public StringToStringsMap getRequestHeaders()
    {
        StringToStringsMap headers = new StringToStringsMap();
        String stored = getSettings().getString( REQUEST_HEADERS_SETTING, null );
        if( stored != null )
            for( String line : stored.split( "\n" ) )
            {
                int ix = line.indexOf( ':' );
                if( ix > 0 )
                    headers.add( line.substring( 0, ix ), line.substring( ix + 1 ).trim() );
            }
        return headers;
    }

    public void setRequestHeaders( StringToStringsMap headers )
    {
        StringToStringsMap old = getRequestHeaders();
        StringBuilder stored = new StringBuilder();
        for( String name : headers.keySet() )
            for( String value : headers.get( name ) )
                stored.append( name ).append( ": " ).append( value ).append( '\n' );
        getSettings().setString( REQUEST_HEADERS_SETTING, stored.toString() );
        notifyPropertyChanged( "requestHeaders", old, headers );
    }

    public void removeAttachment( Attachment attachment )
    {
        if( attachments.remove( attachment ) )
            notifyPropertyChanged( ATTACHMENTS_PROPERTY, attachment, null );
    }

    public HttpResponse getResponse()
    {
        return response;
    }

    public void setResponse( HttpResponse response, SubmitContext context )
    {
        HttpResponse old = this.response;
        this.response = response;
        notifyPropertyChanged( RESPONSE_PROPERTY, old, response );
    }

    public String getResponseContentAsString()
    {
        return response == null ? null : response.getContentAsString();
    }

    public void addSubmitListener( SubmitListener listener )
    {
        submitListeners.add( listener );
    }

    public void removeSubmitListener( SubmitListener listener )
    {
        submitListeners.remove( listener );
    }

    public SubmitListener[] getSubmitListeners()
    {
        return submitListeners.toArray( new SubmitListener[submitListeners.size()] );
    }

    /**
     * Sends this request through the transport registered for the endpoint's scheme.
     */
    protected Submit submitRequest( SubmitContext context, boolean async )
    {
        HttpRequestSubmit submit = new HttpRequestSubmit( context );
        if( async )
        {
            Thread thread = new Thread( submit, "Submit " + getName() );
            thread.setDaemon( true );
            thread.start();
        }
        else
            submit.run();
        return submit;
    }

    public static String escapeCarriageReturnsIn( String text )
    {
        return text == null ? null : text.replace( "\r", "&#13;" );
    }

    public static String unescapeCarriageReturnsIn( String text )
    {
        return text == null ? null : text.replace( "&#13;", "\r" );
    }

    public void release()
    {
        submitListeners.clear();
        if( iconAnimator != null )
            iconAnimator.stop();
        releaseDataHolder();
        super.release();
    }

    public static class RequestIconAnimator<T extends AbstractHttpRequest<?>> extends IconAnimator<T>
            implements SubmitListener
    {
        public RequestIconAnimator( T modelItem, String baseIcon, String animIcon, int iconCount )
        {
            super( modelItem, baseIcon, animIcon, iconCount );
            modelItem.addSubmitListener( this );
        }

        public boolean beforeSubmit( Submit submit, SubmitContext context )
        {
            start();
            return true;
        }

        public void afterSubmit( Submit submit, SubmitContext context )
        {
            stop();
        }
    }

    private class HttpRequestSubmit implements Submit, Runnable
    {
        private final SubmitContext context;
        private volatile Status status = Status.INITIALIZED;
        private volatile Exception error;
        private volatile Response submitResponse;
        private RequestTransport transport;

        HttpRequestSubmit( SubmitContext context )
        {
            this.context = context;
        }

        public void run()
        {
            // The listener registry's submit listeners (the project event handlers among them) come first.
            List<SubmitListener> listeners = SoapUIListenerRegistry.getListenersThen( SubmitListener.class,
                    java.util.Arrays.asList( getSubmitListeners() ) );
            for( SubmitListener listener : listeners )
            {
                if( !listener.beforeSubmit( this, context ) )
                {
                    status = Status.CANCELED;
                    return;
                }
            }
            status = Status.RUNNING;
            try
            {
                String endpoint = getEndpoint();
                if( endpoint != null )
                    endpoint = PropertyExpander.expandProperties( context, endpoint );
                String scheme = endpoint == null ? null : URI.create( endpoint.trim() ).getScheme();
                transport = RequestTransportRegistry.getTransport( scheme );
                if( transport == null )
                    throw new Exception( "Missing transport for endpoint [" + endpoint + "]" );
                submitResponse = transport.sendRequest( context, AbstractHttpRequest.this );
                if( submitResponse instanceof HttpResponse )
                    setResponse( ( HttpResponse )submitResponse, context );
                if( status != Status.CANCELED )
                    status = Status.FINISHED;
            }
            catch( Exception e )
            {
                log.error( "Failed to submit [" + getName() + "]: " + e );
                error = e;
                status = Status.ERROR;
            }
            finally
            {
                for( SubmitListener listener : listeners )
                    listener.afterSubmit( this, context );
                synchronized( this )
                {
                    notifyAll();
                }
            }
        }

        public Request getRequest()
        {
            return AbstractHttpRequest.this;
        }

        public Status getStatus()
        {
            return status;
        }

        public SubmitContext getContext()
        {
            return context;
        }

        public synchronized Status waitUntilFinished()
        {
            while( status == Status.INITIALIZED || status == Status.RUNNING )
            {
                try
                {
                    wait( 100 );
                }
                catch( InterruptedException e )
                {
                    break;
                }
            }
            return status;
        }

        public void cancel()
        {
            status = Status.CANCELED;
            if( transport != null )
                transport.abortRequest( context );
        }

        public Exception getError()
        {
            return error;
        }

        public Response getResponse()
        {
            return submitResponse;
        }
    }
}
