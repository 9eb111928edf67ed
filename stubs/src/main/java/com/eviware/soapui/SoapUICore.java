// Stand-in for the host framework's application core contract: written from this project's callers.
package com.eviware.soapui;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.plugins.PluginManager;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.eviware.soapui.support.factory.SoapUIFactoryRegistry;
import com.eviware.soapui.support.listener.SoapUIListenerRegistry;

/**
 * Supplies settings, settings saving, registries, plugins, extension class loader and startup
 * hook.
 */
public interface SoapUICore
{
    Settings getSettings();

    String saveSettings() throws Exception;

    ClassLoader getExtensionClassLoader();

    SoapUIActionRegistry getActionRegistry();

    SoapUIListenerRegistry getListenerRegistry();

    SoapUIFactoryRegistry getFactoryRegistry();

    PluginManager getPluginManager();

    void afterStartup( Workspace workspace );
}
