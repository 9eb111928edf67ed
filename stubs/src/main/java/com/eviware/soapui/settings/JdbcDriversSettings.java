// Stand-in for the host framework's settings: written from this project's callers.
package com.eviware.soapui.settings;

/** Keys of the JDBC drivers settings. */
public interface JdbcDriversSettings
{
    String DRIVERS = JdbcDriversSettings.class.getSimpleName() + "@drivers";
}
