// Stand-in for the browser engine's XPCOM interface nsIDOMWindow: only the members this project uses.
package org.mozilla.interfaces;

public interface nsIDOMWindow extends nsISupports {
    nsIDOMWindow getTop();
}
