// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

import java.awt.Component;

/** An embedded browser. */
public interface WebViewBasedBrowserComponent
{
    Component getComponent();

    void close( boolean cascade );
}
