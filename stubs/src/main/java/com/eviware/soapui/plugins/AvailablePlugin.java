// Stand-in for the host framework's plugin offered by a repository: written from this project's
// callers.
package com.eviware.soapui.plugins;

import java.net.URL;

public class AvailablePlugin
{
    private final PluginInfo info;
    private final URL url;

    public AvailablePlugin( PluginInfo info, URL url )
    {
        this.info = info;
        this.url = url;
    }

    public PluginInfo getInfo()
    {
        return info;
    }

    public URL getUrl()
    {
        return url;
    }
}
