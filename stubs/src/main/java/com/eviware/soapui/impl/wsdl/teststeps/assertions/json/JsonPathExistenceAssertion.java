// Stand-in for the host framework's JsonPath Existence Match assertion: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps.assertions.json;

import java.util.Collection;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.panels.assertions.AssertionListEntry;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.AbstractTestAssertionFactory;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionException;

// Whether a JSONPath expression matches anything must equal the expected true or false.
public class JsonPathExistenceAssertion extends AbstractJsonPathAssertion
{
    public static final String ID = "JsonPath Existence Match";
    public static final String LABEL = "JsonPath Existence Match";

    public JsonPathExistenceAssertion( TestAssertionConfig config, Assertable assertable )
    {
        super( config, assertable );
    }

    protected String check( Object value, String path, String expected ) throws AssertionException
    {
        boolean exists = value != null && !( value instanceof Collection && ( ( Collection<?> )value ).isEmpty() );
        boolean expectExists = expected == null || expected.trim().length() == 0 || Boolean.parseBoolean( expected.trim() );
        if( exists != expectExists )
            throw failure( "Path [" + path + "] " + ( exists ? "exists" : "does not exist" ) + ", expecting " + ( expectExists ? "existence" : "absence" ) );
        return "JsonPath Existence matches for [" + path + "]";
    }

    public static class Factory extends AbstractTestAssertionFactory
    {
        public Factory()
        {
            super( ID, LABEL, JsonPathExistenceAssertion.class );
        }

        public Class<? extends WsdlMessageAssertion> getAssertionClassType()
        {
            return JsonPathExistenceAssertion.class;
        }

        public AssertionListEntry getAssertionListEntry()
        {
            return new AssertionListEntry( ID, LABEL, "Whether a JSONPath expression matches anything must equal the expected true or false." );
        }
    }
}
