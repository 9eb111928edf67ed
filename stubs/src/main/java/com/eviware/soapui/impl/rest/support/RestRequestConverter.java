// Stand-in for the host framework's converter of old REST request configs: written from this project's callers.
package com.eviware.soapui.impl.rest.support;

public class RestRequestConverter
{
    /**
     * A REST request of an old project file could not be converted to the current form.
     */
    public static class RestConversionException extends RuntimeException
    {
        public RestConversionException( String message )
        {
            super( message );
        }
    }
}
