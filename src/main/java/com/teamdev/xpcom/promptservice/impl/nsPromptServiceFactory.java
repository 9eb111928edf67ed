/*
 * Makes one nsPromptService along with the factory, so every createInstance returns that same
 * service queried for the requested interface. The outer argument is ignored, and lockFactory does
 * nothing.
 */
package com.teamdev.xpcom.promptservice.impl;

import org.mozilla.interfaces.nsIFactory;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

/**
 * Engine factory that makes the Java prompt service.
 */
public class nsPromptServiceFactory implements nsIFactory {
    private final nsPromptService service = new nsPromptService();

    public nsISupports createInstance(nsISupports outer, String iid) {
        return service.queryInterface(iid);
    }

    public void lockFactory(boolean lock) {
    }

    public nsISupports queryInterface(String iid) {
        return Mozilla.queryInterface(this, iid);
    }
}
