// Stand-in for the host framework's view of an XML editor: written from this project's callers.
package com.eviware.soapui.support.editor.xml;

import com.eviware.soapui.support.editor.EditorView;

public interface XmlEditorView<T extends XmlDocument> extends EditorView<T>
{
    boolean saveDocument( boolean validate );
}
