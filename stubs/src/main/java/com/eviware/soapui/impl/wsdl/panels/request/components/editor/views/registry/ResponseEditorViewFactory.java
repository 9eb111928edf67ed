// Stand-in for the host framework's factory of response editor views (older editor package): written from this
// project's callers.
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.registry;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditorView;
import com.eviware.soapui.model.ModelItem;

public interface ResponseEditorViewFactory
{
    String getViewId();

    XmlEditorView createResponseEditorView( XmlEditor editor, ModelItem modelItem );
}
