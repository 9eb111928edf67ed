/*
 * A particle whose children are returned together as an array.
 */
package com.eviware.soapui.support.editor.views.xml.form2.model;

public interface SequenceEditorParticle extends FormEditorParticle
{
	FormEditorParticle[] getParticles();
}
