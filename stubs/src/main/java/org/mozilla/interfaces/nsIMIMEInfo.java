// Stand-in for the browser engine's XPCOM interface nsIMIMEInfo: only the members this project uses.
package org.mozilla.interfaces;

public interface nsIMIMEInfo extends nsISupports {
    String getType();
}
