// Stand-in for the host framework's settings: written from this project's callers.
package com.eviware.soapui.settings;

/** Keys of the per-project settings. */
public interface ProjectSettings
{
    String PROJECT_ROOT = ProjectSettings.class.getSimpleName() + "@projectRoot";
    String SHADOW_PASSWORD = ProjectSettings.class.getSimpleName() + "@shadowPassword";
    String HERMES_CONFIG = ProjectSettings.class.getSimpleName() + "@hermesConfig";
}
