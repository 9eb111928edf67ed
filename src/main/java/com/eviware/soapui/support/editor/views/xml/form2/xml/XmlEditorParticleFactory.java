/*
 * Chooses and builds the editor particle for a schema item and its DOM node. It passes itself to
 * the container, array and structured particles it creates. The checks run in a fixed order:
 * excluded types, then whether the item needs a container because its min and max occurrences
 * differ, then derived types. Only after that come the content model or, without one, the
 * attributes and maxOccurs. An item without a schema type, or an empty type with no derived types,
 * gets null.
 */
package com.eviware.soapui.support.editor.views.xml.form2.xml;

import com.eviware.soapui.impl.wsdl.support.xsd.SchemaUtils;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.SchemaParticle;
import org.apache.xmlbeans.SchemaType;
import org.w3c.dom.Node;

public class XmlEditorParticleFactory {
    private final static Logger logger = Logger.getLogger(XmlEditorParticleFactory.class);

    public XmlFormEditorParticle buildEditorParticle(SchemaItem schemaItem, Node node, XmlFormEditorParticle parent) {
        // One space per ancestor, used only to indent the debug log lines by depth.
        String ind = "";
        XmlFormEditorParticle p = parent;
        while (p != null) {
            ind += " ";
            p = p.getParent();
        }

        if (logger.isDebugEnabled() && schemaItem != null)
            logger.debug(ind + "Building editor for field [" + schemaItem.getName() + "]");

        AbstractXmlFormEditorParticle editor = null;

        SchemaType schemaType = schemaItem.getSchemaType();
        if (schemaType != null) {
            if (isExcluded(schemaType)) {
                editor = new ExcludedTypeLabelEditorParticle(schemaItem, parent);
            } else {
                SchemaParticle contentModel = schemaType.getContentModel();

                if (isContainer(schemaItem, parent, contentModel)) {
                    editor = new ContainerXmlEditorParticle(schemaItem, node, parent, this);
                } else {
                    // Under a derived-types particle the derived-type step is skipped, so the type
                    // chosen there gets a concrete editor rather than another derived-types
                    // selector.
                    if (!(parent instanceof DerivedTypesXmlEditorParticle)) {
                        SchemaType[] derivedTypes = getDerivedTypes(schemaType);

                        if (derivedTypes.length > 0) {
                            editor = new DerivedTypesXmlEditorParticle(schemaItem, derivedTypes, node, parent, this);
                        } else if (schemaType.isAbstract() || isEmpty(schemaType)) {
                            System.out.println("Skipping abstract/empty type without derived types:" + schemaItem.getName());
                        }
                    }

                    if (editor == null && !isEmpty(schemaType)) {
                        if (contentModel != null) {
                            switch (contentModel.getParticleType()) {
                            case SchemaParticle.ALL:
                            case SchemaParticle.ELEMENT:
                                if (isTypeDerivedFrom(schemaType, "Array", "http://schemas.xmlsoap.org/soap/encoding/"))
                                    editor = new SoapEncArrayXmlEditorParticle(schemaItem, node, parent, this);
                                else
                                    editor = new SequenceXmlEditorParticle(schemaItem, node, parent, this);
                                break;
                            case SchemaParticle.CHOICE:
                                editor = schemaType.getAttributeProperties().length > 0
                                        ? new ChoiceWithAttributesXmlEditorParticle(schemaItem, node, parent, this)
                                        : new ChoiceXmlEditorParticle(schemaItem, node, parent, this);
                                break;
                            case SchemaParticle.SEQUENCE:
                                editor = new SequenceXmlEditorParticle(schemaItem, node, parent, this);
                                break;
                            case SchemaParticle.WILDCARD:
                                editor = new ExcludedTypeLabelEditorParticle(schemaItem, parent);
                                break;
                            }
                        } else {
                            // With no content model, types with attributes become a SOAP-encoded
                            // array or an element-with-attributes editor. Plain values become a
                            // multi-value editor when maxOccurs exceeds 1, and a single-value
                            // editor otherwise.
                            editor = schemaType.getAttributeProperties().length > 0
                                    ? isTypeDerivedFrom(schemaType, "Array", "http://schemas.xmlsoap.org/soap/encoding/")
                                    ? new SoapEncArrayXmlEditorParticle(schemaItem, node, parent, this)
                                    : new ElementWithAttributesXmlEditorParticle(schemaItem, node, parent, this)
                                    : schemaItem.getMaxOccurs() > 1 ? new MultipleContentXmlEditorParticle<Node>(
                                    schemaItem, node, parent) : new SingleContentXmlEditorParticle<Node>(
                                    schemaItem, node, parent);
                        }
                    }
                }
            }
        }

        if (logger.isDebugEnabled() && editor != null)
            logger.debug(ind + "Built [" + editor.getClass().getSimpleName() + "] for field [" + schemaItem.getName()
                    + "]");

        return editor;
    }

    /**
     * Empty means empty content and no attributes at all; without derived types such a type gets
     * no editor.
     */
    public static boolean isEmpty(SchemaType schemaType) {
        if (schemaType.getContentType() == SchemaType.EMPTY_CONTENT
                && schemaType.getAttributeProperties().length == 0)
            return true;

        return false;
    }

    /**
     * Example: an element with a content model and minOccurs 0, maxOccurs 1 is a container. With
     * minOccurs equal to maxOccurs it is not. Nor is a type that has neither a content model nor
     * attributes, whatever its occurrences.
     */
    public static boolean isContainer(SchemaItem schemaItem, XmlFormEditorParticle parent, SchemaParticle contentModel) {
        // The same schema item under a container built for it is not wrapped again; without this
        // check the answer for that item would be true at every level.
        if (parent instanceof ContainerXmlEditorParticle && parent.getSchemaItem() == schemaItem) {
            return false;
        }

        // The same holds for a derived type picked by a derived-types particle that itself sits
        // inside a container.
        if (parent instanceof DerivedTypesXmlEditorParticle
                && ((DerivedTypesXmlEditorParticle) parent).isDerived(schemaItem)
                && parent.getParent() instanceof ContainerXmlEditorParticle)
            return false;

        return ((contentModel == null && schemaItem.getSchemaType().getAttributeProperties().length <= 0) || schemaItem.getMinOccurs() == schemaItem
                .getMaxOccurs()) ? false : true;
    }

    /**
     * A type is excluded either by name, through SchemaUtils' list, or because its content model
     * is a wildcard.
     */
    public static boolean isExcluded(SchemaType schemaType) {
        if (SchemaUtils.getExcludedTypes().contains(schemaType.getName())) {
            return true;
        }

        SchemaParticle contentModel = schemaType.getContentModel();
        return contentModel != null && contentModel.getParticleType() == SchemaParticle.WILDCARD;
    }

    /**
     * Scans the type system's global types for non-abstract types, other than the type itself,
     * that are instances of it; a simple type always gives an empty array.
     */
    public static SchemaType[] getDerivedTypes(SchemaType schemaType) {
        List<SchemaType> result = new ArrayList<SchemaType>();

        if (!schemaType.isSimpleType()) {
            for (SchemaType type : schemaType.getTypeSystem().globalTypes()) {
                if (!type.equals(schemaType) && !type.isAbstract() && SchemaUtils.isInstanceOf(type, schemaType))
                    result.add(type);
            }
        }

        return result.toArray(new SchemaType[result.size()]);
    }

    /**
     * Starts from the base type, so the type itself never matches; the chain is then followed up
     * to the root.
     */
    public static boolean isTypeDerivedFrom(SchemaType schemaType, String typeName, String namespace) {
        while ((schemaType = schemaType.getBaseType()) != null) {
            if (schemaType.getName().equals(new QName(namespace, typeName))) {
                return true;
            }
        }

        return false;
    }
}
