// Stand-in for the host framework's JsonPath Count assertion: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps.assertions.json;

import java.util.Collection;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.panels.assertions.AssertionListEntry;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.AbstractTestAssertionFactory;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionException;

// The number of values at a JSONPath expression must equal the expected count.
public class JsonPathCountAssertion extends AbstractJsonPathAssertion
{
    public static final String ID = "JsonPath Count";
    public static final String LABEL = "JsonPath Count";

    public JsonPathCountAssertion( TestAssertionConfig config, Assertable assertable )
    {
        super( config, assertable );
    }

    protected String check( Object value, String path, String expected ) throws AssertionException
    {
        int count = value == null ? 0 : value instanceof Collection ? ( ( Collection<?> )value ).size() : 1;
        if( !String.valueOf( count ).equals( expected == null ? null : expected.trim() ) )
            throw failure( "Count for path [" + path + "] is " + count + ", expecting [" + expected + "]" );
        return "JsonPath Count matches for [" + path + "]";
    }

    public static class Factory extends AbstractTestAssertionFactory
    {
        public Factory()
        {
            super( ID, LABEL, JsonPathCountAssertion.class );
        }

        public Class<? extends WsdlMessageAssertion> getAssertionClassType()
        {
            return JsonPathCountAssertion.class;
        }

        public AssertionListEntry getAssertionListEntry()
        {
            return new AssertionListEntry( ID, LABEL, "The number of values at a JSONPath expression must equal the expected count." );
        }
    }
}
