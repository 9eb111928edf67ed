// Stand-in for the host framework's inspector of an XML editor (older editor package): written from this
// project's callers.
package com.eviware.soapui.impl.wsdl.panels.request.components.editor;

public interface XmlInspector extends com.eviware.soapui.support.editor.xml.XmlInspector
{
}
