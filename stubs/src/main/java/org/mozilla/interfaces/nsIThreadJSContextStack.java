// Stand-in for the browser engine's XPCOM interface nsIThreadJSContextStack: only the members this project uses.
package org.mozilla.interfaces;

public interface nsIThreadJSContextStack extends nsISupports {
    long getSafeJSContext();
    void push(long context);
    long pop();
}
