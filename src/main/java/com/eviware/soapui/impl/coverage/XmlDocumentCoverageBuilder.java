/*
 * Builds and fills an XmlDocumentCoverage from XML text by a recursive depth-first walk over the
 * DOM. buildDefault parses a reference document, resolves each element's schema type through a
 * union loader, creates an XmlElementCoverage tree registered by XPath, and records line numbers
 * and value segments. buildActual walks a received message and marks as covered by the given
 * MessageExchange the elements, attributes and named value segments found under the same XPaths,
 * so it only finds what a default build registered. For SOAP, attributes are handled only inside
 * Body, and fault mode ignores nodes until a Fault detail is reached; the flags tracking this are
 * shared across the whole walk.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.impl.wadl.WadlDefinitionContext;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlContext;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.support.xml.XPathData;
import com.eviware.soapui.support.xml.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeLoader;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

class XmlDocumentCoverageBuilder {
    /**
     * Type system of the parsed reference document; the WADL constructor fills it from the
     * definition context, but buildDefault always replaces it with the document's own.
     */
    private SchemaTypeSystem schemaTypeSystem;
    private SchemaTypeLoader schemaTypeLoader;
    /**
     * Null for WADL, which turns off all envelope, Body and Fault handling; inBody can then never
     * become true, so attributes are never visited.
     */
    private final SoapVersion soapVersion;
    private CoverageConfig config;

    private final XmlDocumentCoverage coverage;
    private XmlObject xmlObject;
    /**
     * True while walking the reference document in buildDefault, false while matching a received
     * message in buildActual.
     */
    private boolean defaultMode;
    private MessageExchange messageExchange;
    /**
     * inBody and inFaultDetail are only ever switched on, never back off, so they stay set for all
     * later nodes and for later build calls on this builder.
     */
    private boolean inBody = false;
    /**
     * When set, every node is marked ignored until a Fault detail element has been passed.
     */
    private boolean fault = false;
    private boolean inFaultDetail = false;
    private SchemaTypeLoader contextSchemaTypeLoader;

    public XmlDocumentCoverageBuilder(WsdlContext context, SoapVersion soapVersion, XmlDocumentCoverage coverage,
                                      CoverageConfig config) {
        // Without schema types, the union loader in buildDefault is built from the builtin and
        // document type systems alone.
        if (context != null && context.hasSchemaTypes()) {
            this.contextSchemaTypeLoader = context.getSchemaTypeLoader();
        }

        this.soapVersion = soapVersion;
        this.coverage = coverage;
        this.config = config;
    }

    public XmlDocumentCoverageBuilder(WadlDefinitionContext context, XmlDocumentCoverage coverage,
                                      CoverageConfig config) {
        this.soapVersion = null;

        // A failure here leaves schemaTypeSystem null.
        try {
            schemaTypeSystem = context.getSchemaTypeSystem();
        } catch (Exception e) {
            // schema types are optional; continue without them
        }

        this.coverage = coverage;
        this.config = config;
    }

    public void setFault(boolean fault) {
        this.fault = fault;
    }

    public void buildDefault(String xml) {
        xmlObject = parseXml(xml);

        defaultMode = true;
        schemaTypeSystem = xmlObject.schemaType().getTypeSystem();

        // Loader order is builtin types first, then the context's schemas if any, then the
        // document's own type system; findType and getElementType below resolve through this
        // union.
        List<SchemaTypeLoader> typeLoaders = new ArrayList<SchemaTypeLoader>();
        typeLoaders.add(XmlBeans.getBuiltinTypeSystem());
        if (contextSchemaTypeLoader != null) {
            typeLoaders.add(contextSchemaTypeLoader);
        }
        typeLoaders.add(schemaTypeSystem);

        schemaTypeLoader = XmlBeans.typeLoaderUnion(typeLoaders.toArray(new SchemaTypeLoader[typeLoaders.size()]));

        buildCoverage(xmlObject.getDomNode(), null);
        // Counted once per reference document, after the whole tree has been built.
        coverage.incrementAssertionCoverageCount();
    }

    public void buildActual(String xml, MessageExchange messageExchange, CoverageConfig config) throws XmlException {
        if (config == null) {
            throw new IllegalArgumentException("config is null");
        }

        xmlObject = parseXml(xml);

        this.defaultMode = false;
        this.messageExchange = messageExchange;
        // Replaces the config given at construction, so exclusions and covered-value checks in
        // this pass follow the caller's config.
        this.config = config;

        buildCoverage(xmlObject.getDomNode(), null);
    }

    private void buildCoverage(Node node, XmlElementCoverage parentCoverage) {
        // An excluded node is skipped together with its attributes and its whole subtree.
        if (config.isExcludedType(node)) {
            return;
        }

        XmlElementCoverage coverage = null;
        // A node is ignored if it is the document node, sits in the SOAP envelope namespace, or is
        // reached in fault mode before a Fault detail; ignored nodes are still recorded and their
        // children still walked.
        boolean ignore = node.getNodeType() == Node.DOCUMENT_NODE
                || (soapVersion != null && (soapVersion.getEnvelopeNamespace().equals(node.getNamespaceURI())
                || (fault && !inFaultDetail)));

        // The XPath identifies the element both when it is registered in default mode and when it
        // is looked up in actual mode; nodes that yield no XPath data get no element coverage, but
        // their children are still visited.
        XPathData xpathData = XmlUtils.createXPathData(node, true, false, true);
        if (xpathData != null) {
            if (xpathData.isAttribute()) {
                throw new IllegalArgumentException(xpathData + " should not be an attribute");
            }

            if (defaultMode) {
                SchemaType schemaType = null;
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    QName qName = new QName(node.getNamespaceURI(), node.getLocalName());
                    // A child's type is looked up inside its parent's schema type so local
                    // declarations resolve; top-level elements, and children of untyped parents,
                    // fall back to a global lookup by name.
                    if (parentCoverage != null && parentCoverage.getSchemaType() != null) {
                        schemaType = parentCoverage.getSchemaType().getElementType(qName, null, schemaTypeLoader);
                    } else {
                        schemaType = schemaTypeLoader.findType(qName);
                    }
                }

                XmlElementCoverage newCoverage = new XmlElementCoverage(parentCoverage, node, schemaType, ignore);

                // The first record created without a parent becomes the document's root element.
                if (parentCoverage == null) {
                    this.coverage.setRootElement(newCoverage);
                }

                // Line numbers must be added before addLineSegments, which reads the start line
                // from them.
                newCoverage.addLineNumbers(xmlObject, xpathData);
                addLineSegments(node, newCoverage);

                this.coverage.registerElement(xpathData, newCoverage);
                coverage = newCoverage;
            } else {
                XmlElementCoverage coveredElement = this.coverage.getElement(xpathData);
                // Non-element nodes always count, while an element counts only when
                // isElementCovered accepts its content; elements the default pass did not register
                // are left unmarked.
                if (!(node instanceof Element) || isElementCovered((Element) node)) {
                    if (coveredElement != null) {
                        coveredElement.setCoveredByMessage(messageExchange);

                        // For nodes with configured multi values, the segment keyed by node name
                        // and actual text is marked too, e.g. status=OK when the text is OK and
                        // that value was registered in default mode.
                        String[] values = config.findMultiValuesForNode(node);
                        if (values != null) {
                            String str = XmlCoverageUtil.getTextValue(node);
                            if (str != null && str.length() > 0) {
                                LineSegmentCoverage namedSegment = coveredElement.getNamedSegment(node.getNodeName(), str);
                                if (namedSegment != null) {
                                    namedSegment.setCoveredByMessage(messageExchange);
                                }
                            }
                        }

                        this.coverage.markDirty();
                    }
                }

                // May be null, in which case the children are walked with no parent coverage and
                // this node's attributes are not marked.
                coverage = coveredElement;
            }
        }

        // Attributes are handled only once the SOAP Body has been entered; the Body element's own
        // attributes are skipped because inBody is updated after this block.
        if (inBody && node.getAttributes() != null) {
            NamedNodeMap attrs = node.getAttributes();
            for (int c = 0; c < attrs.getLength(); c++) {
                Node attr = attrs.item(c);
                XPathData attrXpathData = XmlUtils.createXPathData(attr, true, false, true);
                if (attrXpathData != null) {
                    if (!attrXpathData.isAttribute()) {
                        throw new IllegalArgumentException(attrXpathData + " should be an attribute");
                    }

                    String localName = attrXpathData.getAttributeName();

                    if (defaultMode) {
                        // Attribute segments use the line where the owning element starts, or an
                        // ancestor's start line when the element has none.
                        Integer lineNo = coverage.getStartLine();
                        if (lineNo != null) {
                            String line = this.coverage.getLine(lineNo);
                            if (line != null) {
                                // One plain segment per attribute name covers the whole line;
                                // named segments for each configured value are added below.
                                coverage.putSegment(localName, new LineSegmentCoverage(line, localName, false));
                            }
                        }

                        String[] values = config.findMultiValuesByName(localName);
                        if (values != null) {
                            addAttributeSegments(localName, coverage, values);
                        }
                    } else {
                        String value = null;
                        if (attr instanceof Attr) {
                            value = ((Attr) attr).getValue();
                            // An attribute whose value the config does not accept is skipped
                            // entirely, leaving its segments unmarked.
                            if (!config.valueIsCovered(value)) {
                                continue;
                            }
                        }

                        if (coverage != null) {
                            LineSegmentCoverage segmentCoverage = coverage.getSegment(localName);
                            if (segmentCoverage != null) {
                                segmentCoverage.setCoveredByMessage(messageExchange);
                            }

                            String[] values = config.findMultiValuesByName(localName);
                            // Named segments are looked up by name=value, so only values
                            // registered in default mode can be marked.
                            if (values != null && value != null && value.length() > 0) {
                                LineSegmentCoverage namedSegment = coverage.getNamedSegment(localName, value);
                                if (namedSegment != null) {
                                    namedSegment.setCoveredByMessage(messageExchange);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Once the envelope-namespace Body is seen, inBody stays true for every following node,
        // including the Body's descendants.
        if (!inBody) {
            inBody = soapVersion != null
                    && (soapVersion.getEnvelopeNamespace().equals(node.getNamespaceURI()) && "Body".equals(node
                    .getLocalName()));
        }

        if (fault && !inFaultDetail) {
            // Fault detail is recognised as a detail child of an envelope-namespaced Fault; the
            // detail element itself was already marked ignored above, and only nodes visited after
            // it are not.
            if (soapVersion != null && node.getParentNode() != null
                    && soapVersion.getEnvelopeNamespace().equals(node.getParentNode().getNamespaceURI())
                    && "Fault".equals(node.getParentNode().getLocalName()) && "detail".equals(node.getLocalName())) {
                inFaultDetail = true;
            }
        }

        if (node.getChildNodes() != null) {
            NodeList nodeList = node.getChildNodes();
            for (int c = 0; c < nodeList.getLength(); c++) {
                // Depth-first in document order; the flags set above for this node are already in
                // effect for its children.
                buildCoverage(nodeList.item(c), coverage);
            }
        }
    }

    private void addLineSegments(Node node, XmlElementCoverage coverage) {
        // Each configured value found in the element's start line becomes a named segment with an
        // inclusive column range: in the line <a>abc</a> the value abc gives start 3 and end 5.
        // Values not on that line are skipped.
        String[] values = config.findMultiValuesForNode(node);
        if (values != null) {
            Integer lineNo = coverage.getStartLine();
            if (lineNo != null) {
                String line = this.coverage.getLine(lineNo);

                for (String value : values) {
                    int startIndex = line.indexOf(value);
                    int endIndex = startIndex + value.length() - 1;
                    if (startIndex >= 0) {
                        LineSegmentCoverage segment = new LineSegmentCoverage(startIndex, endIndex, false, false);
                        coverage.putNamedSegment(node.getNodeName(), value, segment);
                    }
                }
            }
        }
    }

    /**
     * Returns true as soon as a child element appears or the config accepts a text child's value.
     * With no non-blank text, the element counts if the config accepts a null value, if the
     * default pass never registered it, or if its recorded type has neither simple nor mixed
     * content; <a>x</a> with x rejected by the config gives false.
     */
    private boolean isElementCovered(Element node) {
        int nrTextNodes = 0;

        for (int c = 0; c < node.getChildNodes().getLength(); c++) {
            Node child = node.getChildNodes().item(c);
            if (child instanceof Element) {
                return true;
            } else if (child instanceof Text) {
                String str = ((Text) child).getData();
                if (str.trim().length() > 0) {
                    nrTextNodes++;
                }
                if (config.valueIsCovered(str)) {
                    return true;
                }
            }
        }

        if (nrTextNodes == 0) {
            if (config.valueIsCovered(null)) {
                return true;
            }

            XmlElementCoverage coveredElement = coverage.findElement(node);
            if (coveredElement == null) {
                return true;
            } else {
                return coveredElement.hasSimpleContent();
            }
        }

        return false;
    }

    /**
     * Adds one named segment per configured value, each built from the owning element's start line
     * text and the value; nothing is added when no start line or line text is known.
     */
    private void addAttributeSegments(String name, XmlElementCoverage coverage, String[] values) {
        Integer lineNo = coverage.getStartLine();
        if (lineNo != null) {
            String line = this.coverage.getLine(lineNo);
            if (line != null) {
                for (String value : values) {
                    coverage.putNamedSegment(name, value, new LineSegmentCoverage(line, value, true));
                }
            }
        }
    }

    private static XmlObject parseXml(String xml) {
        XmlOptions xmlOptions = new XmlOptions();
        // End-element line numbers are loaded too, so XmlElementCoverage can pair each element's
        // start and end bookmarks into a range.
        xmlOptions.setLoadLineNumbers();
        xmlOptions.setLoadLineNumbers("LOAD_LINE_NUMBERS_END_ELEMENT");
        return XmlUtils.createXmlObject(xml, xmlOptions);
    }
}
