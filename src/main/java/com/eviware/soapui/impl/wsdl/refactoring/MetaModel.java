/*
 * Models an XML message as a tree of element and attribute nodes, and links nodes of one tree to
 * nodes of another so that values and XPath expressions can be carried from one message layout to
 * another. A tree is built downward from a root with the add methods. applyDestinationTree then
 * walks a source tree and pairs each child with a destination child by QName, or else by local
 * name; each pair goes through setDestination, which keeps the source and destination links
 * pointing at each other. The completeness checks recurse over the tree. transformXPath uses those
 * links to rename the name steps of an XPath and to declare the prefixes they need. Changes to
 * values, types and links call notifyChanged, which reports to the listeners on the changed node
 * and on each of its ancestors.
 */
package com.eviware.soapui.impl.wsdl.refactoring;

import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlContext;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XPathComponent;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;

import javax.xml.namespace.QName;

import net.sf.saxon.expr.Tokenizer;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.SchemaType;

public class MetaModel {
    private final static Logger logger = Logger.getLogger(MetaModel.class);

    /**
     * May be null for an "any" node added with a null name; toString, tagName and getLocalName
     * fall back instead of dereferencing it.
     */
    private QName qName;
    private boolean attribute = false; // Else it is an element
    private boolean any = false;
    private boolean elementWildcard = false;
    private boolean attributeWildcard = false;
    private SchemaType schemaType;
    private boolean visible = true;
    private boolean readOnly = false;
    private final SoapVersion soapVersion;
    private MetaModel parent;
    /**
     * Keyed by QName, so adding a second child with an equal QName replaces the first;
     * LinkedHashMap keeps insertion order, which fixes the order of buildTree output and which
     * match the search methods find first.
     */
    private LinkedHashMap<QName, MetaModel> children = new LinkedHashMap<QName, MetaModel>();
    /**
     * When set, findElement and getChildrenWithRecursion answer from this other node's children
     * instead of this node's own.
     */
    private MetaModel recursiveParent;
    /**
     * source and destination are kept as a pair by setDestination: whenever a.destination is b,
     * b.source is a.
     */
    private MetaModel source;
    private MetaModel destination;
    private boolean copyTransformation = false; // Set when the destination tree was applied as a default (copy) transformation

    private boolean discardValues = false; // Set for whole subtrees whose values are discarded instead of mapped to a destination

    /**
     * Counts as an alternative to a source in isSourceComplete.
     */
    private String valueForNewElements = null;

    /**
     * Created on the first add and dropped again when the last listener is removed, so most nodes
     * carry no set.
     */
    private HashSet<MetaModelListener> listeners;

    /**
     * Root constructors: no parent, and the name has only a local part with no namespace.
     */
    public MetaModel(WsdlContext context, String soapRequestLocalName) {
        this(context.getSoapVersion(), null, new QName(soapRequestLocalName));
    }

    public MetaModel(SoapVersion soapVersion, String soapRequestLocalName) {
        this(soapVersion, null, new QName(soapRequestLocalName));
    }

    /**
     * Child nodes take the SOAP version of their parent, so a whole tree shares one version for
     * getBody, getHeader and isHeader.
     */
    private MetaModel(MetaModel parent, QName qName) {
        this(parent.soapVersion, parent, qName);
    }

    private MetaModel(SoapVersion soapVersion, MetaModel parent, QName qName) {
        this.soapVersion = soapVersion;
        this.parent = parent;
        this.qName = qName;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public String getValueForNewElements() {
        return valueForNewElements;
    }

    public void setValueForNewElements(String valueForNewElements) {
        this.valueForNewElements = valueForNewElements;
        notifyChanged();
    }

    public boolean canSetValueForNewElements() {
        // Value for new elements can be set for elements and attributes,
        // except those that are read-only, that discard their values, that have a source or that are the "any" element.

        return !isReadOnly() && !isDiscardValues() && !isAny() && source == null;
    }

    /**
     * Example: an element {urn:x}a mapped to attribute b with default "1" renders as <{urn:x}a>
     * --> "b"='1'; the destination is rendered with its own toString, so its destination and
     * default value appear too.
     */
    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(attribute ? "\"" : "<");
        if (any) {
            sb.append("*");
        }
        if (qName != null) {
            sb.append(qName);
        }
        sb.append(attribute ? "\"" : ">");
        if (destination != null) {
            sb.append(" --> ").append(destination);
        }
        if (valueForNewElements != null) {
            sb.append("='").append(valueForNewElements).append("'");
        }
        return sb.toString();
    }

    /**
     * Only the local part is used, so prefixes and namespaces are dropped; an attribute yields
     * name=" and pairs with the bare quote from getEndTag.
     */
    public String getStartTag() {
        if (attribute) {
            return tagName() + "=\"";
        } else {
            return "<" + tagName() + ">";
        }
    }

    public String getEndTag() {
        if (attribute) {
            return "\"";
        } else {
            return "</" + tagName() + ">";
        }
    }

    private String tagName() {
        if (qName != null) {
            return qName.getLocalPart();
        } else if (any) {
            return "*";
        } else {
            return "";
        }
    }

    public void setSchemaType(SchemaType schemaType) {
        this.schemaType = schemaType;
        notifyChanged();
    }

    public SchemaType getSchemaType() {
        return schemaType;
    }

    public QName getQName() {
        return qName;
    }

    public String getLocalName() {
        if (qName != null) {
            return qName.getLocalPart();
        } else {
            return "";
        }
    }

    public String buildTree() {
        StringBuffer sb = new StringBuffer();
        appendTree(sb, "");
        return sb.toString();
    }

    /**
     * Each level is indented three more spaces than its parent; wildcard markers follow the real
     * children at the children's indent.
     */
    private void appendTree(StringBuffer sb, String indent) {
        sb.append(indent).append(this.toString()).append("\n");
        String nextIndent = indent + "   ";
        for (MetaModel child : getChildren()) {
            child.appendTree(sb, nextIndent);
        }
        if (elementWildcard) {
            sb.append(nextIndent).append("<*>\n");
        }
        if (attributeWildcard) {
            sb.append(nextIndent).append("\"*\"\n");
        }
    }

    /**
     * A child with an equal QName is replaced, and the new node is an element because attribute
     * defaults to false.
     */
    public MetaModel addElement(QName qName) {
        if (qName == null)
            throw new IllegalArgumentException("name is null");

        children.get(qName);
        MetaModel childMetaModel = new MetaModel(this, qName);
        children.put(qName, childMetaModel);
        return childMetaModel;
    }

    public MetaModel addElement(String localName) {
        if (localName == null)
            throw new IllegalArgumentException("localpart is null");
        return addElement(new QName(localName));
    }

    public void addElementWildcard() {
        elementWildcard = true;
    }

    public boolean hasElementWildcard() {
        return elementWildcard;
    }

    public void addAttributeWildcard() {
        attributeWildcard = true;
    }

    public boolean hasAttributeWildcard() {
        return attributeWildcard;
    }

    public MetaModel addAnyElement(QName qName) {
        return addAnyNode(qName, false);
    }

    public MetaModel addAnyAttribute(QName qName) {
        return addAnyNode(qName, true);
    }

    /**
     * An "any" node gets both wildcard flags, so buildTree prints both markers under it and
     * hasElementWildcard and hasAttributeWildcard report true for it.
     */
    private MetaModel addAnyNode(QName qName, boolean attribute) {
        children.get(qName);
        final MetaModel child = new MetaModel(this, qName);
        child.any = true;
        child.attribute = attribute;
        child.attributeWildcard = true;
        child.elementWildcard = true;
        children.put(qName, child);
        return child;
    }

    public void setRecursiveParent(MetaModel recursiveParent) {
        this.recursiveParent = recursiveParent;
    }

    /**
     * The schema type is assigned directly rather than through setSchemaType, so no listener is
     * notified.
     */
    public MetaModel addAttribute(QName qName, SchemaType schemaType) {
        children.get(qName);
        final MetaModel attributeMetaModel = new MetaModel(this, qName);
        attributeMetaModel.attribute = true;
        attributeMetaModel.schemaType = schemaType;
        children.put(qName, attributeMetaModel);
        return attributeMetaModel;
    }

    /**
     * A null localName picks the first "any" attribute child; otherwise the first attribute whose
     * local part matches is returned, whatever its namespace.
     */
    public MetaModel findAttribute(String localName) {
        for (MetaModel child : getChildren()) {
            if (localName != null) {
                if (child.attribute && localName.equals(child.qName.getLocalPart())) {
                    return child;
                }
            } else {
                if (child.attribute && child.isAny()) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * With recursiveParent set, the search runs on that node instead. Only non-"any" element
     * children are compared, and a null namespaceUri matches any namespace, so findElement(null,
     * "a") finds both a and {urn:x}a.
     */
    public MetaModel findElement(String namespaceUri, String localName) {
        if (recursiveParent != null) {
            return recursiveParent.findElement(namespaceUri, localName);
        }
        for (MetaModel child : getChildren()) {
            if (!child.isAny()) {
                String childLocalName = child.qName.getLocalPart();
                if (!child.attribute && localName.equals(childLocalName) &&
                        (namespaceUri == null || namespaceUri.equals(child.qName.getNamespaceURI()))) {
                    return child;
                }
            }
        }
        return null;
    }

    public MetaModel findChild(QName qName) {
        return children.get(qName);
    }

    /**
     * An exact QName match wins; otherwise the first child with the same local part is taken, so
     * {urn:old}name can still pair with {urn:new}name. The fallback may also return an attribute.
     */
    public MetaModel findBestChild(QName qName) {
        MetaModel result = findChild(qName);
        if (result != null)
            return result;
        return findLocalname(qName.getLocalPart());
    }

    public MetaModel findLocalname(String localname) {
        for (MetaModel child : getChildren()) {
            if (localname.equals(child.qName.getLocalPart())) {
                return child;
            }
        }
        return null;
    }

    /**
     * A null namespace is treated as empty and matched exactly: findChild(null, "a") finds the
     * child named a but not {urn:x}a.
     */
    public MetaModel findChild(String namespaceUri, String localName) {
        if (namespaceUri == null) {
            namespaceUri = "";
        }
        for (MetaModel child : getChildren()) {
            String childUri = child.qName.getNamespaceURI();
            if (childUri == null) {
                childUri = "";
            }
            if (localName.equals(child.qName.getLocalPart()) && namespaceUri.equals(childUri)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Looks only at direct children, so these return a node only when called on the envelope-level
     * node.
     */
    public MetaModel getBody() {
        return findChild(soapVersion.getBodyQName());
    }

    public MetaModel getHeader() {
        return findChild(soapVersion.getHeaderQName());
    }

    public MetaModel getParent() {
        return parent;
    }

    public Collection<MetaModel> getChildren() {
        return children.values();
    }

    public Collection<MetaModel> getChildrenWithRecursion() {
        if (recursiveParent != null) {
            return recursiveParent.getChildren();
        } else {
            return getChildren();
        }
    }

    public boolean isAttribute() {
        return attribute;
    }

    public boolean isElement() {
        return !attribute;
    }

    public boolean isAny() {
        return any;
    }

    /**
     * Walks up the parents, so the header node and every node below it count as header.
     */
    public boolean isHeader() {
        return qnameIsHeader(qName) || (parent != null && parent.isHeader());
    }

    public boolean qnameIsHeader(QName qName) {
        return soapVersion.getHeaderQName().equals(qName);
    }

    /**
     * Standard nodes are the SOAP header, anything in the XML Schema instance namespace, and
     * namespace declarations with prefix xmlns; isDestinationComplete lets them have no
     * destination.
     */
    public boolean isStandardNode() {
        if (qName != null) {
            if (qnameIsHeader(qName)) {
                return true;
            }
            if ("http://www.w3.org/2001/XMLSchema-instance".equals(qName.getNamespaceURI())) {
                return true;
            }
            if ("xmlns".equals(qName.getPrefix())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A link is allowed only when neither side is read-only, it is not already the current link,
     * and the parents agree: both are roots, or newSource's parent already maps to this node's
     * parent. Example: old/a can be linked to new/b only after old has been linked to new.
     */
    public boolean canSetSource(MetaModel newSource) {
        if (isReadOnly()) {
            return false;
        }
        if (newSource != null && newSource.isReadOnly()) {
            return false;
        }
        MetaModel destination = this;
        if (newSource == null || destination == null) {
            return false;
        }
        if (destination.getSource() == newSource) {
            return false;
        }

        MetaModel newSourceParent = newSource.getParent();
        MetaModel destinationParent = destination.getParent();

        if (newSourceParent == null) {
            return destinationParent == null;
        } else if (newSourceParent.getDestination() == destinationParent) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only for a writable node that already has a destination.
     */
    public boolean canSetDestination(Object source) {
        // Don't allow setting destination if we are read only.
        if (isReadOnly()) {
            return false;
        }
        if (getDestination() == null) {
            return false;
        }
        return true;
    }

    /**
     * Keeps links one-to-one. Example: with a→x and b→y, a.setDestination(y) clears x.source and
     * b.destination, then sets y.source to a. Both old partners are notified before the new link
     * is made. Clearing discardValues means a node that gets or loses a link is no longer treated
     * as discarded.
     */
    public void setDestination(MetaModel newDestination) {
        if (newDestination == this) {
            throw new IllegalArgumentException("Cannot have this as destination");
        }
        if (destination != null) {
            destination.source = null;
            destination.notifyChanged();
        }
        if (newDestination != null && newDestination.source != null) {
            newDestination.source.destination = null;
            newDestination.source.notifyChanged();
            newDestination.notifyChanged();
        }
        destination = newDestination;
        if (destination != null) {
            discardValues = false;
            destination.source = this;
            destination.notifyChanged();
        }
        discardValues = false;
        notifyChanged();
    }

    /**
     * setDestination(null) clears the link and resets the flag, so the flag is set only
     * afterwards; the recursion marks and unlinks the whole subtree.
     */
    public void setDiscardValues() {
        setDestination(null);
        discardValues = true;
        for (MetaModel child : getChildren()) {
            child.setDiscardValues();
        }
        notifyChanged();
    }

    public boolean canDiscardValues() {
        return !isReadOnly() && !isDiscardValues();
    }

    public boolean isDiscardValues() {
        return discardValues;
    }

    public MetaModel getSource() {
        return source;
    }

    public MetaModel getDestination() {
        return destination;
    }

    /**
     * True only when the default-transformation flag is set and neither this node, its source, its
     * destination nor any descendant involves an "any" node; one failing descendant makes the
     * whole subtree false.
     */
    public boolean isCopyTransformation() {
        if (!copyTransformation) {
            return false;
        }
        if (any) {
            return false;
        }
        if (source != null && source.any) { // Can't reference data from the "any" node
            return false;
        }
        if (destination != null && destination.any) {
            return false;
        }
        for (MetaModel child : getChildren()) {
            if (!child.isCopyTransformation()) {
                return false;
            }
        }
        return true;
    }

    public void setDestinationTreeDefaultTransformation(MetaModel destinationTree) {
        applyDestinationTree(destinationTree, true);
    }

    public void setDestinationTree(MetaModel destinationTree) {
        applyDestinationTree(destinationTree, false);
    }

    /**
     * The link is set before the children are visited, so each child is matched against the
     * destination tree chosen here. The copy flag is stored on both ends only for a non-null
     * destination.
     */
    private void applyDestinationTree(MetaModel destinationTree, boolean copyTransformation) {
        // Register the current one
        setDestination(destinationTree);
        if (destinationTree != null) {
            this.copyTransformation = copyTransformation;
            destinationTree.copyTransformation = copyTransformation;
        }

        // If the destination is null, mark all children as null as well. Else, try to find names and apply them as children.
        for (MetaModel child : getChildren()) {
            // With no destination, the whole subtree is unlinked; a child without a matching
            // destination child is unlinked the same way through findBestChild returning null.
            if (destinationTree == null) {
                child.applyDestinationTree(null, copyTransformation);
            } else {
                // "any" children are skipped and keep whatever link they already had.
                if (!child.isAny()) {
                    QName qName = child.getQName();
                    MetaModel busynessChild = destinationTree.findBestChild(qName);
                    child.applyDestinationTree(busynessChild, copyTransformation);
                }
            }
        }

        notifyChanged();
    }

    /**
     * Each node that is not standard and not discarded needs a destination that is not an "any"
     * node. Standard nodes themselves pass, but their children are still checked.
     */
    public boolean isDestinationComplete() {
        if (!isStandardNode() && (destination == null || destination.isAny()) && !discardValues) { // Ignore standard nodes
            return false;
        }
        for (MetaModel child : getChildren()) {
            if (!child.isDestinationComplete()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every node, the root included, needs a source or a default value; "any" children and their
     * subtrees are not checked.
     */
    public boolean isSourceComplete() {
        if (source == null && valueForNewElements == null) {
            return false;
        }
        for (MetaModel child : getChildren()) {
            if (!child.isAny() && !child.isSourceComplete()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs in three steps: strip declare namespace statements, rename each name through its
     * destination, then prepend declarations for the prefixes the new names use. Any failure, such
     * as an unknown or unmapped name, running out of prefixes or an exception from the tokenizer,
     * ends in null.
     */
    public String transformXPath(String oldXPath) {
        try {
            // First, extract any declare namespace statements.
            StringToStringMap usedNamespaces = new StringToStringMap();
            String xpath = extractNamespaces(oldXPath, usedNamespaces);

            // Then rewrite element and attribute names, reserving the new prefixes.
            StringToStringMap reservedNamespaces = new StringToStringMap();
            String newXPath = rewriteXPath(usedNamespaces, xpath, reservedNamespaces);
            if (newXPath == null) {
                return null;
            }

            StringBuffer sb = new StringBuffer();

            // Emit declare namespaces used in the new xpath
            for (String prefix : reservedNamespaces.keySet()) {
                if (!StringUtils.isNullOrEmpty(prefix)) {
                    String namespace = reservedNamespaces.get(prefix);
                    sb.append("declare namespace ");
                    sb.append(prefix).append("='").append(namespace).append("';");
                    sb.append(StringUtils.NEWLINE);
                }
            }

            // Emit new xpath expression
            sb.append(newXPath);
            return sb.toString();
        } catch (Exception e) {
            logger.warn("Could not transform xpath: " + oldXPath, e);
            return null;
        }
    }

    /**
     * Each line is split on semicolons; parts starting with declare namespace are stored as prefix
     * to namespace, and the rest are rejoined with newlines. Example: declare namespace p='urn:a';
     * /p:x stores p → urn:a and returns /p:x. The namespace is the text between the first and last
     * single quote.
     */
    private static String extractNamespaces(String xpath, StringToStringMap usedNamespaces) throws IOException {
        StringBuffer sb = new StringBuffer();
        LineNumberReader reader = new LineNumberReader(new StringReader(xpath.trim()));
        String line;
        while ((line = reader.readLine()) != null) {
            String[] parts = line.split(";");
            for (String part : parts) {
                part = part.trim();
                if (part.startsWith("declare namespace ")) {
                    part = part.substring("declare namespace ".length());
                    String[] topParts = part.split("=");
                    String prefix = topParts[0].trim();
                    int x = topParts[1].indexOf('\'');
                    int y = topParts[1].lastIndexOf('\'');
                    String namespace = topParts[1].substring(x + 1, y);
                    usedNamespaces.put(prefix, namespace);
                } else if (part.length() > 0) {
                    if (sb.length() > 0) {
                        sb.append(StringUtils.NEWLINE);
                    }
                    sb.append(part);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Text between name tokens is copied unchanged, and each name token is replaced by the
     * destination node's prefix and local part plus the braces part from XPathComponent.
     */
    private String rewriteXPath(StringToStringMap usedNamespaces, String xpath, StringToStringMap reservedNamespaces)
            throws Exception {
        Tokenizer tk = new Tokenizer();
        tk.tokenize(xpath, 0, -1, 1);
        StringBuffer sb = new StringBuffer();
        int last = 0;
        // 0 is the end-of-input token, 201 a name token
        while (tk.currentToken != 0) {
            if (tk.currentToken == 201) {
                XPathComponent xpathComponent = new XPathComponent(tk.currentTokenValue, usedNamespaces);
                // The name is looked up among all descendants of this node, not along the path, so
                // the first depth-first match is used.
                MetaModel mm = findDescendant(xpathComponent.getNamespace(), xpathComponent.getLocalName());
                if (mm == null) {
                    logger.warn("Element [" + tk.currentTokenValue + "] not found; Could not transform xpath: " + xpath);
                    return null;
                }
                mm = mm.getDestination();
                if (mm == null) {
                    logger.warn("Element [" + tk.currentTokenValue + "] has no destination; Could not transform xpath: " + xpath);
                    return null;
                }
                QName qName = mm.getQName();
                String namespace = qName.getNamespaceURI();
                String prefix = xpathComponent.getPrefix();
                // The original prefix is kept when it is free or already bound to this namespace;
                // otherwise a numbered variant is reserved.
                if (prefix != null && !StringUtils.isNullOrEmpty(namespace)) {
                    prefix = uniquePrefix(namespace, prefix, reservedNamespaces);
                }
                // Offsets from the tokenizer refer to the original string, so the copy starts at
                // the end of the previous original token.
                sb.append(xpath.substring(last, tk.currentTokenStartOffset));
                if (!StringUtils.isNullOrEmpty(prefix)) {
                    sb.append(prefix).append(":");
                }
                sb.append(qName.getLocalPart());
                sb.append(xpathComponent.getBraces());
                last = tk.currentTokenStartOffset + tk.currentTokenValue.length();
            }
            tk.next();
        }
        // Appends what follows the last name token, such as closing brackets.
        if (last < xpath.length()) {
            sb.append(xpath.substring(last));
        }
        return sb.toString();
    }

    /**
     * Example: with ns1 reserved for urn:a, asking for ns1 with urn:b returns ns12 if it is free;
     * suffixes 2 to 999 are tried before giving up with an exception.
     */
    private static String uniquePrefix(String namespace, String prefix, StringToStringMap reservedNamespaces)
            throws Exception {
        String reserved = reservedNamespaces.get(prefix);
        if (reserved == null) {
            reservedNamespaces.put(prefix, namespace);
            return prefix;
        }
        if (reserved.equals(namespace)) {
            return prefix;
        }
        for (int x = 2; x < 1000; x++) {
            String testPrefix = prefix + x;
            if (!reservedNamespaces.containsKey(testPrefix)) {
                reservedNamespaces.put(testPrefix, namespace);
                return testPrefix;
            }
        }
        throw new Exception("Could not create unique prefix instead of " + prefix);
    }

    /**
     * Checks all direct children before descending, then searches each child subtree in order. A
     * null namespace compares local names only.
     */
    private MetaModel findDescendant(String namespace, String localName) {
        MetaModel result = null;
        if (namespace != null) {
            result = findChild(namespace, localName);
        } else {
            result = findLocalname(localName);
        }
        if (result != null)
            return result;
        for (MetaModel child : getChildren()) {
            result = child.findDescendant(namespace, localName);
            if (result != null)
                return result;
        }
        return null;
    }

    /**
     * Example: a Body node under a root named Envelope yields /Envelope/Body; a root alone yields
     * /Envelope.
     */
    public String getPath() {
        String ancestors = parent != null ? parent.getPath() : "";
        return ancestors + "/" + getLocalName();
    }

    public void addMetaModelListener(MetaModelListener metaModelListener) {
        if (listeners == null) {
            listeners = new HashSet<MetaModelListener>();
        }
        listeners.add(metaModelListener);
    }

    public void removeMetaModelListener(MetaModelListener metaModelListener) {
        if (listeners != null) {
            listeners.remove(metaModelListener);
            if (listeners.isEmpty()) {
                listeners = null;
            }
        }
    }

    // Notifies the listeners of this node and of all its ancestors
    private void notifyChanged() {
        // The listener receives the node that holds it, not the node that changed, so a listener
        // on the root hears every change in the tree with the root as argument.
        MetaModel metaModel = this;
        for (;;) {
            if (metaModel.listeners != null) {
                for (MetaModelListener listener : metaModel.listeners) {
                    listener.metaModelChanged(metaModel);
                }
            }
            if (metaModel.parent == null) {
                break;
            } else {
                metaModel = metaModel.parent;
            }
        }
    }
}
