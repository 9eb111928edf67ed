// Stand-in for the syntax text area's default settings.
package org.syntax.jedit;

import java.awt.Color;
import java.awt.Font;

public class TextAreaDefaults {
    public Font font = new Font(Font.MONOSPACED, Font.PLAIN, 12);
    public Color selectionColor = new Color(0xccccff);
    public Color lineHighlightColor = new Color(0xe0e0e0);
    public boolean lineHighlight = true;

    /**
     * New each call; jEdit returns one shared instance.
     */
    public static TextAreaDefaults getDefaults() {
        return new TextAreaDefaults();
    }
}
