// Stand-in for the host framework's support helpers: written from this project's callers.
package com.eviware.soapui.support;

import com.eviware.soapui.model.settings.Settings;

/** The text an editor shows and edits. */
public interface EditorModel
{
    String getEditorText();

    void setEditorText( String text );

    Settings getSettings();
}
