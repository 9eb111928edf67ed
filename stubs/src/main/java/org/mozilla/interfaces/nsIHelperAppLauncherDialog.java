// Stand-in for the browser engine's XPCOM interface nsIHelperAppLauncherDialog: only the members this project uses.
package org.mozilla.interfaces;

public interface nsIHelperAppLauncherDialog extends nsISupports {
    long REASON_CANTHANDLE = 0;
    void show(nsIHelperAppLauncher launcher, nsISupports context, long reason);
    nsILocalFile promptForSaveToFile(nsIHelperAppLauncher launcher, nsISupports context, String defaultFile, String suggestedFileExtension, boolean forcePrompt);
}
