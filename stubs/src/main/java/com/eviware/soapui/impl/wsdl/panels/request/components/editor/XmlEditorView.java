// Stand-in for the host framework's view of an XML editor (older editor package): written from this project's
// callers.
package com.eviware.soapui.impl.wsdl.panels.request.components.editor;

import com.eviware.soapui.support.editor.xml.XmlDocument;

public interface XmlEditorView extends com.eviware.soapui.support.editor.xml.XmlEditorView<XmlDocument>
{
}
