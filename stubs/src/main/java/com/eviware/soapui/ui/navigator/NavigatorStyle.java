// Stand-in for the host framework's navigator tree colours: written from this project's callers.
package com.eviware.soapui.ui.navigator;

import java.awt.Color;

public class NavigatorStyle
{
    public static final Color TRANSPARENT_COLOR = new Color( 0, 0, 0, 0 );

    public static class TreeNodeStyle
    {
        public static final Color FOREGROUND_COLOR = new Color( 0x33, 0x33, 0x33 );
        public static final Color HOVER_FOREGROUND_COLOR = FOREGROUND_COLOR;
        public static final Color HOVER_BACKGROUND_COLOR = new Color( 0xE8, 0xF0, 0xF8 );
        public static final Color SELECTED_FOREGROUND_COLOR = Color.WHITE;
        public static final Color SELECTED_BACKGROUND_COLOR = new Color( 0x1E, 0x6F, 0xC8 );
        public static final Color INACTIVE_SELECTED_FOREGROUND_COLOR = FOREGROUND_COLOR;
        public static final Color INACTIVE_SELECTED_BACKGROUND_COLOR = new Color( 0xD0, 0xD8, 0xE0 );
    }
}
