// Stand-in for the host framework's base of assertion factories: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps.assertions;

import java.lang.reflect.Constructor;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.panels.assertions.AssertionListEntry;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.RequestAssertion;
import com.eviware.soapui.model.testsuite.ResponseAssertion;
import com.eviware.soapui.model.testsuite.TestAssertion;

/**
 * Holds an assertion's id, label and class; canAssert matches the assertable's request or response
 * type against the class's interfaces, and buildAssertion calls the class's (config, assertable)
 * constructor by reflection, wrapping any failure in a RuntimeException.
 */
public abstract class AbstractTestAssertionFactory
{
    private final String id;
    private final String label;
    private final Class<? extends TestAssertion> assertionClass;

    public AbstractTestAssertionFactory( String id, String label, Class<? extends TestAssertion> assertionClass )
    {
        this.id = id;
        this.label = label;
        this.assertionClass = assertionClass;
    }

    public String getAssertionId()
    {
        return id;
    }

    public String getAssertionLabel()
    {
        return label;
    }

    public String getCategory()
    {
        return "";
    }

    public abstract Class<? extends WsdlMessageAssertion> getAssertionClassType();

    public AssertionListEntry getAssertionListEntry()
    {
        return new AssertionListEntry( id, label, label );
    }

    public boolean canAssert( Assertable assertable )
    {
        TestAssertionRegistry.AssertableType type = assertable.getAssertableType();
        if( type == TestAssertionRegistry.AssertableType.BOTH )
            return true;
        if( type == TestAssertionRegistry.AssertableType.REQUEST )
            return RequestAssertion.class.isAssignableFrom( assertionClass );
        return ResponseAssertion.class.isAssignableFrom( assertionClass );
    }

    public boolean canAssert( TestPropertyHolder modelItem, String property )
    {
        return true;
    }

    public TestAssertion buildAssertion( TestAssertionConfig config, Assertable assertable )
    {
        try
        {
            Constructor<? extends TestAssertion> ctor = assertionClass.getConstructor( TestAssertionConfig.class,
                    Assertable.class );
            return ctor.newInstance( config, assertable );
        }
        catch( Exception e )
        {
            throw new RuntimeException( "Failed to build assertion [" + id + "]", e );
        }
    }
}
