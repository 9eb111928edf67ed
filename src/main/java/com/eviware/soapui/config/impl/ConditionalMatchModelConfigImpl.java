/*
 * Maps one XML element of the soapUI config namespace onto typed accessors: an ordered, repeatable
 * sequence of "header" elements, a "body" element always read and removed at position 0, and four
 * optional unqualified attributes, three strings and one boolean. Each getter and setter goes
 * straight to the XmlBeans backing store, in most cases under monitor() and after
 * check_orphaned(), so the class holds no state of its own and edits are seen at once through any
 * other reference to the document. getHeaderList gives a live List view over the indexed header
 * methods, and getHeaderArray() a detached snapshot. String getters return null and the boolean
 * getter returns false when an attribute is absent, so the isSet methods are how absence is told
 * apart from a stored value.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.ConditionalMatchBodyModelConfig;
import com.eviware.soapui.config.ConditionalMatchHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchModelConfig;

import java.util.AbstractList;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML type in the http://eviware.com/soapui/config namespace.
 *
 * This is a complex type.
 */
public class ConditionalMatchModelConfigImpl extends XmlComplexContentImpl implements ConditionalMatchModelConfig {
    private static final long serialVersionUID = 1L;

    /**
     * Both element names carry the config namespace; an element with the same local name in
     * another namespace is not matched.
     */
    private static final QName HEADER_QNAME = new QName("http://eviware.com/soapui/config", "header");
    private static final QName BODY_QNAME = new QName("http://eviware.com/soapui/config", "body");

    /**
     * Attribute names use the empty namespace, so only unprefixed attributes on this element
     * match.
     */
    private static final QName NAME_QNAME = new QName("", "name");
    private static final QName SIGNATURENAME_QNAME = new QName("", "signatureName");
    private static final QName RESPONSENAME_QNAME = new QName("", "responseName");
    private static final QName VERIFYHEADER_QNAME = new QName("", "verifyHeader");

    /**
     * The schema type is handed to the superclass, which ties this instance to its store; no
     * fields of its own need setting.
     */
    public ConditionalMatchModelConfigImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Gets a List of "header" elements
     */
    public java.util.List<ConditionalMatchHeaderModelConfig> getHeaderList() {
        // The lock guards only the creation of the view; each later list call locks again inside
        // the indexed methods it uses, so set and remove are two separately locked steps, not one
        // atomic step.
        synchronized (monitor()) {
            check_orphaned();
            // The local class keeps no copy of the headers; every call reaches the outer instance,
            // so the view always reflects the current document and its edits go straight into the
            // XML.
            final class HeaderList extends AbstractList<ConditionalMatchHeaderModelConfig> {
                public ConditionalMatchHeaderModelConfig get(int i) {
                    // An index with no header makes getHeaderArray(int) throw
                    // IndexOutOfBoundsException, matching the List contract.
                    return ConditionalMatchModelConfigImpl.this.getHeaderArray(i);
                }

                public ConditionalMatchHeaderModelConfig set(int i, ConditionalMatchHeaderModelConfig o) {
                    // The current element is read before writing, so an out-of-range index fails
                    // before anything in the store changes.
                    ConditionalMatchHeaderModelConfig old = ConditionalMatchModelConfigImpl.this.getHeaderArray(i);
                    ConditionalMatchModelConfigImpl.this.setHeaderArray(i, o);
                    return old;
                }

                public void add(int i, ConditionalMatchHeaderModelConfig o) {
                    // An empty header is first inserted at position i, moving later headers up by
                    // one, and o's content is then copied into it; the list ends up holding the
                    // new store node, not o.
                    ConditionalMatchModelConfigImpl.this.insertNewHeader(i).set(o);
                }

                public ConditionalMatchHeaderModelConfig remove(int i) {
                    // Read first so it can be returned; after removal, later headers move down by
                    // one, e.g. removing index 0 of two makes the former index 1 the new index 0.
                    ConditionalMatchHeaderModelConfig old = ConditionalMatchModelConfigImpl.this.getHeaderArray(i);
                    ConditionalMatchModelConfigImpl.this.removeHeader(i);
                    return old;
                }

                public int size() {
                    // Counted from the store on each call, so the size stays right after edits
                    // made outside this view.
                    return ConditionalMatchModelConfigImpl.this.sizeOfHeaderArray();
                }
            }

            return new HeaderList();
        }
    }

    /**
     * Gets array of all "header" elements
     */
    @Deprecated
    public ConditionalMatchHeaderModelConfig[] getHeaderArray() {
        synchronized (monitor()) {
            check_orphaned();
            // Gathers all matching headers into a temporary list and copies them into an exactly
            // sized array; with no headers the result is an empty array, never null, and it is not
            // updated by later store edits.
            java.util.List<com.eviware.soapui.config.ConditionalMatchHeaderModelConfig> targetList = new java.util.ArrayList<com.eviware.soapui.config.ConditionalMatchHeaderModelConfig>();
            get_store().find_all_element_users(HEADER_QNAME, targetList);
            com.eviware.soapui.config.ConditionalMatchHeaderModelConfig[] result = new com.eviware.soapui.config.ConditionalMatchHeaderModelConfig[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "header" element
     */
    public ConditionalMatchHeaderModelConfig getHeaderArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            com.eviware.soapui.config.ConditionalMatchHeaderModelConfig target = null;
            // The index counts only "header" elements; a position the store cannot find gives null
            // here.
            target = (com.eviware.soapui.config.ConditionalMatchHeaderModelConfig) get_store().find_element_user(
                    HEADER_QNAME, i);
            // Turning a missing element into an exception keeps this method from ever returning
            // null.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "header" element
     */
    public int sizeOfHeaderArray() {
        synchronized (monitor()) {
            check_orphaned();
            // Only "header" elements are counted, so the body element does not shift header
            // indexes.
            return get_store().count_elements(HEADER_QNAME);
        }
    }

    /**
     * Sets array of all "header" element WARNING: This method is not atomicaly
     * synchronized.
     */
    public void setHeaderArray(ConditionalMatchHeaderModelConfig[] headerArray) {
        check_orphaned();
        // Replaces the entire header sequence with the array's elements, in array order.
        arraySetterHelper(headerArray, HEADER_QNAME);
    }

    /**
     * Sets ith "header" element
     */
    public void setHeaderArray(int i, ConditionalMatchHeaderModelConfig header) {
        // No lock or orphan check is made in this method's own body; the inherited helper writes
        // header into the existing i-th "header" element.
        generatedSetterHelperImpl(header, HEADER_QNAME, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "header" element
     */
    public ConditionalMatchHeaderModelConfig insertNewHeader(int i) {
        synchronized (monitor()) {
            check_orphaned();
            com.eviware.soapui.config.ConditionalMatchHeaderModelConfig target = null;
            // The returned element is empty and sits at position i, ahead of the header that held
            // that position; the caller fills it, as HeaderList.add does.
            target = (com.eviware.soapui.config.ConditionalMatchHeaderModelConfig) get_store().insert_element_user(
                    HEADER_QNAME, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "header" element
     */
    public ConditionalMatchHeaderModelConfig addNewHeader() {
        synchronized (monitor()) {
            check_orphaned();
            com.eviware.soapui.config.ConditionalMatchHeaderModelConfig target = null;
            // Appended after all existing headers, so its index equals the count before the call:
            // with three headers it becomes index 3.
            target = (com.eviware.soapui.config.ConditionalMatchHeaderModelConfig) get_store().add_element_user(
                    HEADER_QNAME);
            return target;
        }
    }

    /**
     * Removes the ith "header" element
     */
    public void removeHeader(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later headers move down by one, so any index kept from before the call may now point
            // at a different element.
            get_store().remove_element(HEADER_QNAME, i);
        }
    }

    /**
     * Gets the "body" element
     */
    public ConditionalMatchBodyModelConfig getBody() {
        synchronized (monitor()) {
            check_orphaned();
            com.eviware.soapui.config.ConditionalMatchBodyModelConfig target = null;
            // Always position 0: whatever any further body element holds is not seen through this
            // getter.
            target = (com.eviware.soapui.config.ConditionalMatchBodyModelConfig) get_store().find_element_user(
                    BODY_QNAME, 0);
            if (target == null) {
                // Returns null when there is no body, so callers must check isSetBody or handle
                // null before use.
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "body" element
     */
    public boolean isSetBody() {
        synchronized (monitor()) {
            check_orphaned();
            // Presence is tested by counting body elements rather than fetching one.
            return get_store().count_elements(BODY_QNAME) != 0;
        }
    }

    /**
     * Sets the "body" element
     */
    public void setBody(ConditionalMatchBodyModelConfig body) {
        // The singleton mode writes into the body at position 0, creating one when none exists.
        generatedSetterHelperImpl(body, BODY_QNAME, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "body" element
     */
    public ConditionalMatchBodyModelConfig addNewBody() {
        synchronized (monitor()) {
            check_orphaned();
            com.eviware.soapui.config.ConditionalMatchBodyModelConfig target = null;
            // Appends without checking for an existing body; if one is already present, getBody
            // and unsetBody still act on the first, not on the one returned here.
            target = (com.eviware.soapui.config.ConditionalMatchBodyModelConfig) get_store().add_element_user(
                    BODY_QNAME);
            return target;
        }
    }

    /**
     * Unsets the "body" element
     */
    public void unsetBody() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the body at position 0; afterwards isSetBody is false unless further
            // body elements remain.
            get_store().remove_element(BODY_QNAME, 0);
        }
    }

    /**
     * Gets the "name" attribute
     */
    public java.lang.String getName() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The same find-then-null pattern serves every string attribute here: absent means
            // null, present means its text.
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(NAME_QNAME);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "name" attribute
     */
    public org.apache.xmlbeans.XmlString xgetName() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the live typed attribute node, or null when absent; setting it edits the
            // document directly.
            target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(NAME_QNAME);
            return target;
        }
    }

    /**
     * True if has "name" attribute
     */
    public boolean isSetName() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(NAME_QNAME) != null;
        }
    }

    /**
     * Sets the "name" attribute
     */
    public void setName(java.lang.String name) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Looks for the attribute first and adds it only when missing, so at most one name
            // attribute ever exists and repeated calls overwrite it.
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(NAME_QNAME);
            if (target == null) {
                target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(NAME_QNAME);
            }
            target.setStringValue(name);
        }
    }

    /**
     * Sets (as xml) the "name" attribute
     */
    public void xsetName(org.apache.xmlbeans.XmlString name) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(NAME_QNAME);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlString) get_store().add_attribute_user(NAME_QNAME);
            }
            // Copies the XML value of the argument into the attribute node instead of attaching
            // the argument itself.
            target.set(name);
        }
    }

    /**
     * Unsets the "name" attribute
     */
    public void unsetName() {
        synchronized (monitor()) {
            check_orphaned();
            // Afterwards getName returns null and isSetName returns false.
            get_store().remove_attribute(NAME_QNAME);
        }
    }

    /**
     * Gets the "signatureName" attribute
     */
    public java.lang.String getSignatureName() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Absent gives null, so an empty string returned here means the attribute exists with
            // empty text.
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(SIGNATURENAME_QNAME);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "signatureName" attribute
     */
    public org.apache.xmlbeans.XmlString xgetSignatureName() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Null when absent; otherwise the store's own node for the attribute.
            target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(SIGNATURENAME_QNAME);
            return target;
        }
    }

    /**
     * True if has "signatureName" attribute
     */
    public boolean isSetSignatureName() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(SIGNATURENAME_QNAME) != null;
        }
    }

    /**
     * Sets the "signatureName" attribute
     */
    public void setSignatureName(java.lang.String signatureName) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(SIGNATURENAME_QNAME);
            // Created only when missing, so the attribute is never duplicated.
            if (target == null) {
                target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(SIGNATURENAME_QNAME);
            }
            target.setStringValue(signatureName);
        }
    }

    /**
     * Sets (as xml) the "signatureName" attribute
     */
    public void xsetSignatureName(org.apache.xmlbeans.XmlString signatureName) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(SIGNATURENAME_QNAME);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlString) get_store().add_attribute_user(SIGNATURENAME_QNAME);
            }
            // The argument's XML value is copied into the store node, which is created first if
            // absent.
            target.set(signatureName);
        }
    }

    /**
     * Unsets the "signatureName" attribute
     */
    public void unsetSignatureName() {
        synchronized (monitor()) {
            check_orphaned();
            // Afterwards getSignatureName returns null and isSetSignatureName returns false.
            get_store().remove_attribute(SIGNATURENAME_QNAME);
        }
    }

    /**
     * Gets the "responseName" attribute
     */
    public java.lang.String getResponseName() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Follows the same rule as the other string attributes: null when absent.
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(RESPONSENAME_QNAME);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "responseName" attribute
     */
    public org.apache.xmlbeans.XmlString xgetResponseName() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(RESPONSENAME_QNAME);
            return target;
        }
    }

    /**
     * True if has "responseName" attribute
     */
    public boolean isSetResponseName() {
        synchronized (monitor()) {
            check_orphaned();
            // Presence test without reading the value; true even if the value is empty.
            return get_store().find_attribute_user(RESPONSENAME_QNAME) != null;
        }
    }

    /**
     * Sets the "responseName" attribute
     */
    public void setResponseName(java.lang.String responseName) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(RESPONSENAME_QNAME);
            // Find-or-create keeps exactly one responseName attribute once any value is set.
            if (target == null) {
                target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(RESPONSENAME_QNAME);
            }
            target.setStringValue(responseName);
        }
    }

    /**
     * Sets (as xml) the "responseName" attribute
     */
    public void xsetResponseName(org.apache.xmlbeans.XmlString responseName) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(RESPONSENAME_QNAME);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlString) get_store().add_attribute_user(RESPONSENAME_QNAME);
            }
            // Copies the argument's XML value into the attribute node, adding the node first when
            // missing.
            target.set(responseName);
        }
    }

    /**
     * Unsets the "responseName" attribute
     */
    public void unsetResponseName() {
        synchronized (monitor()) {
            check_orphaned();
            // Afterwards getResponseName returns null and isSetResponseName returns false.
            get_store().remove_attribute(RESPONSENAME_QNAME);
        }
    }

    /**
     * Gets the "verifyHeader" attribute
     */
    public boolean getVerifyHeader() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(VERIFYHEADER_QNAME);
            // A missing attribute reads as false, the same as an explicit false, so use
            // isSetVerifyHeader to tell them apart.
            if (target == null) {
                return false;
            }
            // The stored text is parsed into a Java boolean by the store's value object.
            return target.getBooleanValue();
        }
    }

    /**
     * Gets (as xml) the "verifyHeader" attribute
     */
    public org.apache.xmlbeans.XmlBoolean xgetVerifyHeader() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Returns null when absent, unlike getVerifyHeader, which reports false.
            target = (org.apache.xmlbeans.XmlBoolean) get_store().find_attribute_user(VERIFYHEADER_QNAME);
            return target;
        }
    }

    /**
     * True if has "verifyHeader" attribute
     */
    public boolean isSetVerifyHeader() {
        synchronized (monitor()) {
            check_orphaned();
            // The only accessor that tells a stored false apart from no attribute at all.
            return get_store().find_attribute_user(VERIFYHEADER_QNAME) != null;
        }
    }

    /**
     * Sets the "verifyHeader" attribute
     */
    public void setVerifyHeader(boolean verifyHeader) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(VERIFYHEADER_QNAME);
            // Created only when missing, so setting false still leaves the attribute present, and
            // isSetVerifyHeader then returns true.
            if (target == null) {
                target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(VERIFYHEADER_QNAME);
            }
            target.setBooleanValue(verifyHeader);
        }
    }

    /**
     * Sets (as xml) the "verifyHeader" attribute
     */
    public void xsetVerifyHeader(org.apache.xmlbeans.XmlBoolean verifyHeader) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean) get_store().find_attribute_user(VERIFYHEADER_QNAME);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlBoolean) get_store().add_attribute_user(VERIFYHEADER_QNAME);
            }
            // Copies the argument's XML boolean value into the attribute node, adding it first if
            // absent.
            target.set(verifyHeader);
        }
    }

    /**
     * Unsets the "verifyHeader" attribute
     */
    public void unsetVerifyHeader() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal getVerifyHeader falls back to false and isSetVerifyHeader returns
            // false.
            get_store().remove_attribute(VERIFYHEADER_QNAME);
        }
    }
}
