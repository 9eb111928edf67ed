// Stand-in for the host framework's listener for location changes in an editor view: written from
// this project's callers.
package com.eviware.soapui.support.editor;

public interface EditorLocationListener<T extends EditorDocument>
{
    void locationChanged( EditorLocation<T> location );
}
