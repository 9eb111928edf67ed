// Stand-in for the host framework's per-user preferences (kept in the Java preferences store):
// written from this project's callers.
package com.eviware.soapui.support.preferences;

import java.util.prefs.Preferences;

public class UserPreferences
{
    private final Preferences prefs = Preferences.userNodeForPackage( UserPreferences.class );

    public boolean getShowProReminderOnStartup( String module )
    {
        return prefs.getBoolean( module + ".showProReminderOnStartup", true );
    }

    public void setShowProReminderOnStartup( String module, boolean show )
    {
        prefs.putBoolean( module + ".showProReminderOnStartup", show );
    }

    public String getTrialVersion( String module )
    {
        return prefs.get( module + ".trialVersion", null );
    }

    public void setTrialVersion( String module, String version )
    {
        prefs.put( module + ".trialVersion", version );
    }

    public String getVersionForProLicense( String module )
    {
        return prefs.get( module + ".proLicenseVersion", null );
    }

    public void setVersionForProLicense( String module, String version )
    {
        prefs.put( module + ".proLicenseVersion", version );
    }
}
