package com.teamdev.xpcom;

import com.teamdev.xpcom.util.XPCOMManager;

import org.mozilla.interfaces.nsIAppShell;

/**
 * Message loop that runs on the engine's application shell.
 */
public abstract class AppshellMessageLoop implements MessageLoop {
    private static final String APP_SHELL_CONTRACT_ID = "@mozilla.org/widget/appshell;1";

    public nsIAppShell getAppShell() {
        return XPCOMManager.getInstance().getService(APP_SHELL_CONTRACT_ID, nsIAppShell.class);
    }
}
