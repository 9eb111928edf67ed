// Stand-in for the host framework's JDBC driver interface: written from this project's callers.
package com.eviware.soapui.model.testsuite;

public interface TestJdbcDriver
{
    String getName();

    String getConnectionTemplateString();

    void setConnectionTemplateString( String value );

    // Drivers are editable unless an implementation says otherwise.
    default boolean isReadOnly()
    {
        return false;
    }
}
