/*
 * Lazily creates one shared registry of this subclass type, whose getUIBuilder hands out a new Pro
 * dialog builder per call.
 */
package com.eviware.soapui.security.registry;

import com.eviware.soapui.security.ui.ProSecurityConfigurationDialogBuilder;
import com.eviware.soapui.security.ui.SecurityConfigurationDialogBuilder;

public class ProSecurityCheckRegistry extends SecurityCheckRegistry {

    public synchronized static SecurityCheckRegistry getInstance() {
        // Creates the subclass only when the shared field is still empty; a registry stored there
        // earlier is returned as is.
        if (instance == null)
            instance = new ProSecurityCheckRegistry();

        return instance;

    }

    public SecurityConfigurationDialogBuilder getUIBuilder() {
        return new ProSecurityConfigurationDialogBuilder();
    }

}
