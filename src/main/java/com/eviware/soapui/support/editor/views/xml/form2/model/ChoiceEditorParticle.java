package com.eviware.soapui.support.editor.views.xml.form2.model;

/**
 * A particle that is one of several alternatives.
 */
public interface ChoiceEditorParticle extends FormEditorParticle
{
	String[] getAvailableParticleNames();

	String getCurrent();

	FormEditorParticle getCurrentParticle();

	FormEditorParticle setCurrent( String option );
}
