/*
 * Pairs an error message with the particle that failed validation.
 */
package com.eviware.soapui.support.editor.views.xml.form2.model;

public interface ParticleValidationError
{
	FormEditorParticle getParticle();

	String getErrorMessage();
}
