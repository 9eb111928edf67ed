// Stand-in for the host framework's status bar message event: written from this project's callers.
package com.eviware.soapui.impl;

import javax.swing.Icon;

/**
 * Posted on the event bus to show a message (with an optional icon) in the status bar.
 */
public class StatusBarMessage
{
    private final Icon icon;
    private final String message;

    public StatusBarMessage( Icon icon, String message )
    {
        this.icon = icon;
        this.message = message;
    }

    public Icon getIcon()
    {
        return icon;
    }

    public String getMessage()
    {
        return message;
    }
}
