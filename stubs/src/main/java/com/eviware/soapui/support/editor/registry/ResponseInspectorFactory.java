// Stand-in for the host framework's factory of response inspectors: written from this project's
// callers.
package com.eviware.soapui.support.editor.registry;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorInspector;

public interface ResponseInspectorFactory extends InspectorFactory
{
    EditorInspector<?> createResponseInspector( Editor<?> editor, ModelItem modelItem );
}
