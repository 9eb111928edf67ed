// Stand-in for the host framework's loaded plugin: written from this project's callers.
package com.eviware.soapui.plugins;

public interface Plugin
{
    PluginInfo getInfo();
}
