// Stand-in for the host framework's position in an editor document: written from this project's
// callers.
package com.eviware.soapui.support.editor;

public interface EditorLocation<T extends EditorDocument>
{
    int getLine();

    int getColumn();
}
