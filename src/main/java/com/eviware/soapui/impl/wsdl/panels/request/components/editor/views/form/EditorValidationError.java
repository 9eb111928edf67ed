/*
 * Pairs an XML validation error with the editor that raised it. The context is read live from the
 * editor, and toString appends the context's schema type to the error text.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form;

import org.apache.xmlbeans.XmlError;

public class EditorValidationError
{
	private final XmlError error;
	private final TypeEditor editor;

	public EditorValidationError( TypeEditor editor, XmlError error )
	{
		this.editor = editor;
		this.error = error;
	}

	public String toString()
	{
		return error.toString() + "; " + editor.getContext().getSchemaType().toString();
	}

	/**
	 * @@return the context
	 */
	public EditorContext getContext()
	{
		return editor.getContext();
	}

	public TypeEditor getEditor()
	{
		return editor;
	}

	public XmlError getError()
	{
		return error;
	}
}
