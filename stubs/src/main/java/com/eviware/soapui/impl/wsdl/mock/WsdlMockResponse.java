// Stand-in for the host framework's SOAP mock response: written from this project's callers.
package com.eviware.soapui.impl.wsdl.mock;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import com.eviware.soapui.config.MockResponseConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.MutableAttachmentContainer;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.support.CompressedStringSupport;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;

public class WsdlMockResponse extends AbstractWsdlModelItem<MockResponseConfig> implements GenericMockResponse,
        MutableAttachmentContainer
{
    public static final String RESPONSE_CONTENT_PROPERTY = WsdlMockResponse.class.getName() + "@responseContent";

    private final WsdlMockOperation mockOperation;
    /**
     * Attachments are kept only in this in-memory list and never written to the response config,
     * so they are lost on save, unlike soapUI's class, which stores them with the mock response in
     * the project.
     */
    private final List<Attachment> attachments = new ArrayList<Attachment>();
    private WsdlMockResult mockResult;

    public WsdlMockResponse( WsdlMockOperation mockOperation, MockResponseConfig config )
    {
        super( config, mockOperation, "/mockResponse.gif" );
        this.mockOperation = mockOperation;
    }

    public WsdlMockOperation getMockOperation()
    {
        return mockOperation;
    }

    public WsdlOperation getOperation()
    {
        return mockOperation.getOperation();
    }

    public ModelItem getModelItem()
    {
        return this;
    }

    public String getResponseContent()
    {
        return getConfig().getResponseContent() == null ? null : CompressedStringSupport.getString( getConfig()
                .getResponseContent() );
    }

    public void setResponseContent( String content )
    {
        String old = getResponseContent();
        if( getConfig().getResponseContent() == null )
            getConfig().addNewResponseContent();
        CompressedStringSupport.setString( getConfig().getResponseContent(), content );
        notifyPropertyChanged( RESPONSE_CONTENT_PROPERTY, old, content );
    }

    public String getScript()
    {
        return getConfig().getScript();
    }

    public void setScript( String script )
    {
        String old = getScript();
        getConfig().setScript( script );
        notifyPropertyChanged( "script", old, script );
    }

    // runs the response script (if any) in the request's context, then expands the response content there
    public String getExpandedResponseContent( WsdlMockRequest request )
    {
        WsdlMockRunContext context = request.getRequestContext();
        context.setProperty( "mockRequest", request );
        try
        {
            SoapUIScriptEngineRegistry.run( this, getScript(), "context", request.getContext(), "requestContext", context,
                    "mockRequest", request, "mockResponse", this );
        }
        catch( Throwable e )
        {
            Logger.getLogger( WsdlMockResponse.class ).error( "Response script of [" + getName() + "] failed: " + e );
        }
        return PropertyExpander.expandProperties( context, getResponseContent() );
    }

    // a SOAP mock response is not fed from a data source
    public String getDataSourceName()
    {
        return null;
    }

    public WsdlMockResult getMockResult()
    {
        return mockResult;
    }

    public void setMockResult( WsdlMockResult mockResult )
    {
        WsdlMockResult old = this.mockResult;
        this.mockResult = mockResult;
        notifyPropertyChanged( "mockResult", old, mockResult );
    }

    public MessagePart[] getRequestParts()
    {
        return getOperation() == null ? new MessagePart[0] : getOperation().getDefaultRequestParts();
    }

    public MessagePart[] getResponseParts()
    {
        return getOperation() == null ? new MessagePart[0] : getOperation().getDefaultResponseParts();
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

    public Attachment attachFile( File file, boolean cache ) throws IOException
    {
        // The cache flag is ignored in this stub and the attachment only refers to the file,
        // whereas soapUI's class copies the file's content into the project when cache is true.
        Attachment a = new WsdlRequest.FileAttachment( file );
        attachments.add( a );
        notifyPropertyChanged( "attachments", null, a );
        return a;
    }

    public void removeAttachment( Attachment attachment )
    {
        if( attachments.remove( attachment ) )
            notifyPropertyChanged( "attachments", attachment, null );
    }

    public Attachment[] getAttachments()
    {
        return attachments.toArray( new Attachment[attachments.size()] );
    }

    public Attachment[] getAttachmentsForPart( String partName )
    {
        List<Attachment> result = new ArrayList<Attachment>();
        for( Attachment a : attachments )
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

    // the request and response of the last result are readable as properties

    public String[] getPropertyNames()
    {
        return new String[] { "Request", "Response" };
    }

    public void setPropertyValue( String name, String value )
    {
        if( "Response".equals( name ) )
            setResponseContent( value );
    }

    public String getPropertyValue( String name )
    {
        if( "Response".equals( name ) )
            return getResponseContent();
        if( "Request".equals( name ) )
            return mockResult == null ? null : mockResult.getMockRequest().getRequestContent();
        return null;
    }

    public TestProperty getProperty( String name )
    {
        if( !hasProperty( name ) )
            return null;
        final String n = name;
        return new TestProperty()
        {
            public String getName()
            {
                return n;
            }

            public String getDescription()
            {
                return null;
            }

            public String getValue()
            {
                return getPropertyValue( n );
            }

            public String getDefaultValue()
            {
                return null;
            }

            public void setValue( String value )
            {
                setPropertyValue( n, value );
            }

            public boolean isReadOnly()
            {
                return "Request".equals( n );
            }

            public javax.xml.namespace.QName getType()
            {
                return org.apache.xmlbeans.XmlString.type.getName();
            }

            public ModelItem getModelItem()
            {
                return WsdlMockResponse.this;
            }

            public boolean isRequestPart()
            {
                return false;
            }

            public org.apache.xmlbeans.SchemaType getSchemaType()
            {
                return org.apache.xmlbeans.XmlString.type;
            }
        };
    }

    public Map<String, TestProperty> getProperties()
    {
        Map<String, TestProperty> result = new java.util.LinkedHashMap<String, TestProperty>();
        for( String n : getPropertyNames() )
            result.put( n, getProperty( n ) );
        return result;
    }

    public void addTestPropertyListener( TestPropertyListener listener )
    {
    }

    public void removeTestPropertyListener( TestPropertyListener listener )
    {
    }

    public boolean hasProperty( String name )
    {
        return "Request".equals( name ) || "Response".equals( name );
    }

    public int getPropertyCount()
    {
        return 2;
    }

    public List<TestProperty> getPropertyList()
    {
        return new ArrayList<TestProperty>( getProperties().values() );
    }

    public TestProperty getPropertyAt( int index )
    {
        return getProperty( getPropertyNames()[index] );
    }

    public String getPropertiesLabel()
    {
        return "Mock Response Properties";
    }
}
