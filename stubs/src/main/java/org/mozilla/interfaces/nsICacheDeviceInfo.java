// Stand-in for the browser engine's XPCOM interface nsICacheDeviceInfo: only the members this project uses.
package org.mozilla.interfaces;

public interface nsICacheDeviceInfo extends nsISupports {
}
