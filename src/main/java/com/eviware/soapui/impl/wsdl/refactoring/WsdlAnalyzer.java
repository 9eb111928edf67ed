/*
 * Builds a read-only tree of MetaModel nodes that describes the structure of a SOAP request or
 * response for a binding operation, rather than sample values. analyzeRequest and analyzeResponse
 * set the soapEncoded flag, add a Header node from the SOAP headers and a Body node, then choose
 * RPC wrapping or document-style parts. Each part is resolved to a schema element or type through
 * the context's schema type loader, then expanded by addType, addComplexType and addParticle.
 * modelsByType is shared across that descent to catch recursive types, and wildcardElementNames
 * cuts expansion short.
 */
package com.eviware.soapui.impl.wsdl.refactoring;

import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlContext;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlUtils;
import com.eviware.soapui.impl.wsdl.support.xsd.SampleXmlUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.xml.namespace.QName;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.SchemaAttributeModel;
import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaLocalElement;
import org.apache.xmlbeans.SchemaParticle;
import org.apache.xmlbeans.SchemaProperty;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.soap.SchemaWSDLArrayType;

/**
 * Analyzes a WSDL definition for structural content; this creates a structural model of the
 * message content, rather than a sample instance.
 */

public class WsdlAnalyzer
{
	private static final Logger logger = Logger.getLogger( WsdlAnalyzer.class );

	private WsdlContext context;
	private SubTypeMap subTypeMap;
	/**
	 * Set at the start of each analyze call and read during the descent, so one instance should
	 * analyze one operation at a time. When true, xsi:type attributes are added and child elements
	 * use unqualified local names.
	 */
	private boolean soapEncoded;
	/**
	 * A type whose name, or whose containing element's name, is in this set becomes element and
	 * attribute wildcards instead of being expanded.
	 */
	private Set<QName> wildcardElementNames = new HashSet<QName>();
	/**
	 * Holds only the types on the current descent path, because addType removes each entry when it
	 * returns. A type reached again in a sibling branch is therefore expanded again, while a type
	 * nested inside itself is linked back to its ancestor's model.
	 */
	private HashMap<SchemaType, MetaModel> modelsByType = new HashMap<SchemaType, MetaModel>();

	/**
	 * The wildcard names are copied into this instance's own set.
	 */
	WsdlAnalyzer( WsdlContext context, SubTypeMap subTypeMap, Collection<? extends QName> wildcardElementNames )
	{
		this.context = context;
		this.wildcardElementNames.addAll( wildcardElementNames );
		this.subTypeMap = subTypeMap;
	}

	public MetaModel analyzeRequest( BindingOperation operation )
	{
		soapEncoded = WsdlUtils.isInputSoapEncoded( operation );
		BindingInput input = operation.getBindingInput();
		// A missing binding input gives an empty header list, so no Header node is created.
		List<WsdlUtils.SoapHeader> soapHeaders = input == null ? new ArrayList<WsdlUtils.SoapHeader>() : WsdlUtils.getSoapHeaders( input
				.getExtensibilityElements() );

		// The root is named after the operation, e.g. "GetQuote" gives "GetQuote-Request".
		MetaModel model = new MetaModel( context, operation.getName() + "-Request" );
		model.setReadOnly( true );

		if( !soapHeaders.isEmpty() )
		{
			addSoapHeaders( soapHeaders, model );
		}

		MetaModel bodyModel = model.addElement( context.getSoapVersion().getBodyQName() );
		bodyModel.setReadOnly( true );

		// RPC style wraps the parts in an element named after the operation; document style puts
		// each part's element directly under Body.
		if( WsdlUtils.isRpc( context.getDefinition(), operation ) )
		{
			addRpcRequest( operation, bodyModel );
		}
		else
		{
			addInputParts( operation, bodyModel );
		}

		return model;
	}

	public MetaModel analyzeResponse( BindingOperation operation )
	{
		soapEncoded = WsdlUtils.isOutputSoapEncoded( operation );
		BindingOutput output = operation.getBindingOutput();
		// A binding with no output, such as a one-way operation, yields null instead of a model,
		// so callers must handle null.
		if( output == null )
			return null;

		List<WsdlUtils.SoapHeader> soapHeaders = WsdlUtils.getSoapHeaders( output.getExtensibilityElements() );

		MetaModel model = new MetaModel( context, operation.getName() + "-Response" );
		model.setReadOnly( true );

		if( !soapHeaders.isEmpty() )
		{
			addSoapHeaders( soapHeaders, model );
		}

		MetaModel bodyModel = model.addElement( context.getSoapVersion().getBodyQName() );
		bodyModel.setReadOnly( true );

		if( WsdlUtils.isRpc( context.getDefinition(), operation ) )
		{
			addRpcResponse( operation, bodyModel );
		}
		else
		{
			addOutputParts( operation, bodyModel );
		}

		return model;
	}

	/**
	 * Adds one Header node, then resolves each header's message and part from the definition. A
	 * missing message or part is logged and skipped, so the other headers are still added.
	 */
	private void addSoapHeaders( List<WsdlUtils.SoapHeader> soapHeaders, MetaModel model )
	{
		MetaModel headerModel = model.addElement( context.getSoapVersion().getHeaderQName() );
		headerModel.setReadOnly( true );

		for( WsdlUtils.SoapHeader soapHeader : soapHeaders )
		{
			Message message = context.getDefinition().getMessage( soapHeader.getMessage() );
			if( message == null )
			{
				logger.error( "Missing message for header: " + soapHeader.getMessage() );
			}
			else
			{
				Part part = message.getPart( soapHeader.getPart() );
				if( part == null )
					logger.error( "Missing part for header; " + soapHeader.getPart() );
				else
				{
					addPart( part, headerModel );
				}
			}
		}
	}

	/**
	 * A part declared by element gets a node named after that element. A part declared by type
	 * gets a node named after the part in the definition's target namespace. Schema expansion
	 * happens only when the context has schema types; otherwise the node stays empty.
	 */
	private void addPart( Part part, MetaModel model )
	{
		QName elementName = part.getElementName();
		QName typeName = part.getTypeName();

		if( elementName != null )
		{
			MetaModel elementModel = model.addElement( elementName );

			if( context.hasSchemaTypes() )
			{
				SchemaGlobalElement element = context.getSchemaTypeLoader().findElement( elementName );
				if( element == null )
					logger.error( "Could not find element [" + elementName + "] specified in part [" + part.getName() + "]" );
				else
				{
					addType( element.getType(), elementModel );
				}
			}
		}
		else
		{
			// For example, a part "symbol" declared by type becomes {targetNamespace}symbol.
			MetaModel typeModel = model.addElement( new QName( WsdlUtils.getTargetNamespace( context.getDefinition() ), part
					.getName() ) );
			if( typeName != null && context.hasSchemaTypes() )
			{
				SchemaType type = context.getSchemaTypeLoader().findType( typeName );
				if( type == null )
					logger.error( "Could not find type [" + typeName + "] specified in part [" + part.getName() + "]" );
				else
				{
					addType( type, typeModel );
				}
			}
		}
	}

	private void addInputParts( BindingOperation operation, MetaModel model )
	{
		for( Part part : WsdlUtils.getInputParts( operation ) )
		{
			if( !WsdlUtils.isAttachmentInputPart( part, operation ) )
			{
				addPart( part, model );
			}
		}
	}

	private void addOutputParts( BindingOperation operation, MetaModel model )
	{
		for( Part part : WsdlUtils.getOutputParts( operation ) )
		{
			if( !WsdlUtils.isAttachmentOutputPart( part, operation ) )
			{
				addPart( part, model );
			}
		}

		// All fault messages share one Fault node. findChild ensures it and its detail child are
		// created only once, so each fault's part is added side by side under the same detail
		// node.
		Map<?, ?> faults = operation.getBindingFaults();
		for( Iterator<?> iv = faults.values().iterator(); iv.hasNext(); )
		{
			BindingFault fault = ( BindingFault )iv.next();
			Part[] parts = WsdlUtils.getFaultParts( operation, fault.getName() );

			QName faultQName = new QName( context.getSoapVersion().getEnvelopeNamespace(), "Fault" );
			MetaModel faultModel = model.findChild( faultQName );
			if( faultModel == null )
			{
				faultModel = model.addElement( faultQName );
				// The standard fault children are added but hidden, so only the detail content is
				// shown.
				faultModel.addElement( "faultcode" ).setVisible( false );
				faultModel.addElement( "faultstring" ).setVisible( false );
				faultModel.addElement( "faultactor" ).setVisible( false );
			}

			MetaModel detailModel = faultModel.findLocalname( "detail" );
			if( detailModel == null )
			{
				detailModel = faultModel.addElement( "detail" );
			}

			// Only the first part of each fault message is added.
			addPart( parts[0], detailModel );
		}
	}

	private void addRpcRequest( BindingOperation operation, MetaModel model )
	{
		BindingInput input = operation.getBindingInput();
		// The wrapper namespace comes from soap:body; if that has none, the definition's target
		// namespace is used instead.
		String namespace = input == null ? null : WsdlUtils.getSoapBodyNamespace( input.getExtensibilityElements() );
		if( namespace == null )
		{
			namespace = WsdlUtils.getTargetNamespace( context.getDefinition() );
			logger.warn( "missing namespace on soapbind:body, using targetNamespace instead (BP violation)" );
		}

		MetaModel operationModel = model.addElement( new QName( namespace, operation.getName() ) );
		Part[] parts = WsdlUtils.getInputParts( operation );

		for( Part part : parts )
		{
			if( !WsdlUtils.isAttachmentInputPart( part, operation ) )
			{
				if( context.hasSchemaTypes() )
				{
					QName typeName;

					// A part declared by type becomes a child named by the part's name. A part
					// declared by element becomes a child named by the global element's name.
					if( ( typeName = part.getTypeName() ) != null )
					{
						SchemaType type = context.getSchemaTypeLoader().findType( typeName );
						if( type != null )
							addType( type, operationModel.addElement( part.getName() ) );
						else
							logger.warn( "Failed to find type [" + typeName + "]" );
					}
					else
					{
						SchemaGlobalElement element = context.getSchemaTypeLoader().findElement( part.getElementName() );
						if( element != null )
						{
							MetaModel elementModel = operationModel.addElement( element.getName() );
							addType( element.getType(), elementModel );
						}
						else
							logger.warn( "Failed to find element [" + part.getElementName() + "]" );
					}
				}
			}
			else
			{
				// An attachment part still gets a node in the RPC request, marked only with an
				// attribute wildcard.
				MetaModel partModel = operationModel.addElement( part.getName() );
				partModel.addAttributeWildcard();
			}
		}
	}

	private void addRpcResponse( BindingOperation operation, MetaModel model )
	{
		BindingOutput output = operation.getBindingOutput();
		String namespace = output == null ? null : WsdlUtils.getSoapBodyNamespace( output.getExtensibilityElements() );
		if( namespace == null )
		{
			namespace = WsdlUtils.getTargetNamespace( context.getDefinition() );
			logger.warn( "missing namespace on soapbind:body, using targetNamespace instead (BP violation)" );
		}

		// The response wrapper adds "Response" to the operation name, e.g. "GetQuote" gives
		// "GetQuoteResponse".
		MetaModel operationModel = model.addElement( new QName( namespace, operation.getName() + "Response" ) );
		Part[] parts = WsdlUtils.getOutputParts( operation );

		for( Part part : parts )
		{
			if( !WsdlUtils.isAttachmentOutputPart( part, operation ) )
			{
				if( context.hasSchemaTypes() )
				{
					QName typeName;

					if( ( typeName = part.getTypeName() ) != null )
					{
						SchemaType type = context.getSchemaTypeLoader().findType( typeName );
						if( type != null )
							addType( type, operationModel.addElement( part.getName() ) );
						else
							logger.warn( "Failed to find type [" + typeName + "]" );
					}
					else
					{
						SchemaGlobalElement element = context.getSchemaTypeLoader().findElement( part.getElementName() );
						if( element != null )
						{
							MetaModel elementModel = operationModel.addElement( element.getName() );
							addType( element.getType(), elementModel );
						}
						else
							logger.warn( "Failed to find element [" + part.getElementName() + "]" );
					}
				}
			}
		}

		// Faults are handled as in addOutputParts: one shared Fault node with a detail child that
		// holds each fault's first part.
		Map<?, ?> faults = operation.getBindingFaults();

		for( Iterator<?> iv = faults.values().iterator(); iv.hasNext(); )
		{
			BindingFault fault = ( BindingFault )iv.next();
			Part[] faultParts = WsdlUtils.getFaultParts( operation, fault.getName() );
			QName faultQName = new QName( context.getSoapVersion().getEnvelopeNamespace(), "Fault" );
			MetaModel faultModel = model.findChild( faultQName );
			if( faultModel == null )
			{
				faultModel = model.addElement( faultQName );
				faultModel.addElement( "faultcode" ).setVisible( false );
				faultModel.addElement( "faultstring" ).setVisible( false );
				faultModel.addElement( "faultactor" ).setVisible( false );
			}

			MetaModel detailModel = faultModel.findLocalname( "detail" );
			if( detailModel == null )
			{
				detailModel = faultModel.addElement( "detail" );
			}

			addPart( faultParts[0], detailModel );
		}
	}

	/**
	 * An anonymous type has no name of its own, so the name of the field that contains it is used
	 * for the wildcard check.
	 */
	private void addType( SchemaType type, MetaModel model )
	{
		QName name = type.getName();
		if( name == null && type.getContainerField() != null )
		{
			name = type.getContainerField().getName();
		}

		if( name != null && wildcardElementNames.contains( name ) )
		{
			model.addElementWildcard();
			model.addAttributeWildcard();
			return;
		}

		// On recursion the node points back to the ancestor model and expansion stops, which keeps
		// self-referencing schemas from looping without end.
		if( modelsByType.containsKey( type ) )
		{
			model.setRecursiveParent( modelsByType.get( type ) );
			return;
		}

		// The type is registered before descending so that nested uses can find it. The finally
		// block removes it even if expansion throws.
		modelsByType.put( type, model );

		try
		{
			// Simple types and the ur-type (anyType) get no children; in encoded mode they only
			// get xsi:type.
			if( type.isSimpleType() || type.isURType() )
				addSimpleType( type, model );
			else
			{
				addComplexType( type, model );
			}

		}
		finally
		{
			modelsByType.remove( type );
		}
	}

	private void addComplexType( SchemaType type, MetaModel model )
	{
		QName name;

		// In encoded mode a named type adds an xsi:type attribute that carries the type itself.
		if( soapEncoded )
		{
			name = type.getName();
			if( name != null )
			{
				model.addAttribute( SampleXmlUtil.XSI_TYPE, type );
			}

		}

		SchemaProperty[] properties = type.getAttributeProperties();
		for( int i = 0; i < properties.length; i++ )
		{
			SchemaProperty property = properties[i];

			// The xmlmime contentType attribute is added without a type before the encoded-mode
			// filtering, so it is never skipped.
			if( property.getName().equals( new QName( "http://www.w3.org/2005/05/xmlmime", "contentType" ) ) )
			{
				model.addAttribute( property.getName(), null );
				continue;
			}

			if( soapEncoded )
			{
				// In encoded mode, attributes listed in SKIPPED_SOAP_ATTRS are dropped. The
				// encoding arrayType attribute is kept only when its declaration carries a WSDL
				// array type.
				if( !SampleXmlUtil.SKIPPED_SOAP_ATTRS.contains( property.getName() ) )
				{
					if( SampleXmlUtil.ENC_ARRAYTYPE.equals( property.getName() ) )
					{
						SchemaAttributeModel attributeModel = type.getAttributeModel();
						SchemaWSDLArrayType attributeType = ( SchemaWSDLArrayType )attributeModel.getAttribute(
								property.getName() );
						if( attributeType.getWSDLArrayType() == null )
						{
							continue;
						}

						model.addAttribute( property.getName(), null );
					}
					else
					{
						model.addAttribute( property.getName(), null );
					}
				}
			}
			else
			{
				model.addAttribute( property.getName(), null );
			}

		}

		if( type.hasAttributeWildcards() )
			model.addAttributeWildcard();

		// Simple content adds only what addSimpleType adds. Element and mixed content walk the
		// particle tree. Any other content type adds no children.
		switch( type.getContentType() )
		{
		case SchemaType.SIMPLE_CONTENT :
		{
			addSimpleType( type, model );
			break;
		}

		case SchemaType.ELEMENT_CONTENT :
		{
			if( type.getContentModel() != null )
			{
				addParticle( type.getContentModel(), model, false );
			}
			break;
		}

		case SchemaType.MIXED_CONTENT :
		{
			if( type.getContentModel() != null )
			{
				addParticle( type.getContentModel(), model, true );
			}
			break;
		}
		}

		// Subtypes from subTypeMap are merged into this same node by calling addComplexType
		// directly, so the node shows the union of the base type's and each subtype's attributes
		// and children.
		List<?> subTypes = subTypeMap.getSubTypes( type );
		if( subTypes != null )
		{
			for( Iterator<?> i = subTypes.iterator(); i.hasNext(); )
			{
				SchemaType subType = ( SchemaType )i.next();
				addComplexType( subType, model );
			}
		}
	}

	/**
	 * Adds no children; its only effect is the xsi:type attribute for named types in encoded mode.
	 */
	private void addSimpleType( SchemaType type, MetaModel model )
	{
		if( soapEncoded )
		{
			QName name = type.getName();
			if( name != null )
			{
				model.addAttribute( SampleXmlUtil.XSI_TYPE, type );
			}
		}
	}

	/**
	 * Choice, all and sequence groups are flattened: their children are added straight to the
	 * model, so the tree records which elements may occur but not the grouping.
	 */
	private void addParticle( SchemaParticle particle, MetaModel model, boolean mixed )
	{
		switch( particle.getParticleType() )
		{
		case SchemaParticle.CHOICE :
			SchemaParticle[] children = particle.getParticleChildren();
			for( int i = 0; i < children.length; i++ )
			{
				addParticle( children[i], model, mixed );
			}
			break;

		case SchemaParticle.ALL :
		case SchemaParticle.SEQUENCE :
		{
			children = particle.getParticleChildren();
			for( int i = 0; i < children.length; i++ )
			{
				SchemaParticle particle2 = children[i];
				addParticle( particle2, model, mixed );
			}
			break;
		}

		case SchemaParticle.ELEMENT :
		{
			SchemaLocalElement el = ( SchemaLocalElement )particle;

			MetaModel elementModel;

			// Encoded elements use only the local part of the name; literal elements keep the full
			// qualified name.
			if( soapEncoded )
			{
				elementModel = model.addElement( el.getName().getLocalPart() );
			}
			else
			{
				elementModel = model.addElement( el.getName() );
			}

			// The particle's type is recorded on the node before addType expands it.
			elementModel.setSchemaType( particle.getType() );
			addType( el.getType(), elementModel );
			break;
		}

		case SchemaParticle.WILDCARD :
		{
			model.addElementWildcard();
			break;
		}
		}
	}
}
