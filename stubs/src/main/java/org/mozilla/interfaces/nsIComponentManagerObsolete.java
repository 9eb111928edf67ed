// Stand-in for the browser engine's XPCOM interface nsIComponentManagerObsolete: only the members this project uses.
package org.mozilla.interfaces;

public interface nsIComponentManagerObsolete extends nsISupports {
    nsIFactory findFactory(String classId);
}
