// Stand-in for the host framework's preferences page that belongs to a group: written from this
// project's callers.
package com.eviware.soapui.actions;

public interface GroupedPreferences extends Prefs
{
    String getGroup();
}
