// Stand-in for the host framework's JsonPath Match assertion: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps.assertions.json;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.panels.assertions.AssertionListEntry;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.AbstractTestAssertionFactory;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionException;

// The value at a JSONPath expression must equal the expected content (* matches anything).
public class JsonPathContentAssertion extends AbstractJsonPathAssertion
{
    public static final String ID = "JsonPath Match";
    public static final String LABEL = "JsonPath Match";

    public JsonPathContentAssertion( TestAssertionConfig config, Assertable assertable )
    {
        super( config, assertable );
    }

    protected String check( Object value, String path, String expected ) throws AssertionException
    {
        String actual = value == null ? null : String.valueOf( value );
        if( value == null )
            throw failure( "No match for JSONPath [" + path + "]" );
        if( !"*".equals( expected ) && !String.valueOf( expected ).equals( actual ) )
            throw failure( "Comparison failed for path [" + path + "], expecting [" + expected + "], actual was [" + actual + "]" );
        return "JsonPath Match matches content for [" + path + "]";
    }

    public static class Factory extends AbstractTestAssertionFactory
    {
        public Factory()
        {
            super( ID, LABEL, JsonPathContentAssertion.class );
        }

        public Class<? extends WsdlMessageAssertion> getAssertionClassType()
        {
            return JsonPathContentAssertion.class;
        }

        public AssertionListEntry getAssertionListEntry()
        {
            return new AssertionListEntry( ID, LABEL, "The value at a JSONPath expression must equal the expected content (* matches anything)." );
        }
    }
}
