/*
 * Picks and builds the form editor for one schema node, which the form view uses to render a WSDL
 * message as nested editors. The choice goes through a fixed chain. First come excluded or
 * wildcard content, then simple types, then anything whose occurrence bounds are not exactly one.
 * Last come complex types, split by the kind of their content model particle. One lazily created
 * shared instance serves all callers, and the overloads for attributes and message content parts
 * feed into the same chain.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.DefaultAttributeTypeEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.DefaultEditorContext;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.DefaultSimpleTypeEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.ExcludedTypeEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.MultipleComplexTypeEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.complex.AbstractTypeTypeEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.complex.AllTypeEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.complex.ChoiceTypeEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.complex.ComplexElementTypeEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.complex.ComplexTypeEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.complex.SequenceTypeEditor;
import com.eviware.soapui.model.iface.MessagePart;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.SchemaLocalAttribute;
import org.apache.xmlbeans.SchemaParticle;
import org.apache.xmlbeans.SchemaType;

/**
 * The Class TypeEditorFactory.
 */
@SuppressWarnings( "nls" )
public class TypeEditorFactory
{
	/**
	 * Shared factory, created on the first call to get() and reused after that.
	 */
	private static TypeEditorFactory instance;

	/**
	 * The XML Schema anyType name; createSimpleTypeEditor returns no editor for it.
	 */
	private static final QName ANY_TYPE = new QName( XMLConstants.W3C_XML_SCHEMA_NS_URI, "anyType" );

	private static final Logger LOG = Logger.getLogger( TypeEditorFactory.class );

	/**
	 * Gets the shared instance.
	 * 
	 * @return the type editor factory
	 */
	public static TypeEditorFactory get()
	{
		// Lazy creation with no locking, so the instance is built the first time anyone asks for
		// it.
		if( instance == null )
			instance = new TypeEditorFactory();

		return instance;
	}

	/**
	 * Creates the editor.
	 * 
	 * @param parent
	 *           the parent editor
	 * @param context
	 *           the editor context
	 * @return the type editor
	 */
	public TypeEditor createEditor( TypeEditor parent, EditorContext context ) throws Exception
	{
		SchemaType schemaType = context.getSchemaType();

		// The exclusion check must come first, because a wildcard or excluded type would otherwise
		// reach the simple or complex branches. A simple type always gets a simple editor, even
		// when repeated. For example, minOccurs 0 and maxOccurs 1 is not a simple type, so it
		// falls to the MultipleComplexTypeEditor branch.
		if( isExcluded( context ) )
			return new ExcludedTypeEditor( parent, context );
		else if( schemaType != null && ( schemaType.isSimpleType() || schemaType.isURType() ) )
			return createSimpleTypeEditor( parent, context );
		else if( context.getMaxOccurs() != 1 || context.getMinOccurs() != 1 )
			return new MultipleComplexTypeEditor( parent, context );
		else
			return createComplexTypeEditor( parent, context );
	}

	/**
	 * Checks if is excluded.
	 * 
	 * @param context
	 *           the context
	 * @return true, if is excluded
	 */
	private static boolean isExcluded( EditorContext context )
	{
		SchemaType schemaType = context.getSchemaType();

		// An anonymous type has no name of its own, so the name of its containing element is
		// checked against the excluded set instead.
		QName schemaTypeName = schemaType == null ? null : schemaType.getName();

		// get element name if unnamed
		if( schemaTypeName == null && schemaType != null && schemaType.getContainerField() != null )
			schemaTypeName = schemaType.getContainerField().getName();

		if( schemaTypeName != null && SoapUI.getExcludedTypes().contains( schemaTypeName ) )
			return true;

		// With no schema type, the node is kept only if it has a particle that is not a wildcard;
		// a missing particle counts as excluded.
		if( schemaType == null )
		{
			SchemaParticle particle = context.getSchemaParticle();
			if( particle != null && particle.getParticleType() != SchemaParticle.WILDCARD )
				return false;
			else
				return true;
		}

		// A type whose whole content model is a wildcard cannot be given form fields, so it is
		// excluded as well.
		SchemaParticle particle = schemaType.getContentModel();
		if( particle != null && particle.getParticleType() == SchemaParticle.WILDCARD )
			return true;

		return false;
	}

	/**
	 * Create a Complex Type Editor represented by a Schema Particle.
	 * 
	 * @param parent
	 *           the parent editor
	 * @param context
	 *           the editor context
	 * @return the complex type editor
	 */
	public ComplexTypeEditor createComplexTypeEditor( TypeEditor parent, EditorContext context ) throws Exception
	{
		SchemaType schemaType = context.getSchemaType();

		// The exclusion check is repeated because this public method can be called directly, not
		// only through createEditor.
		if( isExcluded( context ) )
			return new ExcludedTypeEditor( parent, context );
		if( schemaType != null && schemaType.isAbstract() )
			return new AbstractTypeTypeEditor( parent, context );

		// The type's own content model wins; the context's particle is only the fallback when the
		// type is missing or has no content model.
		SchemaParticle particle = schemaType == null ? null : schemaType.getContentModel();
		if( particle == null )
			particle = context.getSchemaParticle();

		// With no particle at all, the node is treated as a single element and gets a
		// ComplexElementTypeEditor.
		int particleType = particle == null ? SchemaParticle.ELEMENT : particle.getParticleType();

		switch( particleType )
		{
		case SchemaParticle.ALL :
			return new AllTypeEditor( parent, context );

		case SchemaParticle.CHOICE :
			return new ChoiceTypeEditor( parent, context );

		case SchemaParticle.ELEMENT :
			return new ComplexElementTypeEditor( parent, context );

		case SchemaParticle.SEQUENCE :
			return new SequenceTypeEditor( parent, context );

		case SchemaParticle.WILDCARD :
			return new ExcludedTypeEditor( parent, context );

		default :
			// A particle kind outside the five handled kinds fails instead of yielding no editor.
			throw new Exception( "No Match on Schema Particle Type: " + particleType );

		}
	}

	/**
	 * Creates a Simple Type Editor.
	 * 
	 * @param parent
	 *           the parent editor
	 * @param context
	 *           the editor context
	 * @return the simple type editor, or null for anyType
	 */
	public TypeEditor createSimpleTypeEditor( TypeEditor parent, EditorContext context )
	{
		// The context must carry a non-null schema type here. The ur-type sent here by
		// createEditor has the anyType name, so it gets null and callers must handle a missing
		// editor.
		if( ANY_TYPE.equals( context.getSchemaType().getName() ) )
			return null;

		return new DefaultSimpleTypeEditor( parent, context );
	}

	public TypeEditor createEditor( TypeEditor parent, SchemaLocalAttribute schemaLocalAttribute )
	{
		return new DefaultAttributeTypeEditor( parent, schemaLocalAttribute );
	}

	public TypeEditor createEditor( TypeEditor parent, MessagePart.ContentPart part ) throws Exception
	{
		QName qname = part.getPartElement();
		SchemaType schemaType = part.getSchemaType();

		// If the part names an element that the type system knows, the editor is built from that
		// element declaration. Otherwise the part's name and type are used with occurrence bounds
		// of exactly 1, so the part never lands in the repeated-editor branch. The schema type
		// must be non-null whenever a part element name is present.
		if( qname == null || schemaType.getTypeSystem().findElement( qname ) == null )
			return createEditor( parent, new DefaultEditorContext( part.getName(), schemaType, 1, 1 ) );
		else
			return createEditor( parent, new DefaultEditorContext( schemaType.getTypeSystem().findElement( qname ) ) );
	}
}
