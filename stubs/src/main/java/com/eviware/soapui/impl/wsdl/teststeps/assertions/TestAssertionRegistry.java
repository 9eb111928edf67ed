// Stand-in for the host framework's registry of assertion factories: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps.assertions;

import java.util.LinkedHashMap;
import java.util.Map;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.json.JsonPathContentAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.json.JsonPathCountAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.json.JsonPathExistenceAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.json.JsonPathRegExAssertion;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;

/**
 * Keeps assertion factories by id in insertion order in one lazily made shared instance; lookups
 * by type or label go through that map, and buildAssertion gives null when no factory matches or
 * the result is not a WsdlMessageAssertion.
 */
public class TestAssertionRegistry
{
    public enum AssertableType
    {
        REQUEST, RESPONSE, BOTH
    }

    private static TestAssertionRegistry instance;
    private final Map<String, AbstractTestAssertionFactory> factories = new LinkedHashMap<String, AbstractTestAssertionFactory>();

    // the built-in assertions
    protected TestAssertionRegistry()
    {
        // Only the four JSON path factories are registered here, whereas SoapUI's registry also
        // registers its other built-in assertions.
        addAssertion( new JsonPathContentAssertion.Factory() );
        addAssertion( new JsonPathCountAssertion.Factory() );
        addAssertion( new JsonPathExistenceAssertion.Factory() );
        addAssertion( new JsonPathRegExAssertion.Factory() );
    }

    public static synchronized TestAssertionRegistry getInstance()
    {
        if( instance == null )
            instance = new TestAssertionRegistry();
        return instance;
    }

    public void addAssertion( AbstractTestAssertionFactory factory )
    {
        factories.put( factory.getAssertionId(), factory );
    }

    public void removeAssertion( String id )
    {
        factories.remove( id );
    }

    public AbstractTestAssertionFactory getFactory( String type )
    {
        return factories.get( type );
    }

    public AbstractTestAssertionFactory[] getFactories()
    {
        return factories.values().toArray( new AbstractTestAssertionFactory[factories.size()] );
    }

    public WsdlMessageAssertion buildAssertion( TestAssertionConfig config, Assertable assertable )
    {
        AbstractTestAssertionFactory factory = factories.get( config.getType() );
        TestAssertion a = factory == null ? null : factory.buildAssertion( config, assertable );
        return a instanceof WsdlMessageAssertion ? ( WsdlMessageAssertion )a : null;
    }

    public boolean canBuildAssertion( TestAssertionConfig config )
    {
        return factories.containsKey( config.getType() );
    }

    public boolean canAssert( String type, Assertable assertable )
    {
        AbstractTestAssertionFactory factory = factories.get( type );
        return factory != null && factory.canAssert( assertable );
    }

    public boolean canAssert( String type, TestPropertyHolder modelItem, String property )
    {
        AbstractTestAssertionFactory factory = factories.get( type );
        return factory != null && factory.canAssert( modelItem, property );
    }

    public String getAssertionTypeForName( String name )
    {
        for( AbstractTestAssertionFactory f : factories.values() )
            if( f.getAssertionLabel().equals( name ) )
                return f.getAssertionId();
        return null;
    }

    public String getAssertionNameForType( String type )
    {
        AbstractTestAssertionFactory factory = factories.get( type );
        return factory == null ? null : factory.getAssertionLabel();
    }

    public String[] getAvailableAssertionNames( Assertable assertable )
    {
        return factories.values().stream().filter( f -> f.canAssert( assertable ) ).map( f -> f.getAssertionLabel() )
                .toArray( String[]::new );
    }
}
