/*
 * Receives the content editor and its new text on a value change.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content;

public interface ContentValueListener
{
	void contentValueChanged( ContentEditor contentEditor, String content );
}
