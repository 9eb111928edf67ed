/*
 * Turns a form editor model into a tree of Swing editor components, choosing the component class
 * from each particle's type. Building starts at the model's root particle with no parent
 * component. Components for choice, container, sequence and content particles are given their
 * parent and this factory. Unsupported or null particles yield null, so callers must handle a
 * missing component.
 */
package com.eviware.soapui.support.editor.views.xml.form2;

import com.eviware.soapui.support.editor.views.xml.form2.components.ChoiceEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.ContainerEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.LabelEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.MultipleContentEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.SequenceEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.SingleContentEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.model.ChoiceEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.ContainerEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.ContentEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.MultipleContentEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.SequenceEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.SingleContentEditorParticle;

public class EditorComponentFactory
{

	/**
	 * Entry point for a whole form: the root particle has no parent component.
	 */
	public FormEditorComponent buildEditorComponent( FormEditorModel model )
	{
		return buildEditorComponent( model.getRootParticle(), null );
	}

	public FormEditorComponent buildEditorComponent( FormEditorParticle particle, FormEditorComponent parent )
	{
		// A null particle is reported on standard output and yields null rather than an exception.
		if( particle == null )
		{
			System.out.println( "particle is null, parent = " + parent );
			return null;
		}
		switch ( particle.getType() )
		{
		// Content particles are split further by their concrete class: single-value content and
		// repeated content get different components, and any other content subclass yields null.
		case CONTENT :
			ContentEditorParticle ceParticle = ( ContentEditorParticle )particle;
			if( ceParticle instanceof SingleContentEditorParticle )
			{
				return new SingleContentEditorComponent( ( SingleContentEditorParticle )particle, parent, this );
			}
			else if( ceParticle instanceof MultipleContentEditorParticle )
				return new MultipleContentEditorComponent( ( MultipleContentEditorParticle )particle, parent, this );
			else
				return null;
		case CHOICE :
			ChoiceEditorParticle choiceParticle = ( ChoiceEditorParticle )particle;
			return new ChoiceEditorComponent( choiceParticle, parent, this );
		case CONTAINER :
			ContainerEditorParticle containerParticle = ( ContainerEditorParticle )particle;
			return new ContainerEditorComponent( containerParticle, parent, this );
		case SEQUENCE :
			SequenceEditorParticle sequenceParticle = ( SequenceEditorParticle )particle;
			return new SequenceEditorComponent( sequenceParticle, parent, this );
		// Label components are the only ones built without a reference to this factory.
		case LABEL :
			return new LabelEditorComponent( particle, parent );
		}
		// Reached for any type without a case above, returning null.
		return null;
	}
}
