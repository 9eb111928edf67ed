// Stand-in for the host framework's REST request: written from this project's callers.
package com.eviware.soapui.impl.rest;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import com.eviware.soapui.config.RequestEnvironmentSpecConfig;
import com.eviware.soapui.config.RequestEnvironmentSpecEntryConfig;
import com.eviware.soapui.config.RestRequestConfig;
import com.eviware.soapui.environmentspec.AbstractRequestConfigAdapterImpl;
import com.eviware.soapui.environmentspec.AbstractRequestDataHolder;
import com.eviware.soapui.environmentspec.AbstractRequestDataHolderImpl;
import com.eviware.soapui.environmentspec.RestRequestConfigAdapter;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.wsdl.HttpAttachmentPart;
import com.eviware.soapui.impl.wsdl.support.jms.header.JMSHeaderConfig;
import com.eviware.soapui.impl.wsdl.support.jms.property.JMSPropertiesConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

public class RestRequest extends AbstractHttpRequest<RestRequestConfig> implements RestRequestInterface
{
    private final RestMethod method;
    private RestParamsPropertyHolder params;
    private AbstractRequestDataHolder dataHolder;

    public RestRequest( RestMethod method, RestRequestConfig config, boolean forLoadTest )
    {
        super( config, method, "/rest_request.png", forLoadTest );
        this.method = method;
        if( config.getParameters() == null )
            config.addNewParameters();
        params = new RestParamsPropertyHolder( this, config.getParameters() );
    }

    @Nonnull
    @Override
    protected AbstractRequestDataHolder getDataHolder()
    {
        if( dataHolder == null )
            dataHolder = new AbstractRequestDataHolderImpl<>( this, new ConfigAdapter( getConfig() ) );
        return dataHolder;
    }

    @Override
    protected void releaseDataHolder()
    {
        if( dataHolder != null )
        {
            dataHolder.release();
            dataHolder = null;
        }
    }

    @Override
    protected RequestIconAnimator<?> initIconAnimator()
    {
        return new RequestIconAnimator<RestRequest>( this, "/rest_request.png", "/exec_rest_request.png", 4 );
    }

    public RestMethod getRestMethod()
    {
        return method;
    }

    public RestMethod getOperation()
    {
        return method;
    }

    public RestResource getResource()
    {
        return method.getResource();
    }

    public HttpMethod getMethod()
    {
        return method.getMethod();
    }

    public void setMethod( HttpMethod httpMethod )
    {
        method.setMethod( httpMethod );
    }

    public String getPath()
    {
        return getResource().getFullPath();
    }

    public boolean hasRequestBody()
    {
        HttpMethod httpMethod = getMethod();
        return httpMethod == HttpMethod.POST || httpMethod == HttpMethod.PUT || httpMethod == HttpMethod.PATCH;
    }

    public RestParamsPropertyHolder getParams()
    {
        return params;
    }

    public boolean isPostQueryString()
    {
        return getConfig().getPostQueryString();
    }

    public void setPostQueryString( boolean postQueryString )
    {
        boolean old = isPostQueryString();
        getConfig().setPostQueryString( postQueryString );
        notifyPropertyChanged( "postQueryString", old, postQueryString );
    }

    public void setMediaType( String mediaType )
    {
        String old = getMediaType();
        getConfig().setMediaType( mediaType );
        notifyPropertyChanged( "mediaType", old, mediaType );
    }

    public String getMultiValueDelimiter()
    {
        return getConfig().getMultiValueDelimiter();
    }

    public String getResponseContentAsXml()
    {
        return getResponse() == null ? null : getResponse().getContentAsXml();
    }

    public void updateConfig( RestRequestConfig request )
    {
        setConfig( request );
        params.setConfig( request.getParameters() );
    }

    public RestRepresentation[] getRepresentations()
    {
        return method.getRepresentations();
    }

    public RestRepresentation[] getRepresentations( RestRepresentation.Type type )
    {
        return method.getRepresentations( type );
    }

    public RestRepresentation[] getRepresentations( RestRepresentation.Type type, String mediaType )
    {
        return method.getRepresentations( type, mediaType );
    }

    public HttpAttachmentPart getAttachmentPart( String partName )
    {
        return null;
    }

    public MessagePart.AttachmentPart[] getDefinedAttachmentParts()
    {
        return new MessagePart.AttachmentPart[0];
    }

    public MessagePart[] getRequestParts()
    {
        return new MessagePart[0];
    }

    public MessagePart[] getResponseParts()
    {
        return new MessagePart[0];
    }

    public ModelItem getModelItem()
    {
        return this;
    }

    public JMSHeaderConfig getJMSHeaderConfig()
    {
        return null;
    }

    public JMSPropertiesConfig getJMSPropertiesConfig( boolean createIfNotSet )
    {
        return null;
    }

    public Submit submit( SubmitContext submitContext, boolean async )
    {
        return submitRequest( submitContext, async );
    }

    public String[] getPropertyNames()
    {
        return params.getPropertyNames();
    }

    public void setPropertyValue( String name, String value )
    {
        params.setPropertyValue( name, value );
    }

    public String getPropertyValue( String name )
    {
        return params.getPropertyValue( name );
    }

    public TestProperty getProperty( String name )
    {
        return params.getProperty( name );
    }

    public Map<String, TestProperty> getProperties()
    {
        return params.getProperties();
    }

    public void addTestPropertyListener( TestPropertyListener listener )
    {
        params.addTestPropertyListener( listener );
    }

    public void removeTestPropertyListener( TestPropertyListener listener )
    {
        params.removeTestPropertyListener( listener );
    }

    public boolean hasProperty( String name )
    {
        return params.hasProperty( name );
    }

    public int getPropertyCount()
    {
        return params.getPropertyCount();
    }

    public List<TestProperty> getPropertyList()
    {
        return params.getPropertyList();
    }

    public TestProperty getPropertyAt( int index )
    {
        return params.getPropertyAt( index );
    }

    public String getPropertiesLabel()
    {
        return "Request Params";
    }

    private static class ConfigAdapter extends
            AbstractRequestConfigAdapterImpl<RestRequestConfig, RequestEnvironmentSpecConfig, RequestEnvironmentSpecEntryConfig>
            implements RestRequestConfigAdapter
    {
        ConfigAdapter( RestRequestConfig config )
        {
            super( config );
        }

        @Nullable
        @Override
        protected RequestEnvironmentSpecConfig getEnvironmentSpec()
        {
            return getConfig().getEnvironmentSpec();
        }

        @Nonnull
        @Override
        protected RequestEnvironmentSpecConfig addNewEnvironmentSpec()
        {
            return getConfig().addNewEnvironmentSpec();
        }

        @Override
        protected void removeEnvironmentSpec()
        {
            getConfig().unsetEnvironmentSpec();
        }

        @Nonnull
        @Override
        protected List<RequestEnvironmentSpecEntryConfig> getEntryList()
        {
            return getEnvironmentSpec().getEntryList();
        }

        @Nonnull
        @Override
        protected RequestEnvironmentSpecEntryConfig addNewEntry()
        {
            return getEnvironmentSpec().addNewEntry();
        }

        @Override
        protected void removeEntry( int entryIdx )
        {
            RequestEnvironmentSpecConfig spec = getEnvironmentSpec();
            if( spec != null && entryIdx >= 0 && entryIdx < spec.sizeOfEntryArray() )
                spec.removeEntry( entryIdx );
        }
    }
}
