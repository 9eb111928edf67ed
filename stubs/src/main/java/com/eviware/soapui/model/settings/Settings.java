// Stand-in for the host framework's settings: written from this project's callers.
package com.eviware.soapui.model.settings;

/** Named setting values (strings, booleans, longs), with listeners told of each change. */
public interface Settings
{
    String getString( String id, String defaultValue );

    void setString( String id, String value );

    boolean getBoolean( String id );

    boolean getBoolean( String id, boolean defaultValue );

    void setBoolean( String id, boolean value );

    long getLong( String id, long defaultValue );

    void setLong( String id, long value );

    boolean isSet( String id );

    void clearSetting( String id );

    void addSettingsListener( SettingsListener listener );

    void removeSettingsListener( SettingsListener listener );
}
