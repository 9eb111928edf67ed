// Stand-in for the host framework's factory of response editor views: written from this project's
// callers.
package com.eviware.soapui.support.editor.registry;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorView;

public interface ResponseEditorViewFactory extends EditorViewFactory
{
    EditorView<?> createResponseEditorView( Editor<?> editor, ModelItem modelItem );
}
