// Stand-in for the host framework's per-user preferences (kept in the Java preferences store):
// written from this project's callers.
package com.eviware.soapui.support.preferences;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class UserPreferences
{
    private final Preferences prefs = Preferences.userNodeForPackage( UserPreferences.class );

    public boolean getShowProReminderOnStartup( String module )
    {
        return prefs.getBoolean( module + ".showProReminderOnStartup", true );
    }

    public void setShowProReminderOnStartup( String module, boolean show ) throws BackingStoreException
    {
        prefs.putBoolean( module + ".showProReminderOnStartup", show );
        prefs.flush();
    }

    public String getTrialVersion( String module )
    {
        return prefs.get( module + ".trialVersion", null );
    }

    public void setTrialVersion( String module, String version ) throws BackingStoreException
    {
        prefs.put( module + ".trialVersion", version );
        prefs.flush();
    }

    public String getVersionForProLicense( String module )
    {
        return prefs.get( module + ".proLicenseVersion", null );
    }

    public void setVersionForProLicense( String module, String version ) throws BackingStoreException
    {
        prefs.put( module + ".proLicenseVersion", version );
        prefs.flush();
    }
}
