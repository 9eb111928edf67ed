/*
 * Gives leaf form particles, which are element text or attribute values, their content behavior:
 * whether a value is required, which options can be picked, and schema validation of the current
 * value. getOptions offers attachment names for binary or anyType items and enumeration values
 * otherwise. validate reads the DOM node without creating it and expands properties in its value.
 * It then has XmlBeans parse and validate that value against the item's schema type, turning each
 * error into a particle validation error. Both methods read the schema item held by the base
 * class.
 */
package com.eviware.soapui.support.editor.views.xml.form2.xml;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.AttachmentContainer;
import com.eviware.soapui.impl.wsdl.support.xsd.SchemaUtils;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.editor.views.xml.form2.model.ContentEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.ParticleValidationError;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.xml.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

public abstract class AbstractXmlContentEditorParticle<T extends Node> extends AbstractXmlFormEditorParticle<T>
        implements ContentEditorParticle
{
    public AbstractXmlContentEditorParticle( SchemaItem schemaItem, T domNode, XmlFormEditorParticle parent )
    {
        super( schemaItem, domNode, parent, FormEditorParticle.Type.CONTENT );
    }

    public String getName()
    {
        return super.getName();
    }

    public boolean isAttribute()
    {
        return getSchemaItem().isAttribute();
    }

    public SchemaType getSchemaType()
    {
        return getSchemaItem().getSchemaType();
    }

    /**
     * Stricter than the base class, which checks minOccurs only: a nillable item is never required
     * here, even with minOccurs above 0.
     */
    public boolean isRequired()
    {
        return getSchemaItem().getMinOccurs() > 0 && !getSchemaItem().isNillible();
    }

    public String[] getOptions()
    {
        // Binary and anyType items get the names of the editor model's attachments as choices;
        // with no attachments the array is empty.
        if( SchemaUtils.isBinaryType( getSchemaType() ) || SchemaUtils.isAnyType( getSchemaType() ) )
        {
            AttachmentContainer container = getEditorModel().getAttachmentContainer();
            StringList list = new StringList();
            for( Attachment attachment : container.getAttachments() )
            {
                list.add( attachment.getName() );
            }

            return list.toStringArray();
        }
        else
        {
            return SchemaUtils.getEnumerationValues( getSchemaType(), true );
        }
    }

    /**
     * Appends one error per problem found to result and returns true only when there were none.
     * Because it calls getDomNode(false), validation never adds a missing node to the document.
     */
    public boolean validate( List<ParticleValidationError> result )
    {
        Node domNode = getDomNode( false );
        List<XmlError> messages = new ArrayList<XmlError>();

        SchemaItem schemaItem = getSchemaItem();
        if( domNode != null )
        {
            SchemaType schemaType = getSchemaType();
            try
            {
                XmlOptions options = new XmlOptions();
                options.setErrorListener( messages );
                DocumentFragment fragment = domNode.getOwnerDocument().createDocumentFragment();
                String xobjectValue = XmlUtils.getNodeValue( domNode );

                // Property expressions are expanded against the model item first, so the expanded
                // value, not the raw expression text, is what gets checked.
                String value = PropertyExpander.expandProperties( getEditorModel().getModelItem(), xobjectValue );
                if( StringUtils.hasContent( value ) )
                {
                    // Only a single text node is parsed, so the element's attributes are absent
                    // from what XmlBeans sees.
                    fragment.appendChild( domNode.getOwnerDocument().createTextNode( value ) );

                    XmlObject validator = schemaType.getTypeSystem().parse( fragment, schemaType, options );
                    validator.validate( options );

                    // Drops missing-attribute errors, which the text-only fragment would always
                    // raise. i is stepped back after each removal so the message that shifted into
                    // slot i is not skipped.
                    for( int i = 0; i < messages.size(); i++ )
                    {
                        if( messages.get( i ).getMessage().startsWith( "Expected attribute:" ) )
                        {
                            messages.remove( i );
                            i--;
                        }
                    }
                }
                else if( schemaItem.getMinOccurs() > 0 )
                {
                    // An empty value after expansion is an error only when the item has minOccurs
                    // above 0 and is not nillable.
                    if( !schemaItem.isNillible() )
                    {
                        messages.add( XmlError.forMessage( "Value is required for " + getName() ) );
                    }
                }
            }
            catch( Exception e )
            {
                // A parse or validation failure is only logged; the messages gathered so far still
                // decide the result.
                SoapUI.logError( e );
            }
        }
        else
        {
            // A missing node is reported the same way as an empty value.
            if( schemaItem.getMinOccurs() > 0 && !schemaItem.isNillible() )
            {
                messages.add( XmlError.forMessage( "Value is required for " + getName() ) );
            }
        }

        for( XmlError xmlError : messages )
        {
            result.add( new XmlParticleValidationError( this, xmlError ) );
        }

        return messages.size() == 0;
    }
}
