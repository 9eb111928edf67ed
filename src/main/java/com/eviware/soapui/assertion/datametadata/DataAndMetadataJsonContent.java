/*
 * Parses JSON messages and looks up paths with the JsonPath library's default configuration.
 * select reports found together with the value read, and reports a path that is not present as not
 * found.
 */
package com.eviware.soapui.assertion.datametadata;

import com.eviware.soapui.config.DataAndMetadataAssertionConfig;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.PathNotFoundException;

// Elements of a JSON message, by JSON path.
public class DataAndMetadataJsonContent extends DataAndMetadataContent
{
    public DataAndMetadataJsonContent( DataAndMetadataAssertionConfig config, Assertable assertable,
            boolean hasConfiguration, TestAssertion assertion )
    {
        super( config, assertable, hasConfiguration, assertion );
    }

    protected Object parse( String message )
    {
        // Invalid JSON surfaces as an exception from the provider; compare turns it into a failure
        // line, and removeMissing then keeps all elements.
        return Configuration.defaultConfiguration().jsonProvider().parse( message );
    }

    protected Object[] select( Object parsedMessage, String path )
    {
        try
        {
            return new Object[] { true, JsonPath.read( parsedMessage, path ) };
        }
        catch( PathNotFoundException e )
        {
            // Only a missing path maps to not found; other exceptions from read reach the caller.
            return new Object[] { false, null };
        }
    }

    public boolean isFormatMatch( String message )
    {
        String trimmed = message.trim();
        // Tests only the first non-blank character, without parsing.
        return trimmed.startsWith( "{" ) || trimmed.startsWith( "[" );
    }

    public String getSupportedContentFormat()
    {
        return "JSON";
    }
}
