// Stand-in for the browser engine's XPCOM interface nsIAuthPromptCallback: only the members this project calls.
package org.mozilla.interfaces;

public interface nsIAuthPromptCallback extends nsISupports {
}
