// Stand-in for the host framework's settings: written from this project's callers.
package com.eviware.soapui.settings;

/** Keys of the debugger's context filter settings. */
public interface DebugContextFilterSettings
{
    @Setting( name = "Context Filter", description = "Context properties to show while debugging (one name per line)",
            type = Setting.SettingType.STRING )
    String DEBUG_CONTEXT_FILTER = DebugContextFilterSettings.class.getSimpleName() + "@debug-context-filter";
}
