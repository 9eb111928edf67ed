/*
 * Contract for a named string value that belongs to an environment and can be released.
 */
package com.eviware.soapui.model.environment;

public interface Property
{
    String getName();

    void setName( String name );

    String getValue();

    void setValue( String value );

    Environment getEnvironment();

    void setEnvironment( Environment environment );

    void release();
}
