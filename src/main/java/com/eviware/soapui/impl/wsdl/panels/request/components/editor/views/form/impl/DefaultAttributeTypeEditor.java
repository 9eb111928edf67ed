/*
 * Edits one schema attribute on the element bound to the parent editor, reusing the simple-type
 * field component. The attribute node is never cached: getNode looks it up on the parent's element
 * on each call and creates it when asked. init loads the current value into the field and sets
 * visibility. fieldValueChanged writes edits back, removes the attribute for a null value, and
 * then schedules a delayed save on the owning view.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.AttributeTypeEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.EditorValidationError;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditorComponent;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaLocalAttribute;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DefaultAttributeTypeEditor extends DefaultSimpleTypeEditor implements AttributeTypeEditor
{
	private final SchemaLocalAttribute attribute;

	public DefaultAttributeTypeEditor( TypeEditor parent, SchemaLocalAttribute attribute )
	{
		// The context takes the attribute's local name, type and occurrence bounds.
		super( parent, new DefaultEditorContext( attribute.getName().getLocalPart(), attribute.getType(), attribute
				.getMinOccurs().intValue(), attribute.getMaxOccurs().intValue() ) );
		this.attribute = attribute;
	}

	public SchemaLocalAttribute getAttribute()
	{
		return attribute;
	}

	public boolean isComplex()
	{
		return false;
	}

	@Override
	public boolean validate( List<EditorValidationError> errorList )
	{
		return super.validate( errorList );
	}

	@Override
	public Node getNode( boolean create )
	{
		// Passing create upward means that writing an attribute can first create the missing
		// parent element.
		Element parentElement = ( Element )getParent().getNode( create );
		Attr attrNode = null;

		if( parentElement != null )
		{
			QName attrQName = attribute.getName();
			attrNode = parentElement.getAttributeNodeNS( attrQName.getNamespaceURI(), attrQName.getLocalPart() );
			if( attrNode == null && create )
			{
				attrNode = parentElement.getOwnerDocument().createAttributeNS( attrQName.getNamespaceURI(),
						attrQName.getLocalPart() );
				parentElement.setAttributeNodeNS( attrNode );
			}
		}

		return attrNode;
	}

	/**
	 * This one-argument init only reads and never creates. The field gets null when there is no
	 * element or no such attribute. Visibility is judged on the attribute node, so in DATA view a
	 * missing attribute is hidden.
	 */
	public void init( Node parentNode )
	{
		Node attrNode = null;

		if( parentNode != null )
		{
			if( parentNode.getNodeType() == Node.ELEMENT_NODE )
			{
				Element element = ( Element )parentNode;
				QName attrQName = attribute.getName();
				attrNode = element.getAttributeNodeNS( attrQName.getNamespaceURI(), attrQName.getLocalPart() );
			}
		}

		getComponent().setEnabled( !isReadOnly() );

		getEditorComponent().setFieldValue( attrNode == null ? null : attrNode.getNodeValue() );
		getEditorComponent().setEnabled( !isReadOnly() );
		getComponent().setVisible( getVisibleForViewType( attrNode ));
	}

	public void fieldValueChanged( TypeEditorComponent source, String value )
	{
		// The lookup does not create anything, so clearing an attribute that is absent changes
		// nothing.
		Attr attrNode = ( Attr )getNode( false );

		if( value == null )
		{
			// remove node?
			if( attrNode == null )
				return;

			attrNode.getOwnerElement().removeAttributeNode( attrNode );
		}
		else
		{
			if( attrNode == null )
				attrNode = ( Attr )getNode( true );

			if( attrNode != null )
				attrNode.setNodeValue( value );
		}

		// A save is scheduled after every change, removals included.
		getEditorView().delayedSave();
	}

	/**
	 * Left empty, so attributes skip the base class's nil-marking and removal pass.
	 */
	@Override
	public void cleanup()
	{
	}
}
