/*
 * Lets the user pick a plugin jar in a file dialog and installs it with the core plugin manager.
 * It then refreshes the plugins table model and reports success, recommending a restart when a
 * plugin with the same id was installed before. If installation throws, an error is shown and the
 * dialog reopens. The action therefore repeats until the user cancels or an install completes
 * without an exception.
 */
package com.eviware.soapui.actions.plugin;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.plugins.Plugin;
import com.eviware.soapui.plugins.PluginManager;
import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;

class LoadPluginFromFileAction extends AbstractAction {
    private PluginManagerAction.PluginsTableModel pluginsModel;
    private PluginManager pluginManager;

    public LoadPluginFromFileAction(PluginManagerAction.PluginsTableModel pluginsModel) {
        super("Load plugin from file...");
        this.pluginsModel = pluginsModel;
        pluginManager = SoapUIProCore.getInstance().getPluginManager();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The loop runs again only after an exception, so a cancelled dialog or an install that
        // returns normally ends the action.
        boolean showNextWindow = true;

        while (showNextWindow) {
            showNextWindow = false;

            File chosen = UISupport.getFileDialogs().open("ExtensionManager", "Select plugin file", "jar", "Plugin File", null);
            if (chosen != null) {
                try {
                    // Copies the installed list before installing, so the later check compares
                    // against plugins that existed before this install.
                    Collection<Plugin> oldPlugins = new ArrayList<Plugin>(pluginManager.getInstalledPlugins());
                    Plugin plugin = pluginManager.installPlugin(chosen);

                    if (plugin != null) {
                        pluginsModel.refresh();

                        // True when the new plugin's id equals the id of a plugin installed before
                        // this call.
                        boolean needsRestart = containsPlugin(oldPlugins, plugin);

                        UISupport.showInfoMessage("Plugin [" + plugin.getInfo().getId().getName()
                                + "] installed successfully."
                                + (needsRestart ? "\nIt is recommended that you restart SoapUI." : ""));

                        Analytics.trackAction("InstallPlugin",
                                new String[]{"plugin", plugin.getInfo().getId().getName(),
                                        "url", chosen.toURI().toURL().toString()});
                    }
                } catch (Exception e1) {
                    UISupport.showErrorMessage(e1);
                    showNextWindow = true;
                }
            }
        }
    }

    /**
     * Matches by id equality only and returns on the first hit, so an empty collection gives
     * false.
     */
    private static boolean containsPlugin(Collection<Plugin> plugins, Plugin plugin) {
        for (Plugin p : plugins) {
            if (p.getInfo().getId().equals(plugin.getInfo().getId())) {
                return true;
            }
        }
        return false;
    }
}
