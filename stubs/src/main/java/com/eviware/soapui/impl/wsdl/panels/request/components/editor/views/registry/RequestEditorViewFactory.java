// Stand-in for the host framework's factory of request editor views (older editor package): written from this
// project's callers.
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.registry;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditorView;
import com.eviware.soapui.model.ModelItem;

public interface RequestEditorViewFactory
{
    String getViewId();

    XmlEditorView createRequestEditorView( XmlEditor editor, ModelItem modelItem );
}
