// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

/** The caret position shown for an editor. */
public class JEditorStatusBar
{
    /** An editor that tells its caret column. */
    public interface JEditorStatusBarTarget
    {
        int getCaretColumn();
    }
}
