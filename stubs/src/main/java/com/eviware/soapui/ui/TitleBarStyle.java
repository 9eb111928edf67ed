// Stand-in for the host framework's window title bar colours: written from this project's callers.
package com.eviware.soapui.ui;

import java.awt.Color;

public class TitleBarStyle
{
    public static Color backgroundColor = new Color( 0x3C, 0x3F, 0x41 );
    public static Color foregroundColor = Color.WHITE;
    public static Color inactiveBackgroundColor = new Color( 0x5A, 0x5D, 0x60 );
    public static Color inactiveForegroundColor = new Color( 0xC8, 0xC8, 0xC8 );
}
