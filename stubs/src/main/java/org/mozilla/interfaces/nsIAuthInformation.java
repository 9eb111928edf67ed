// Stand-in for the browser engine's XPCOM interface nsIAuthInformation: only the members this project uses.
package org.mozilla.interfaces;

public interface nsIAuthInformation extends nsISupports {
    long AUTH_PROXY = 2;
    long ONLY_PASSWORD = 8;
    long getFlags();
    String getUsername();
    void setUsername(String username);
    String getPassword();
    void setPassword(String password);
}
