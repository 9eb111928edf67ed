// Stand-in for the browser engine's XPCOM interface nsIPrefBranch: only the members this project uses.
package org.mozilla.interfaces;

public interface nsIPrefBranch extends nsISupports {
    void setBoolPref(String name, int value);
    void setCharPref(String name, String value);
    void setIntPref(String name, int value);
}
