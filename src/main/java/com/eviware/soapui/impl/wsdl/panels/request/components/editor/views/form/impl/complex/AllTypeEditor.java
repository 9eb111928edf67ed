package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.complex;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.EditorContext;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditor;

/**
 * Complex editor for the particles of an "all" group, in any order.
 */
public class AllTypeEditor extends ComplexTypeEditor
{
    public AllTypeEditor( TypeEditor parent, EditorContext context )
    {
        super( parent, context );
    }
}
