package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.complex;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.EditorContext;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditor;

/**
 * Complex editor for an element whose type has a single element (or no element) as content.
 */
public class ComplexElementTypeEditor extends ComplexTypeEditor
{
    public ComplexElementTypeEditor( TypeEditor parent, EditorContext context )
    {
        super( parent, context );
    }
}
