/*
 * Receives both FormEditorModel notifications: whole-model changes and single-particle changes.
 */
package com.eviware.soapui.support.editor.views.xml.form2.model;

public interface FormEditorModelListener
{
	void modelChanged();

	void particleChanged( FormEditorParticle particle );
}
