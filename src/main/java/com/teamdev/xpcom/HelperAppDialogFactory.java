/*
 * Each createInstance builds a new HelperAppLauncherDialog and returns it as the requested
 * interface; the outer argument is ignored.
 */
package com.teamdev.xpcom;

import org.mozilla.interfaces.nsIFactory;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

/**
 * Engine factory that makes the Java helper-app (unknown content) dialog.
 */
public class HelperAppDialogFactory implements nsIFactory {
    public nsISupports createInstance(nsISupports outer, String iid) {
        return new HelperAppLauncherDialog().queryInterface(iid);
    }

    /**
     * Locking is not tracked, so the call has no effect.
     */
    public void lockFactory(boolean lock) {
    }

    public nsISupports queryInterface(String iid) {
        return Mozilla.queryInterface(this, iid);
    }
}
