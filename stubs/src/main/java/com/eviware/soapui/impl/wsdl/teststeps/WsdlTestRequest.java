// Stand-in for the host framework's SOAP request of a test request step: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.config.WsdlRequestConfig;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertableConfig;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;

public class WsdlTestRequest extends WsdlRequest implements TestRequest
{
    private final WsdlTestRequestStep testStep;
    private final AssertionsSupport assertionsSupport;

    public WsdlTestRequest( WsdlOperation operation, WsdlRequestConfig config, WsdlTestRequestStep testStep,
                            boolean forLoadTest )
    {
        super( operation, config, forLoadTest );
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

    public WsdlTestRequestStep getTestStep()
    {
        return testStep;
    }

    public WsdlTestCase getTestCase()
    {
        return testStep.getTestCase();
    }

    public ModelItem getParent()
    {
        return testStep;
    }

    public AssertionsSupport getAssertionsSupport()
    {
        return assertionsSupport;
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
        return getAssertableContent();
    }

    public String getDefaultAssertableContent()
    {
        return getOperation().createResponse( true );
    }

    public TestAssertionRegistry.AssertableType getAssertableType()
    {
        return TestAssertionRegistry.AssertableType.BOTH;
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
        return getOperation().getInterface();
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
        // createCopy is ignored in this stub, and the source is always cloned under newName,
        // unlike soapUI, where that flag decides whether the imported assertion is made as a copy.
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
