// Stand-in for the host framework's inspector of an XML editor: written from this project's callers.
package com.eviware.soapui.support.editor.xml;

import com.eviware.soapui.support.editor.EditorInspector;

public interface XmlInspector extends EditorInspector<XmlDocument>
{
}
