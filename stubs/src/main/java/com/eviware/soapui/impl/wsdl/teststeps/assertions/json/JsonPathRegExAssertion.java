// Stand-in for the host framework's JsonPath RegEx Match assertion: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps.assertions.json;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.panels.assertions.AssertionListEntry;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.AbstractTestAssertionFactory;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionException;

// The value at a JSONPath expression must match the expected regular expression.
public class JsonPathRegExAssertion extends AbstractJsonPathAssertion
{
    public static final String ID = "JsonPath RegEx Match";
    public static final String LABEL = "JsonPath RegEx Match";

    public JsonPathRegExAssertion( TestAssertionConfig config, Assertable assertable )
    {
        super( config, assertable );
    }

    protected String check( Object value, String path, String expected ) throws AssertionException
    {
        if( value == null )
            throw failure( "No match for JSONPath [" + path + "]" );
        String actual = String.valueOf( value );
        if( expected == null || !actual.matches( expected ) )
            throw failure( "Value [" + actual + "] at path [" + path + "] does not match [" + expected + "]" );
        return "JsonPath RegEx matches for [" + path + "]";
    }

    public static class Factory extends AbstractTestAssertionFactory
    {
        public Factory()
        {
            super( ID, LABEL, JsonPathRegExAssertion.class );
        }

        public Class<? extends WsdlMessageAssertion> getAssertionClassType()
        {
            return JsonPathRegExAssertion.class;
        }

        public AssertionListEntry getAssertionListEntry()
        {
            return new AssertionListEntry( ID, LABEL, "The value at a JSONPath expression must match the expected regular expression." );
        }
    }
}
