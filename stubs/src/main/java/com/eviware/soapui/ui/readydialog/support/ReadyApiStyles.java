// Stand-in for the host framework's dialog colours: written from this project's callers.
package com.eviware.soapui.ui.readydialog.support;

import java.awt.Color;

public class ReadyApiStyles
{
    public static class Colors
    {
        public static final Color ENABLED_BUTTON = new Color( 0x3D, 0x3D, 0x3D );
        public static final Color EDITOR_RUN_BUTTON_HIGHLIGHTED_COLOR = new Color( 0x2E, 0x8B, 0x57 );
    }
}
