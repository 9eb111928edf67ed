/*
 * Holds the ordered child particles of a sequence node in the form model, with a required flag
 * fixed at construction; children are only ever appended through add.
 */
package com.eviware.soapui.support.editor.views.xml.form2.support;

import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.SequenceEditorParticle;

import java.util.ArrayList;
import java.util.List;

public class DefaultSequenceEditorParticle extends AbstractFormEditorParticle implements SequenceEditorParticle
{
	/**
	 * Insertion order is kept, so getParticles returns children in the order add received them.
	 */
	private List<FormEditorParticle> particles = new ArrayList<FormEditorParticle>();
	private boolean required;

	public DefaultSequenceEditorParticle( String name, String description, FormEditorParticle parent, boolean required )
	{
		super( name, description, parent, Type.SEQUENCE );
		this.required = required;
	}

	public FormEditorParticle[] getParticles()
	{
		// A new array is built on each call, so callers changing it leave the stored list
		// untouched.
		return particles.toArray( new FormEditorParticle[particles.size()] );
	}

	public FormEditorParticle add( FormEditorParticle particle )
	{
		// Null is rejected with an unchecked exception; duplicates are accepted.
		if( particle == null )
			throw new RuntimeException( "Cannot add null particle" );

		particles.add( particle );
		return particle;
	}

	public boolean isRequired()
	{
		return required;
	}
}
