// Stand-in for the host framework's editor view factory: written from this project's callers.
package com.eviware.soapui.support.editor.registry;

public interface EditorViewFactory
{
    String getViewId();
}
