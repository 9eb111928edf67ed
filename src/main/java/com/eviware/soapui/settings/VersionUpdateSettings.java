/*
 * Holds settings keys, each formed from this interface's simple name plus a suffix; the annotation
 * exposes the version check key as a boolean setting.
 */
package com.eviware.soapui.settings;

public interface VersionUpdateSettings {
    @Setting( name = "Check for new versions", description = "Automatically check for new versions of ReadyAPI", type = Setting.SettingType.BOOLEAN )
    public final static String AUTO_CHECK_VERSION_UPDATE = VersionUpdateSettings.class.getSimpleName() + "@auto-check-version-update";

    public final static String H2_MIGRATION_PERFORMED = VersionUpdateSettings.class.getSimpleName() + "@h2-migration-performed";
}
