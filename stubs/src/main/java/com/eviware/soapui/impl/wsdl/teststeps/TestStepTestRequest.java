// Stand-in for the host framework's request view of a non-HTTP request step (JDBC, AMF): written from this
// project's callers, which hand it to the response editors as a TestRequest.
package com.eviware.soapui.impl.wsdl.teststeps;

import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.iface.SubmitListener;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestProperty;

public class TestStepTestRequest implements TestRequest
{
    private final WsdlTestStep step;
    private final Assertable assertable;
    private String encoding;

    public TestStepTestRequest( WsdlTestStep step )
    {
        this.step = step;
        this.assertable = step instanceof Assertable ? ( Assertable )step : null;
    }

    private String value( String name )
    {
        TestProperty p = step.getProperty( name );
        return p == null ? null : p.getValue();
    }

    public WsdlTestStep getTestStep()
    {
        return step;
    }

    public ModelItem getModelItem()
    {
        return step;
    }

    public String getName()
    {
        return step.getName();
    }

    public String getId()
    {
        return step.getId();
    }

    public ImageIcon getIcon()
    {
        return step.getIcon();
    }

    public String getDescription()
    {
        return step.getDescription();
    }

    public Settings getSettings()
    {
        return step.getSettings();
    }

    public List<? extends ModelItem> getChildren()
    {
        return Collections.emptyList();
    }

    public ModelItem getParent()
    {
        return step;
    }

    public void addPropertyChangeListener( String propertyName, PropertyChangeListener listener )
    {
        step.addPropertyChangeListener( propertyName, listener );
    }

    public void addPropertyChangeListener( PropertyChangeListener listener )
    {
        step.addPropertyChangeListener( listener );
    }

    public void removePropertyChangeListener( PropertyChangeListener listener )
    {
        step.removePropertyChangeListener( listener );
    }

    public void removePropertyChangeListener( String propertyName, PropertyChangeListener listener )
    {
        step.removePropertyChangeListener( propertyName, listener );
    }

    // the request side: what the step sends, read from its properties

    public String getRequestContent()
    {
        String query = value( "Query" );
        return query != null ? query : value( "Request" );
    }

    public void setEndpoint( String endpoint )
    {
        TestProperty p = step.getProperty( "Endpoint" );
        if( p != null && !p.isReadOnly() )
            p.setValue( endpoint );
    }

    public String getEndpoint()
    {
        return value( "Endpoint" );
    }

    public String getEncoding()
    {
        return encoding;
    }

    public void setEncoding( String encoding )
    {
        this.encoding = encoding;
    }

    public String getTimeout()
    {
        return value( "Timeout" );
    }

    public Operation getOperation()
    {
        return null;
    }

    public void addSubmitListener( SubmitListener listener )
    {
    }

    public void removeSubmitListener( SubmitListener listener )
    {
    }

    public Submit submit( SubmitContext submitContext, boolean async ) throws SubmitException
    {
        throw new SubmitException( "Run test step [" + step.getName() + "] to send its request" );
    }

    public Attachment[] getAttachments()
    {
        return new Attachment[0];
    }

    public MessagePart[] getRequestParts()
    {
        return new MessagePart[0];
    }

    public MessagePart[] getResponseParts()
    {
        return new MessagePart[0];
    }

    public String getUsername()
    {
        return value( "Username" );
    }

    public String getPassword()
    {
        return value( "Password" );
    }

    public String getAuthType()
    {
        return null;
    }

    // assertions: those of the step, when it holds any

    public TestAssertion addAssertion( String selection )
    {
        return assertable == null ? null : assertable.addAssertion( selection );
    }

    public void addAssertionsListener( AssertionsListener listener )
    {
        if( assertable != null )
            assertable.addAssertionsListener( listener );
    }

    public void removeAssertionsListener( AssertionsListener listener )
    {
        if( assertable != null )
            assertable.removeAssertionsListener( listener );
    }

    public int getAssertionCount()
    {
        return assertable == null ? 0 : assertable.getAssertionCount();
    }

    public TestAssertion getAssertionAt( int c )
    {
        return assertable.getAssertionAt( c );
    }

    public void removeAssertion( TestAssertion assertion )
    {
        if( assertable != null )
            assertable.removeAssertion( assertion );
    }

    public AssertionStatus getAssertionStatus()
    {
        return assertable == null ? AssertionStatus.UNKNOWN : assertable.getAssertionStatus();
    }

    public String getAssertableContent()
    {
        return assertable == null ? value( "Response" ) : assertable.getAssertableContent();
    }

    public String getAssertableContentAsXml()
    {
        return assertable == null ? value( "Response" ) : assertable.getAssertableContentAsXml();
    }

    public String getDefaultAssertableContent()
    {
        return assertable == null ? "" : assertable.getDefaultAssertableContent();
    }

    public TestAssertionRegistry.AssertableType getAssertableType()
    {
        return TestAssertionRegistry.AssertableType.RESPONSE;
    }

    public List<TestAssertion> getAssertionList()
    {
        return assertable == null ? Collections.<TestAssertion>emptyList() : assertable.getAssertionList();
    }

    public TestAssertion getAssertionByName( String name )
    {
        return assertable == null ? null : assertable.getAssertionByName( name );
    }

    public Interface getInterface()
    {
        return null;
    }

    public TestAssertion cloneAssertion( TestAssertion source, String name )
    {
        return assertable == null ? null : assertable.cloneAssertion( source, name );
    }

    public Map<String, TestAssertion> getAssertions()
    {
        return assertable == null ? Collections.<String, TestAssertion>emptyMap() : assertable.getAssertions();
    }

    public TestAssertion moveAssertion( int ix, int offset )
    {
        return assertable == null ? null : assertable.moveAssertion( ix, offset );
    }

    public WsdlMessageAssertion importAssertion( WsdlMessageAssertion source, boolean overwrite, boolean createCopy,
                                                 String newName )
    {
        if( assertable == null )
            return null;
        TestAssertion existing = assertable.getAssertionByName( newName );
        if( existing != null )
        {
            if( !overwrite )
                return null;
            assertable.removeAssertion( existing );
        }
        return ( WsdlMessageAssertion )assertable.cloneAssertion( source, newName );
    }
}
