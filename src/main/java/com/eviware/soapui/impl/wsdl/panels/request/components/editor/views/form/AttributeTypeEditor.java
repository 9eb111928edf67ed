/*
 * Type editor bound to a schema local attribute rather than an element.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form;

import org.apache.xmlbeans.SchemaLocalAttribute;

public interface AttributeTypeEditor extends TypeEditor
{
	public SchemaLocalAttribute getAttribute();
}
