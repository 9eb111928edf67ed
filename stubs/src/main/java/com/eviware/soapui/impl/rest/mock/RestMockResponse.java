// Stand-in for the host framework's response of a REST mock action: written from this project's callers.
package com.eviware.soapui.impl.rest.mock;

import java.util.List;
import java.util.Map;

import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.config.StringToStringMapConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.support.CompressedStringSupport;
import com.eviware.soapui.impl.wsdl.support.MapTestPropertyHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.support.types.StringToStringsMap;

public class RestMockResponse extends AbstractWsdlModelItem<RESTMockResponseConfig> implements GenericMockResponse
{
    public static final String RESPONSE_CONTENT_PROPERTY = RestMockResponse.class.getName() + "@responseContent";

    private final RestMockAction mockAction;
    private final MapTestPropertyHolder properties = new MapTestPropertyHolder( this );
    private RestMockResult mockResult;

    public RestMockResponse( RestMockAction mockAction, RESTMockResponseConfig config )
    {
        super( config, mockAction, "/rest_virt_response.png" );
        this.mockAction = mockAction;
    }

    public RestMockAction getMockOperation()
    {
        return mockAction;
    }

    public String getResponseContent()
    {
        return getConfig().getResponseContent() == null ? null
                : CompressedStringSupport.getString( getConfig().getResponseContent() );
    }

    public void setResponseContent( String responseContent )
    {
        String old = getResponseContent();
        if( getConfig().getResponseContent() == null )
            getConfig().addNewResponseContent();
        CompressedStringSupport.setString( getConfig().getResponseContent(), responseContent );
        notifyPropertyChanged( RESPONSE_CONTENT_PROPERTY, old, responseContent );
    }

    public String getContentType()
    {
        return getConfig().getMediaType();
    }

    public void setContentType( String contentType )
    {
        String old = getContentType();
        getConfig().setMediaType( contentType );
        notifyPropertyChanged( "mediaType", old, contentType );
    }

    public int getResponseHttpStatus()
    {
        try
        {
            return Integer.parseInt( getConfig().getHttpResponseStatus() );
        }
        catch( NumberFormatException e )
        {
            return 200;
        }
    }

    public void setResponseHttpStatus( int status )
    {
        int old = getResponseHttpStatus();
        getConfig().setHttpResponseStatus( String.valueOf( status ) );
        notifyPropertyChanged( "httpResponseStatus", old, status );
    }

    public StringToStringsMap getResponseHeaders()
    {
        StringToStringsMap headers = new StringToStringsMap();
        if( getConfig().getHeader() != null )
            for( StringToStringMapConfig.Entry entry : getConfig().getHeader().getEntryList() )
                headers.add( entry.getKey(), entry.getValue() );
        return headers;
    }

    public void setResponseHeaders( Map<String, List<String>> headers )
    {
        StringToStringMapConfig config = StringToStringMapConfig.Factory.newInstance();
        for( Map.Entry<String, List<String>> entry : headers.entrySet() )
        {
            for( String value : entry.getValue() )
            {
                StringToStringMapConfig.Entry header = config.addNewEntry();
                header.setKey( entry.getKey() );
                header.setValue( value );
            }
        }
        getConfig().setHeader( config );
        notifyPropertyChanged( "headers", null, headers );
    }

    /**
     * The path of the field whose date is replaced by the current date when the response is sent.
     */
    public void setMagicDateField( String path )
    {
        getConfig().setMagicDateField( path );
    }

    public String getMagicDateField()
    {
        return getConfig().getMagicDateField();
    }

    public MockResult getMockResult()
    {
        return mockResult;
    }

    public void setMockResult( RestMockResult mockResult )
    {
        this.mockResult = mockResult;
    }

    public String getDataSourceName()
    {
        return null;
    }

    public String[] getPropertyNames()
    {
        return properties.getPropertyNames();
    }

    public void setPropertyValue( String name, String value )
    {
        properties.setPropertyValue( name, value );
    }

    public String getPropertyValue( String name )
    {
        return properties.getPropertyValue( name );
    }

    public TestProperty getProperty( String name )
    {
        return properties.getProperty( name );
    }

    public Map<String, TestProperty> getProperties()
    {
        return properties.getProperties();
    }

    public void addTestPropertyListener( TestPropertyListener listener )
    {
        properties.addTestPropertyListener( listener );
    }

    public void removeTestPropertyListener( TestPropertyListener listener )
    {
        properties.removeTestPropertyListener( listener );
    }

    public boolean hasProperty( String name )
    {
        return properties.hasProperty( name );
    }

    public ModelItem getModelItem()
    {
        return this;
    }

    public int getPropertyCount()
    {
        return properties.getPropertyCount();
    }

    public List<TestProperty> getPropertyList()
    {
        return properties.getPropertyList();
    }

    public TestProperty getPropertyAt( int index )
    {
        return properties.getPropertyAt( index );
    }

    public String getPropertiesLabel()
    {
        return "Response Properties";
    }
}
