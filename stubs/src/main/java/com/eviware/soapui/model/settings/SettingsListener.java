// Stand-in for the host framework's settings: written from this project's callers.
package com.eviware.soapui.model.settings;

public interface SettingsListener
{
    void settingChanged( String name, String newValue, String oldValue );

    void settingsReloaded();
}
