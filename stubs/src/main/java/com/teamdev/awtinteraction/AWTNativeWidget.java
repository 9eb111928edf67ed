// Stand-in for the AWT-interaction kit's native widget host: a plain AWT canvas (no native widget).
package com.teamdev.awtinteraction;

import java.awt.Canvas;

public class AWTNativeWidget extends Canvas {
}
