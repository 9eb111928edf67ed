/*
 * Downloads a repository plugin from its URL into a file supplied by the owning action and
 * installs that file through the core plugin manager. On success it refreshes the action's plugins
 * table model, confirms to the user and records an analytics event. Progress labels go to the
 * supplied monitor, and any failure is shown as an error message. The input stream is closed
 * whenever it was opened.
 */
package com.eviware.soapui.actions.plugin;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.plugins.AvailablePlugin;
import com.eviware.soapui.plugins.Plugin;
import com.eviware.soapui.support.Tools;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressMonitor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class LoadPluginFromRepositoryAction$1 implements Worker {
    private AvailablePlugin availablePlugin;
    private LoadPluginFromRepositoryAction action;

    LoadPluginFromRepositoryAction$1(LoadPluginFromRepositoryAction action, AvailablePlugin plugin) {
        this.action = action;
        this.availablePlugin = plugin;
    }

    @Override
    public Object construct(XProgressMonitor monitor) {
        InputStream in = null;
        try {
            // The stream is opened before the target file is created, so an unreachable URL fails
            // before any file exists.
            URL url = availablePlugin.getUrl();
            in = url.openStream();

            File pluginFile = action.createPluginFileFromURL(url);
            // Schedules the downloaded file for deletion when the JVM exits.
            pluginFile.deleteOnExit();

            monitor.setProgress(0, "Downloading...");
            Tools.readAndWrite(in, 0L, new FileOutputStream(pluginFile));

            monitor.setProgress(0, "Installing...");
            Plugin plugin = SoapUIProCore.getInstance().getPluginManager().installPlugin(pluginFile);

            if (plugin != null) {
                action.pluginsModel.refresh();
                UISupport.showInfoMessage("Plugin [" + plugin.getInfo().getId().getName()
                        + "] installed successfully");

                Analytics.trackAction("InstallPlugin",
                        new String[]{"plugin", plugin.getInfo().getId().getName(),
                                "url", url.toString()});
            }
        } catch (Exception e) {
            UISupport.showErrorMessage(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // A close failure is only logged, so it never replaces the outcome already
                    // reported to the user.
                    LoadPluginFromRepositoryAction.log.warn("Couldn't close the input stream on plugin file.", e);
                }
            }
        }

        // The result is always null, because outcomes are reported through dialogs instead.
        return null;
    }

    @Override
    public void finished() {
    }

    @Override
    public boolean onCancel() {
        return false;
    }
}
