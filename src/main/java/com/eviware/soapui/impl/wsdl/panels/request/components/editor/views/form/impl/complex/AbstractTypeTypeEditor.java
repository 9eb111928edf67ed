package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.complex;

import javax.xml.namespace.QName;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.EditorContext;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditor;

/**
 * Complex editor for an element of an abstract type: it edits the attributes and content declared
 * by the abstract type; the title tells that a concrete type (xsi:type) is expected.
 */
public class AbstractTypeTypeEditor extends ComplexTypeEditor
{
    public AbstractTypeTypeEditor( TypeEditor parent, EditorContext context )
    {
        super( parent, context );
    }

    public String getName()
    {
        QName typeName = getContext().getSchemaType().getName();
        return super.getName() + " (abstract" + ( typeName == null ? "" : " " + typeName.getLocalPart() ) + ")";
    }
}
