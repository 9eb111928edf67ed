// Stand-in for the browser engine's XPCOM component factory interface.
package org.mozilla.interfaces;

public interface nsIFactory extends nsISupports {
    nsISupports createInstance(nsISupports outer, String iid);

    void lockFactory(boolean lock);
}
