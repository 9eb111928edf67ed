// Stand-in for the host framework's boundary security scan: written from this project's callers.
package com.eviware.soapui.security.scan;

import java.util.Arrays;
import java.util.List;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestStep;

// Sends values at and beyond the usual limits of numbers and strings.
public class BoundarySecurityScan extends AbstractMutationSecurityScan
{
    public static final String TYPE = "BoundaryScan";

    public BoundarySecurityScan( TestStep testStep, ModelItem parent )
    {
        super( "Boundary Scan", testStep, parent );
    }

    public String getType()
    {
        return TYPE;
    }

    protected List<String> mutations( String originalValue )
    {
        String longValue = "x".repeat( 4097 );
        return Arrays.asList( "", "-1", "0", String.valueOf( Integer.MAX_VALUE ), String.valueOf( Long.MIN_VALUE ),
                "9999999999999999999999", longValue );
    }
}
