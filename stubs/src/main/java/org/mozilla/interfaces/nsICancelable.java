// Stand-in for the browser engine's XPCOM interface nsICancelable: only the members this project calls.
package org.mozilla.interfaces;

public interface nsICancelable extends nsISupports {
}
