/*
 * Parses a SOAP message string into a Value tree guided by a MetaModel. buildModel locates the
 * Envelope element, and buildChildren recurses through it, matching attributes and then child
 * nodes against the parent's model. Attributes and elements the model lacks are added to the
 * shared MetaModel as they are met, so one model grows across the messages built with it. Within
 * each Value, attribute children always come before element, text and comment children.
 */
package com.eviware.soapui.impl.wsdl.refactoring;

import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlContext;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.xml.XmlUtils;

import javax.xml.namespace.QName;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Builds a Value-tree according to a MetaModel given an xml message
 * <p/>
 */
public class ValueBuilder {
    private static final Logger log = Logger.getLogger(ValueBuilder.class);

    private MetaModel model;
    private WsdlContext context;

    public ValueBuilder(MetaModel model, WsdlContext context) {
        this.model = model;
        this.context = context;
    }

    /**
     * A null or empty message yields an empty root Value without parsing. Otherwise the first
     * top-level element whose local name is Envelope, in any namespace, becomes the root.
     */
    public Value buildModel(String soapMessage) throws XmlException, RefactoringException {
        if (StringUtils.isNullOrEmpty(soapMessage)) {
            return new Value(model);
        }
        XmlObject doc = XmlUtils.createXmlObject(soapMessage);
        Node msgNode = doc.getDomNode();
        NodeList childNodes = msgNode.getChildNodes();

        for (int c = 0; c < childNodes.getLength(); c++) {
            if (childNodes.item(c).getNodeType() == Node.ELEMENT_NODE) {
                Element element = (Element) childNodes.item(c);
                if ("Envelope".equals(element.getLocalName())) {
                    Value envelope = new Value(model);
                    buildChildren(element, envelope);
                    return envelope;
                }
            }
        }

        throw new XmlException("No Envelope found in message");
    }

    private void buildChildren(Element element, Value parentValue) throws RefactoringException {
        MetaModel parentModel = parentValue.getModel();

        // Attributes are added before child nodes so that, in each Value, attribute children come
        // first.
        NamedNodeMap attributes = element.getAttributes();
        for (int a = 0; (attributes != null) && (a < attributes.getLength()); a++) {
            Attr attr = (Attr) attributes.item(a);
            // attributes in the SOAP envelope namespace are skipped

            String ns = attr.getNamespaceURI();
            // Attributes in the same namespace as the current SOAP version's envelope element are
            // skipped and do not appear in the tree.
            boolean skip = (ns != null) && ns.equals(context.getSoapVersion().getEnvelopeQName().getNamespaceURI());

            if (!skip) {
                String value = attr.getValue();
                String localName = attr.getLocalName();
                // The lookup uses only the local name, so an attribute matches whatever namespace
                // it has.
                MetaModel attributeModel = parentModel.findAttribute(localName);

                if (attributeModel == null) {
                    QName qName;
                    // Namespace declarations come through here as attributes in the xmlns
                    // namespace; buildSoapMessage reads those back from the root to restore the
                    // declarations.
                    if ((attr.getNamespaceURI() != null) && (attr.getNamespaceURI().length() > 0)) {
                        if ((attr.getPrefix() != null) && (attr.getPrefix().length() > 0)) {
                            qName = new QName(attr.getNamespaceURI(), attr.getLocalName(), attr.getPrefix());
                        } else {
                            qName = new QName(attr.getNamespaceURI(), attr.getLocalName());
                        }
                    } else {
                        qName = new QName(attr.getLocalName());
                    }
                    attributeModel = parentModel.addAnyAttribute(qName);
                    // These checks run only when assertions are enabled.
                    assert (attributeModel.isAny()) : attributeModel + " should be <any>";
                    assert (parentModel.findAttribute(localName) == attributeModel);
                }

                Value attributeValue = new Value(attributeModel);
                // The attribute value is stored as a single text child, which getText returns
                // unchanged.
                attributeValue.addText(value);
                parentValue.addChild(attributeValue);
            }
        }

        NodeList children = element.getChildNodes();
        for (int c = 0; (children != null) && (c < children.getLength()); c++) {
            Node node = children.item(c);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element child = (Element) node;
                String nsuri = child.getNamespaceURI();
                String name = child.getLocalName();

                // Elements, unlike attributes, are matched on both namespace URI and local name.
                MetaModel childModel = parentModel.findElement(nsuri, name);
                if (childModel != null) {
                    Value childValue = new Value(childModel);
                    parentValue.addChild(childValue);

                    buildChildren(child, childValue);
                } else {
                    QName qName;
                    if ((nsuri != null) && (nsuri.length() > 0)) {
                        qName = new QName(nsuri, name);
                    } else {
                        qName = new QName(name);
                    }

                    // An unknown element under a header, or one the model marks as a header,
                    // becomes a regular model element. Otherwise it becomes a wildcard element if
                    // the parent allows wildcards; failing both, the whole build stops with
                    // RefactoringException.
                    if (parentModel.qnameIsHeader(qName) || parentModel.isHeader()) {
                        childModel = parentModel.addElement(qName);
                        assert (!childModel.isAny()) : childModel + " should not be <any>";
                        Value childValue = new Value(childModel);
                        parentValue.addChild(childValue);

                        buildChildren(child, childValue);
                    } else if (parentModel.hasElementWildcard()) {
                        childModel = parentModel.addAnyElement(qName);
                        Value childValue = new Value(childModel);
                        parentValue.addChild(childValue);

                        buildChildren(child, childValue);
                    } else {
                        throw new RefactoringException("Could not find meta model for " + qName + " in " + parentModel);
                    }
                }
            } else if (node.getNodeType() == Node.TEXT_NODE) {
                // Every text node is kept, including whitespace between elements; node types other
                // than element, text and comment (such as CDATA sections) are not copied.
                parentValue.addText(((Text) node).getData());
            } else if (node.getNodeType() == Node.COMMENT_NODE) {
                parentValue.addComment(((Comment) node).getData());
            }
        }

    }
}
