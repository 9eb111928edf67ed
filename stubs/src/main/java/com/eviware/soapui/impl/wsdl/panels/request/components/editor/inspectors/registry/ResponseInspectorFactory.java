// Stand-in for the host framework's factory of response editor inspectors (older editor package): written from
// this project's callers.
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.registry;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlInspector;
import com.eviware.soapui.model.ModelItem;

public interface ResponseInspectorFactory
{
    String getInspectorId();

    XmlInspector createResponseInspector( XmlEditor editor, ModelItem modelItem );
}
