package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form;

/**
 * Listener to detect changes to the value of a TypeEditor
 */

public interface FieldValueListener
{
	/**
	 * Receives the changed component and its new value.
	 */
	public void fieldValueChanged( TypeEditorComponent component, String value );
}
