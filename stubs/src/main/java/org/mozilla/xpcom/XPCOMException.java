// Stand-in for the browser engine's XPCOM error.
package org.mozilla.xpcom;

public class XPCOMException extends RuntimeException {
    public XPCOMException(String message) {
        super(message);
    }
}
