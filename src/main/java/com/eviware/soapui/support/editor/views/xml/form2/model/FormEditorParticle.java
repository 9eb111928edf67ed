package com.eviware.soapui.support.editor.views.xml.form2.model;

import java.io.PrintWriter;
import java.util.List;

/**
 * One part of the message shown in the form editor (a value, a choice, a sequence, a repeated
 * element ...).
 */
public interface FormEditorParticle
{
	enum Type
	{
		CONTENT, CHOICE, CONTAINER, SEQUENCE, REQUEST, LABEL
	}

	String getName();

	String getDescription();

	String getTypeName();

	Type getType();

	FormEditorModel getEditorModel();

	FormEditorParticle getParent();

	boolean isRequired();

	boolean validate( List<ParticleValidationError> errors );

	void dump( PrintWriter out, String indent );

	void release();
}
