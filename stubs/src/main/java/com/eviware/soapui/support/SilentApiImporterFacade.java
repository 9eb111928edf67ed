// Stand-in for the host framework's support helpers: written from this project's callers.
package com.eviware.soapui.support;

import java.util.Arrays;
import java.util.List;

/** Imports API definitions without asking. */
public class SilentApiImporterFacade
{
    /** The definition formats an API can be imported from. */
    public static List<String> getSupportedFormatNames()
    {
        return Arrays.asList( "WSDL", "WADL", "OpenAPI", "Swagger", "Protocol Buffers" );
    }
}
