package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.complex;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.EditorContext;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditor;

/**
 * Complex editor for the particles of a sequence, in schema order.
 */
public class SequenceTypeEditor extends ComplexTypeEditor
{
    public SequenceTypeEditor( TypeEditor parent, EditorContext context )
    {
        super( parent, context );
    }
}
