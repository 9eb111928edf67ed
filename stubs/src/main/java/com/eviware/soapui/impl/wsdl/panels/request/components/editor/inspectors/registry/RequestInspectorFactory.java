// Stand-in for the host framework's factory of request editor inspectors (older editor package): written from
// this project's callers.
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.registry;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlInspector;
import com.eviware.soapui.model.ModelItem;

public interface RequestInspectorFactory
{
    String getInspectorId();

    XmlInspector createRequestInspector( XmlEditor editor, ModelItem modelItem );
}
