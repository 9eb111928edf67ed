/*
 * Edits a SOAP-encoded array. Every child element of the array element counts as an item, whatever
 * its name. Each item gets an editor built by the factory for the type named in the schema's
 * soapenc arrayType attribute. New items are appended as elements named "item".
 */
package com.eviware.soapui.support.editor.views.xml.form2.xml;

import com.eviware.soapui.support.xml.XmlUtils;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaAttributeModel;
import org.apache.xmlbeans.SchemaLocalAttribute;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.soap.SOAPArrayType;
import org.apache.xmlbeans.soap.SchemaWSDLArrayType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SoapEncArrayXmlEditorParticle extends ContainerXmlEditorParticle {
    public SoapEncArrayXmlEditorParticle(SchemaItem schemaItem, Node node, XmlFormEditorParticle parent,
            XmlEditorParticleFactory factory) {
        super(schemaItem, node, parent, factory);
    }

    @Override
    protected NodeList getContainerItems(SchemaItem schemaItem, Element node) {
        // here we take all children of the container as array items
        return XmlUtils.getChildElements(node);
    }

    @Override
    protected Element getContainingElement() {
        return (Element) getDomNode(true);
    }

    /**
     * Reads the item type from the arrayType attribute in the type's attribute model. The QName is
     * looked up first in the schema's own type system and then in the XmlBeans built-in types, so
     * a built-in item type such as xsd:string still resolves; returns null if neither has it.
     */
    public SchemaType getArrayType(SchemaItem schemaItem) {
        SchemaAttributeModel attributeModel = schemaItem.getSchemaType().getAttributeModel();
        SchemaLocalAttribute attribute = attributeModel.getAttribute(new QName("http://schemas.xmlsoap.org/soap/encoding/",
                "arrayType"));
        SchemaWSDLArrayType schemaWSDLArrayType = (SchemaWSDLArrayType) attribute;
        SOAPArrayType wsdlArrayType = schemaWSDLArrayType.getWSDLArrayType();

        SchemaType arrayType = schemaItem.getSchemaType().getTypeSystem().findType(wsdlArrayType.getQName());
        if (arrayType == null) {
            arrayType = XmlBeans.getBuiltinTypeSystem().findType(wsdlArrayType.getQName());
        }

        return arrayType;
    }

    @Override
    protected XmlFormEditorParticle buildItemParticle(SchemaItem schemaItem, Node node) {
        // Each item is described as exactly one occurrence (min 1, max 1) named after the existing
        // node; since min equals max, the factory's isContainer check gives false for it.
        SchemaItem arrayItem = new SchemaItem.TypeSchemaItem(getArrayType(schemaItem), new QName(node.getNodeName()), 1, 1,
                false);
        return getFactory().buildEditorParticle(arrayItem, node, this);
    }

    @Override
    protected Element addNewChildElement(Element parentNode, SchemaItem item) {
        // The item schema argument is not used; the element is created without a namespace, and
        // the change is fired before it is returned.
        Element node = (Element) parentNode.appendChild(parentNode.getOwnerDocument().createElement("item"));

        getEditorModel().fireParticleChanged(this);
        return node;
    }
}
