// Stand-in for the host framework's theme query: written from this project's callers.
package com.eviware.soapui.ui.common;

import java.awt.Color;

import javax.swing.UIManager;

public class ThemeUtils
{
    /**
     * True when the panel background of the installed look and feel is light.
     */
    public static boolean isLightTheme()
    {
        Color c = UIManager.getColor( "Panel.background" );
        return c == null || ( c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114 ) / 1000 >= 128;
    }
}
