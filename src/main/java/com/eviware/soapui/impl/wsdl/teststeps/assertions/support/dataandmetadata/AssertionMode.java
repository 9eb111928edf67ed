/*
 * Lists the two things a data-and-metadata assertion can compare, each with the string stored in
 * config; get maps a stored config value back to its mode.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata;

/**
 * What a data-and-metadata assertion compares: the received data or the received metadata.
 */
public enum AssertionMode
{
    RECEIVED_DATA( "RECEIVED_DATA" ), RECEIVED_METADATA( "RECEIVED_METADATA" );

    private final String configType;

    AssertionMode( String configType )
    {
        this.configType = configType;
    }

    public String getConfigType()
    {
        return configType;
    }

    public static AssertionMode get( Object configMode, AssertionMode defaultMode )
    {
        // Matches on configMode.toString(): "RECEIVED_METADATA" gives RECEIVED_METADATA, while
        // null or an unknown value falls through to defaultMode.
        for( AssertionMode m : values() )
            if( configMode != null && m.configType.equals( configMode.toString() ) )
                return m;
        return defaultMode;
    }
}
