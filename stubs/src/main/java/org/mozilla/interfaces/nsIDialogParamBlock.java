// Stand-in for the browser engine's XPCOM interface nsIDialogParamBlock: only the members this project calls.
package org.mozilla.interfaces;

public interface nsIDialogParamBlock extends nsISupports {
}
