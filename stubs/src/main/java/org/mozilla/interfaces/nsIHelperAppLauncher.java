// Stand-in for the browser engine's XPCOM interface nsIHelperAppLauncher: only the members this project uses.
package org.mozilla.interfaces;

public interface nsIHelperAppLauncher extends nsISupports {
    nsIURI getSource();
    nsIMIMEInfo getMIMEInfo();
    String getSuggestedFileName();
    void saveToDisk(nsILocalFile file, boolean rememberThisPreference);
}
