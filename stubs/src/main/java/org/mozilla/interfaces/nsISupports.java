// Stand-in for the browser engine's base XPCOM interface.
package org.mozilla.interfaces;

public interface nsISupports {
    nsISupports queryInterface(String iid);
}
