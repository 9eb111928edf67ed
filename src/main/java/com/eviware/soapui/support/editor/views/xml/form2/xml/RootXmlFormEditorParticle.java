/*
 * Holds the message's top-level particles in the order they were added and forwards beforeSave,
 * validate, dump and release to them. Every DOM accessor returns null or does nothing, so no node
 * is ever created at this level.
 */
package com.eviware.soapui.support.editor.views.xml.form2.xml;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.ParticleValidationError;
import com.eviware.soapui.support.editor.views.xml.form2.model.SequenceEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.support.AbstractFormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.support.ModelItemFormEditorModel;

/**
 * The top of a form editor's particle tree: the sequence of the message's parts. The parts keep
 * their own DOM nodes, so the root has none.
 */
public class RootXmlFormEditorParticle extends AbstractFormEditorParticle implements SequenceEditorParticle,
		XmlFormEditorParticle<Node>
{
	private final ModelItemFormEditorModel<?> editorModel;
	/**
	 * Filled by add. After release empties it, getParticles returns an empty array.
	 */
	private final List<FormEditorParticle> particles = new ArrayList<FormEditorParticle>();

	public RootXmlFormEditorParticle( ModelItemFormEditorModel<?> editorModel )
	{
		super( editorModel.getName(), editorModel.getDescription(), null, Type.SEQUENCE );
		this.editorModel = editorModel;
	}

	public void add( FormEditorParticle particle )
	{
		particles.add( particle );
	}

	public FormEditorParticle[] getParticles()
	{
		// Returns a copy, so callers cannot change the list through it.
		return particles.toArray( new FormEditorParticle[particles.size()] );
	}

	@Override
	public ModelItemFormEditorModel<?> getEditorModel()
	{
		return editorModel;
	}

	@Override
	public XmlFormEditorParticle getParent()
	{
		return null;
	}

	public boolean isRequired()
	{
		return true;
	}

	public SchemaItem getSchemaItem()
	{
		return null;
	}

	public Node getDomNode( boolean create )
	{
		return null;
	}

	/**
	 * Parts are created with their elements, so the root has nothing to create them in.
	 */
	public Node createChildNode( XmlFormEditorParticle particle )
	{
		return null;
	}

	public Node getRefNodeForInsert()
	{
		return null;
	}

	public void removeDomNode()
	{
	}

	public void beforeSave()
	{
		for( FormEditorParticle particle : particles )
		{
			// Only parts that are XML particles have a beforeSave to call; other parts are passed
			// over.
			if( particle instanceof XmlFormEditorParticle )
				( ( XmlFormEditorParticle<?> )particle ).beforeSave();
		}
	}

	@Override
	public boolean validate( List<ParticleValidationError> errors )
	{
		boolean result = true;
		// The non-short-circuit &= runs every part's validate even after one fails, so errors
		// collects the problems of all parts, and the result is false if any part failed.
		for( FormEditorParticle particle : particles )
			result &= particle.validate( errors );
		return result;
	}

	@Override
	public void dump( PrintWriter out, String indent )
	{
		super.dump( out, indent );
		// Each child is indented two spaces more than this level.
		for( FormEditorParticle particle : particles )
			particle.dump( out, indent + "  " );
	}

	@Override
	public void release()
	{
		for( FormEditorParticle particle : particles )
			particle.release();
		particles.clear();
	}
}
