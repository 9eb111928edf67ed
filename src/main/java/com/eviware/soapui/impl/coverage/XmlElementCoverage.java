/*
 * Holds the coverage record for one XML element: its place in a parent/child tree, the source line
 * ranges it spans, its per-attribute and per-value line segments and its schema type.
 * addLineNumbers resolves the element's XPath against the parsed document with an XmlCursor, one
 * step at a time, and pairs the line-number bookmarks found at the target into ranges; a
 * selectPath search is the fallback. Segments live in one insertion-ordered map, keyed by
 * attribute name for plain segments and by name=value for named ones. The builder creates these
 * records, the constructor links each to its parent, and later passes mark them covered.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XPathData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlLineNumber;
import org.apache.xmlbeans.XmlObject;
import org.w3c.dom.Node;

class XmlElementCoverage extends CoveredElement {
    private XmlElementCoverage parent;
    /**
     * Filled only by child constructors and exposed read-only through getChildren.
     */
    private ArrayList<XmlElementCoverage> children = new ArrayList<XmlElementCoverage>();
    /**
     * Null until addLineNumbers runs; getStartLine falls back to the parent while it is null or
     * empty.
     */
    private List<NodeRange> lineNumbers = null;
    /**
     * Insertion-ordered, so getLineSegments returns segments in the order they were added; plain
     * and named keys share this one map.
     */
    private LinkedHashMap<String, LineSegmentCoverage> lineSegments = new LinkedHashMap<String, LineSegmentCoverage>();
    private String namespace;
    private String localName;
    private boolean ignore;
    private SchemaType schemaType;

    public XmlElementCoverage(XmlElementCoverage parent, Node node, SchemaType schemaType,
                              boolean ignore) {
        this.parent = parent;
        this.namespace = node.getNamespaceURI();
        this.localName = node.getLocalName();
        this.ignore = ignore;
        // A NoType result is treated like no type, so hasSimpleContent sees null.
        if (schemaType != null && !schemaType.isNoType()) {
            this.schemaType = schemaType;
        }
        if (parent != null) {
            // Construction alone attaches the record to its parent; there is no separate add step.
            parent.children.add(this);
        }
    }

    @Override
    public final String toString() {
        return "XmlElementCoverage[" + localName + (lineNumbers != null ? " " + lineNumbers + " " : "")
                + "covered=" + isCovered() + (isAssertionCovered() ? "+assertionCovered" : "") + "]";
    }

    public boolean isIgnore() {
        return ignore;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getLocalName() {
        return localName;
    }

    @Override
    public void clear() {
        super.clear();

        // Segment coverage state is reset together with the element's own.
        for (LineSegmentCoverage segment : lineSegments.values()) {
            segment.clear();
        }
    }

    public List<NodeRange> getLineNumbers() {
        return lineNumbers;
    }

    final void addLineNumbers(XmlObject xmlObject, XPathData xpathData) {
        String xpath = xpathData.getXPath();

        ArrayList<NodeRange> lineNumbers = new ArrayList<NodeRange>();
        boolean foundLineNumbers = false;

        XmlCursor cursor = xmlObject.newCursor();
        try {
            // The XPath may begin with namespace declarations that end at a newline before the
            // first /; they are split on ; and mapped from prefix to namespace.
            int endOfNamespace = xpath.indexOf("\n/");
            StringToStringMap prefixNamespaceMap = new StringToStringMap();

            if (endOfNamespace > 0) {
                StringTokenizer tokenizer = new StringTokenizer(xpath.substring(0, endOfNamespace), ";");
                while (tokenizer.hasMoreTokens()) {
                    String prefix = tokenizer.nextToken();
                    int i = prefix.indexOf('=');

                    // The prefix runs from after the last space before = up to =, and the
                    // namespace skips =' and the closing quote, so declare namespace ns1='U' maps
                    // ns1 to U.
                    prefixNamespaceMap.put(prefix.substring(prefix.lastIndexOf(' ', i) + 1, i), prefix.substring(i + 2, prefix.length() - 1));
                }
                // Keeps the path from the leading / onward.
                xpath = xpath.substring(endOfNamespace + 1);
            }

            QName cursorQName = cursor.getName();
            // On a Header, the path is tried there first, then from the next sibling, and then
            // from that sibling's first child if it is a Fault.
            if (cursorQName != null && cursorQName.getLocalPart().equals("Header")) {
                XmlCursor newCursor = cursor.newCursor();
                foundLineNumbers = matchPath(xpath, lineNumbers, newCursor, prefixNamespaceMap);
                if (!foundLineNumbers) {
                    cursor.toNextSibling();
                    newCursor.dispose();
                    newCursor = cursor.newCursor();

                    foundLineNumbers = matchPath(xpath, lineNumbers, newCursor, prefixNamespaceMap);

                    if (!foundLineNumbers && cursor.toFirstChild() && cursor.getName().getLocalPart().equals("Fault")) {
                        foundLineNumbers = matchPath(xpath, lineNumbers, cursor, prefixNamespaceMap);
                    }
                }

                newCursor.dispose();
            } else {
                XmlCursor newCursor = cursor.newCursor();
                foundLineNumbers = matchPath(xpath, lineNumbers, newCursor, prefixNamespaceMap);
                // Otherwise the path is tried from a copy of the cursor, and then from the first
                // child when that child is a Fault.
                if (!foundLineNumbers && cursor.toFirstChild() && cursor.getName().getLocalPart().equals("Fault")) {
                    foundLineNumbers = matchPath(xpath, lineNumbers, cursor, prefixNamespaceMap);
                }
                newCursor.dispose();
            }
        } finally {
            cursor.dispose();
        }

        // Stored even when empty, in which case getStartLine falls back to the parent.
        this.lineNumbers = lineNumbers;

        if (!foundLineNumbers) {
            // The fallback uses the full XPath, namespace declarations included, and only its
            // first match; a match in either SOAP envelope namespace gets no line numbers.
            XmlObject[] xmlObjects = xmlObject.selectPath(xpathData.getXPath());

            if (xmlObjects != null && xmlObjects.length > 0) {
                XmlCursor xmlCursor = xmlObjects[0].newCursor();

                if (!xmlCursor.getName().getNamespaceURI().equals(SoapVersion.Soap11.getEnvelopeNamespace())
                        && !xmlCursor.getName().getNamespaceURI().equals(SoapVersion.Soap12.getEnvelopeNamespace())) {
                    System.out.println("Failed to find linenumber for [" + xpathData.getXPath() + "]");

                    List<XmlCursor.XmlBookmark> bookmarks = new ArrayList<XmlCursor.XmlBookmark>();
                    xmlCursor.getAllBookmarkRefs(bookmarks);

                    collectLineNumbers(bookmarks, lineNumbers);

                    xmlCursor.dispose();
                }
            }
        }
    }

    private boolean matchPath(String path, ArrayList<NodeRange> lineNumbers, XmlCursor cursor,
                              StringToStringMap prefixNamespaceMap) {
        // Each step moves the cursor down one child, so the cursor must start at the node the path
        // is relative to; the match returns false at the first step that cannot be followed.
        StringTokenizer tokenizer = new StringTokenizer(path, "/");
        while (tokenizer.hasMoreElements()) {
            String token = tokenizer.nextToken();

            int idx = token.indexOf(':');
            String nsUri = idx == -1 ? null : prefixNamespaceMap.get(token.substring(0, idx));
            token = token.substring(idx + 1, token.length());
            // A trailing predicate is cut as three characters, e.g. item[2] becomes item.
            if (token.charAt(token.length() - 1) == ']') {
                token = token.substring(0, token.length() - 3);
            }

            // Empty steps fail. A prefixed step moves by namespace and name, while an unprefixed
            // one tries toChild with the name alone and then with a null namespace.
            if (!StringUtils.hasContent(token) || ((nsUri != null || !cursor.toChild(token)) && !cursor
                    .toChild(nsUri, token))) {
                return false;
            }
        }

        // Targets in either SOAP envelope namespace count as matched but record no line numbers.
        if (cursor.getName().getNamespaceURI().equals(SoapVersion.Soap11.getEnvelopeNamespace())
                || cursor.getName().getNamespaceURI().equals(SoapVersion.Soap12.getEnvelopeNamespace())) {
            return true;
        }

        List<XmlCursor.XmlBookmark> bookmarks = new ArrayList<XmlCursor.XmlBookmark>();
        cursor.getAllBookmarkRefs(bookmarks);

        collectLineNumbers(bookmarks, lineNumbers);
        return true;
    }

    private static void collectLineNumbers(List<XmlCursor.XmlBookmark> bookmarks,
                                           List<NodeRange> lineNumbers) {
        XmlLineNumber lastLine = null;
        for (XmlCursor.XmlBookmark bookmark : bookmarks) {
            if (bookmark instanceof XmlLineNumber) {
                XmlLineNumber line = (XmlLineNumber) bookmark;
                if (lastLine == null) {
                    lastLine = line;
                } else {
                    NodeRange lineRange = new NodeRange();
                    lineRange.startLine = lastLine.getLine();
                    lineRange.endLine = line.getLine();
                    lineNumbers.add(lineRange);
                    lastLine = null;
                }
            }
        }
    }

    /**
     * Returns the first recorded start line of this element, or the parent's start line if none was recorded.
     */
    public Integer getStartLine() {
        if (lineNumbers != null && !lineNumbers.isEmpty()) {
            return lineNumbers.get(0).startLine;
        } else if (parent != null) {
            return parent.getStartLine();
        } else {
            return null;
        }
    }

    public Collection<LineSegmentCoverage> getLineSegments() {
        return lineSegments.values();
    }

    final void putSegment(String segment, LineSegmentCoverage lineSegmentCoverage) {
        lineSegments.put(segment, lineSegmentCoverage);
    }

    final void putNamedSegment(String name, String value, LineSegmentCoverage lineSegmentCoverage) {
        lineSegments.put(segmentKey(name, value), lineSegmentCoverage);
    }

    /**
     * Plain segments are keyed by attribute name alone.
     */
    final LineSegmentCoverage getSegment(String value) {
        return lineSegments.get(value);
    }

    final LineSegmentCoverage getNamedSegment(String name, String value) {
        return lineSegments.get(segmentKey(name, value));
    }

    private static String segmentKey(String name, String value) {
        return name + "=" + value;
    }

    public List<XmlElementCoverage> getChildren() {
        return Collections.unmodifiableList(children);
    }

    public XmlElementCoverage findChild(Node node) {
        return findChild(node.getNamespaceURI(), node.getLocalName());
    }

    public XmlElementCoverage findChild(QName qName) {
        return findChild(qName.getNamespaceURI(), qName.getLocalPart());
    }

    public XmlElementCoverage findChild(String namespace, String localName) {
        for (XmlElementCoverage child : children) {
            // With a null local name only the local names are compared and the namespace is
            // ignored; otherwise both must match, with null matching null.
            if (localName == null ? child.localName == null
                    : localName.equals(child.localName)
                    && (namespace == null ? child.namespace == null : namespace.equals(child.namespace))) {
                return child;
            }
        }

        return null;
    }

    final SchemaType getSchemaType() {
        return schemaType;
    }

    /**
     * A null type counts as simple content and a primitive type does not; any other type gives
     * true only when its content type is neither simple nor mixed, so an element-only complex type
     * returns true.
     */
    final boolean hasSimpleContent() {
        if (schemaType == null) {
            return true;
        }

        if (schemaType.isPrimitiveType()) {
            return false;
        }

        int contentType = schemaType.getContentType();
        return contentType != SchemaType.SIMPLE_CONTENT && contentType != SchemaType.MIXED_CONTENT;
    }
}
