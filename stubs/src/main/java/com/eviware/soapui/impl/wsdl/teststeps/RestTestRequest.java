// Stand-in for the host framework's request of a REST or HTTP Request test step: written from this project's
// callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.eviware.soapui.config.RestRequestConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertableConfig;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;

// A REST request kept in the config of a test step, with the assertions on its response; without a
// REST method it is sent as a plain HTTP request.
public class RestTestRequest extends RestRequest implements TestRequest
{
    private final WsdlTestStep testStep;
    private final AssertionsSupport assertionsSupport;

    public RestTestRequest( RestMethod method, RestRequestConfig config, WsdlTestStep testStep, boolean forLoadTest )
    {
        super( method, config, forLoadTest );
        this.testStep = testStep;
        assertionsSupport = new AssertionsSupport( this, new AssertableConfig()
        {
            public List<TestAssertionConfig> getAssertionList()
            {
                return getConfig().getAssertionList();
            }

            public TestAssertionConfig addNewAssertion()
            {
                return getConfig().addNewAssertion();
            }

            public TestAssertionConfig insertAssertion( TestAssertionConfig source, int ix )
            {
                TestAssertionConfig c = getConfig().insertNewAssertion( ix );
                c.set( source );
                return c;
            }

            public void removeAssertion( int ix )
            {
                getConfig().removeAssertion( ix );
            }
        } );
    }

    // a plain HTTP request (no REST method) keeps its endpoint itself: there is no service to look it up under
    public String getEndpoint()
    {
        return getOperation() == null ? getConfig().getEndpoint() : super.getEndpoint();
    }

    public void setEndpoint( String endpoint )
    {
        if( getOperation() != null )
        {
            super.setEndpoint( endpoint );
            return;
        }
        String old = getConfig().getEndpoint();
        getConfig().setEndpoint( endpoint );
        notifyPropertyChanged( ENDPOINT_PROPERTY, old, endpoint );
    }

    public WsdlTestStep getTestStep()
    {
        return testStep;
    }

    public ModelItem getParent()
    {
        return testStep;
    }

    public TestAssertion addAssertion( String label )
    {
        return assertionsSupport.addWsdlAssertion( label );
    }

    public void addAssertionsListener( AssertionsListener listener )
    {
        assertionsSupport.addAssertionsListener( listener );
    }

    public void removeAssertionsListener( AssertionsListener listener )
    {
        assertionsSupport.removeAssertionsListener( listener );
    }

    public int getAssertionCount()
    {
        return assertionsSupport.getAssertionCount();
    }

    public TestAssertion getAssertionAt( int c )
    {
        return assertionsSupport.getAssertionAt( c );
    }

    public void removeAssertion( TestAssertion assertion )
    {
        assertionsSupport.removeAssertion( ( WsdlMessageAssertion )assertion );
    }

    public AssertionStatus getAssertionStatus()
    {
        return assertionsSupport.getAssertionStatus();
    }

    public String getAssertableContent()
    {
        return getResponse() == null ? null : getResponse().getContentAsString();
    }

    public String getAssertableContentAsXml()
    {
        // This returns the raw response text unchanged, so JSON or other non-XML content reaches
        // XPath assertions as it is, unlike SoapUI, whose REST response converts such content to
        // XML first.
        return getAssertableContent();
    }

    public String getDefaultAssertableContent()
    {
        return "";
    }

    public TestAssertionRegistry.AssertableType getAssertableType()
    {
        return TestAssertionRegistry.AssertableType.RESPONSE;
    }

    public List<TestAssertion> getAssertionList()
    {
        return new ArrayList<TestAssertion>( assertionsSupport.getAssertionList() );
    }

    public TestAssertion getAssertionByName( String name )
    {
        return assertionsSupport.getAssertionByName( name );
    }

    public Interface getInterface()
    {
        return getOperation() == null ? null : getOperation().getInterface();
    }

    public TestAssertion cloneAssertion( TestAssertion source, String name )
    {
        return assertionsSupport.cloneAssertion( source, name );
    }

    public Map<String, TestAssertion> getAssertions()
    {
        return assertionsSupport.getAssertions();
    }

    public TestAssertion moveAssertion( int ix, int offset )
    {
        return assertionsSupport.moveAssertion( ix, offset );
    }

    public WsdlMessageAssertion importAssertion( WsdlMessageAssertion source, boolean overwrite, boolean createCopy,
                                                 String newName )
    {
        WsdlMessageAssertion existing = assertionsSupport.getAssertionByName( newName );
        if( existing != null )
        {
            if( !overwrite )
                return null;
            assertionsSupport.removeAssertion( existing );
        }
        return ( WsdlMessageAssertion )assertionsSupport.cloneAssertion( source, newName );
    }
}
