/*
 * Each component has a parent, a particle, a factory and a form editor view, and supplies a Swing
 * component plus a separate content component.
 */
package com.eviware.soapui.support.editor.views.xml.form2;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;

/**
 * The Swing part of the form editor for one particle.
 */
public interface FormEditorComponent
{
	String getName();

	FormEditorParticle getParticle();

	FormEditorComponent getParent();

	EditorComponentFactory getFactory();

	FormEditorView getFormEditorView();

	void setFormEditorView( FormEditorView formEditorView );

	JComponent getComponent();

	JComponent getContentComponent();

	JPanel createContentPanel();

	SimpleForm startForm();

	FormEditorComponent addEditorToForm( SimpleForm form, FormEditorComponent editorComponent, boolean includeAdd );

	JXToolBar getToolbar();

	boolean requiresToolbar();

	boolean isComplex();

	boolean hasData();

	boolean isVisibleForViewType( FormEditorComponent component );

	/**
	 * Content can be shown and hidden separately from the component returned by getComponent.
	 */
	void showContent();

	void hideContent();

	void updateTitle();

	void setEnabled( boolean enabled );

	void requestFocus();

	/**
	 * Errors are added to the caller's list rather than returned, so one list can gather those of
	 * several components.
	 */
	boolean validate( List<ComponentValidationError> errors );
}
