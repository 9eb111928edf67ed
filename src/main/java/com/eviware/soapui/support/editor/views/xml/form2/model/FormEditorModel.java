/*
 * Holds a root particle and the message's XML, with settings, attachments, toolbar actions and a
 * default action for the editor, and passes model and particle changes to registered listeners.
 */
package com.eviware.soapui.support.editor.views.xml.form2.model;

import javax.swing.Action;

import com.eviware.soapui.impl.wsdl.AttachmentContainer;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.action.swing.ActionList;

/**
 * The message behind a form editor: its particles and its XML.
 */
public interface FormEditorModel
{
	String getName();

	String getDescription();

	ModelItem getModelItem();

	FormEditorParticle getRootParticle();

	String getXml();

	void setXml( String xml );

	Settings getSettings();

	AttachmentContainer getAttachmentContainer();

	ActionList getToolbarActions();

	void addToolbarAction( Action action );

	Action getDefaultAction();

	void setDefaultAction( Action defaultAction );

	void addFormEditorModelListener( FormEditorModelListener listener );

	void removeFormEditorModelListener( FormEditorModelListener listener );

	/**
	 * Changes are announced through these public fire methods, one for the whole model and one for
	 * a single particle.
	 */
	void fireModelChanged();

	void fireParticleChanged( FormEditorParticle particle );

	void release();
}
