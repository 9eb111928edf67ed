// Stand-in for the host framework's invalid types security scan: written from this project's callers.
package com.eviware.soapui.security.scan;

import java.util.Arrays;
import java.util.List;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestStep;

// Sends values of other types than the parameter holds: text for numbers, numbers for text, dates, booleans.
public class InvalidTypesSecurityScan extends AbstractMutationSecurityScan
{
    public static final String TYPE = "InvalidTypes";

    public InvalidTypesSecurityScan( TestStep testStep, ModelItem parent )
    {
        super( "Invalid Types", testStep, parent );
    }

    public String getType()
    {
        return TYPE;
    }

    protected List<String> mutations( String originalValue )
    {
        return Arrays.asList( "abc", "1.5e308", "true", "2000-13-45", "<tag/>", "null" );
    }
}
