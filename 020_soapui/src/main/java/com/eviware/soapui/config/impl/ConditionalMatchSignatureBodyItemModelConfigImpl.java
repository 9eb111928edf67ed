/*
 * Maps one node of a recursive XML tree in the soapUI config namespace onto typed accessors: an
 * ordered, repeatable sequence of "child" elements of this same type, plus optional unqualified
 * "name" and "type" attributes. No values are cached in fields; every accessor reads or writes the
 * XmlBeans backing store directly, so edits show at once through any other reference to the same
 * document. Most methods take the monitor() lock and call check_orphaned() before touching the
 * store. getChildList wraps the indexed child methods as a live java.util.List, while
 * getChildArray() returns a detached snapshot.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig;

import java.util.AbstractList;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML type in the http://eviware.com/soapui/config namespace.
 *
 * This is a complex type.
 */
public class ConditionalMatchSignatureBodyItemModelConfigImpl extends XmlComplexContentImpl implements
        ConditionalMatchSignatureBodyItemModelConfig {
    private static final long serialVersionUID = 1L;

    /**
     * Child elements are qualified with the config namespace, but the two attributes below use the
     * empty namespace, so they match only unprefixed attributes on the element.
     */
    private static final QName CHILD_QNAME = new QName("http://eviware.com/soapui/config", "child");
    private static final QName NAME_QNAME = new QName("", "name");
    private static final QName TYPE_QNAME = new QName("", "type");

    /**
     * The schema type goes to the superclass, which binds this instance to its store; there are no
     * fields of its own to set.
     */
    public ConditionalMatchSignatureBodyItemModelConfigImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Gets a List of "child" elements
     */
    public java.util.List<ConditionalMatchSignatureBodyItemModelConfig> getChildList() {
        // The lock covers only building the view. Each list operation later locks again through
        // the indexed methods it calls, so a compound operation such as set or remove runs as two
        // separately locked steps.
        synchronized (monitor()) {
            check_orphaned();
            // The local class captures the outer instance and holds no elements itself, so its
            // size and contents always track the current store, and changes made through the list
            // edit the XML directly.
            final class ChildList extends
                    AbstractList<ConditionalMatchSignatureBodyItemModelConfig> {
                public ConditionalMatchSignatureBodyItemModelConfig get(int i) {
                    // An out-of-range index surfaces as the IndexOutOfBoundsException thrown by
                    // getChildArray(int), which is what AbstractList callers expect.
                    return ConditionalMatchSignatureBodyItemModelConfigImpl.this.getChildArray(i);
                }

                public ConditionalMatchSignatureBodyItemModelConfig set(int i,
                        ConditionalMatchSignatureBodyItemModelConfig o) {
                    // The current element is fetched first, so an index with no element fails
                    // before anything is written.
                    ConditionalMatchSignatureBodyItemModelConfig old = ConditionalMatchSignatureBodyItemModelConfigImpl.this.getChildArray(i);
                    ConditionalMatchSignatureBodyItemModelConfigImpl.this.setChildArray(i, o);
                    return old;
                }

                public void add(int i, ConditionalMatchSignatureBodyItemModelConfig o) {
                    // Adding takes two steps: an empty child is inserted at position i, shifting
                    // later children up by one, and then o's content is copied into it, so the
                    // list holds the new store node rather than o itself.
                    ConditionalMatchSignatureBodyItemModelConfigImpl.this.insertNewChild(i).set(o);
                }

                public ConditionalMatchSignatureBodyItemModelConfig remove(int i) {
                    // Fetched before removal so it can be returned; removal then shifts later
                    // children down, e.g. removing index 1 of three makes the old index 2 the new
                    // index 1.
                    ConditionalMatchSignatureBodyItemModelConfig old = ConditionalMatchSignatureBodyItemModelConfigImpl.this.getChildArray(i);
                    ConditionalMatchSignatureBodyItemModelConfigImpl.this.removeChild(i);
                    return old;
                }

                public int size() {
                    // Recounted from the store on every call, so iteration sees insertions and
                    // removals made by any path.
                    return ConditionalMatchSignatureBodyItemModelConfigImpl.this.sizeOfChildArray();
                }
            }

            return new ChildList();
        }
    }

    /**
     * Gets array of all "child" elements
     */
    @Deprecated
    public ConditionalMatchSignatureBodyItemModelConfig[] getChildArray() {
        synchronized (monitor()) {
            check_orphaned();
            // Collects every matching child into a temporary list, then copies it into an exactly
            // sized array; with no children the result is an empty array, not null, and later
            // store edits do not change the array.
            java.util.List<ConditionalMatchSignatureBodyItemModelConfig> targetList = new java.util.ArrayList<ConditionalMatchSignatureBodyItemModelConfig>();
            get_store().find_all_element_users(CHILD_QNAME, targetList);
            ConditionalMatchSignatureBodyItemModelConfig[] result = new ConditionalMatchSignatureBodyItemModelConfig[targetList
                    .size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "child" element
     */
    public ConditionalMatchSignatureBodyItemModelConfig getChildArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            ConditionalMatchSignatureBodyItemModelConfig target = null;
            // Looks up the i-th element among those named "child" only; when the store finds none
            // at that position it returns null, which is turned into an exception rather than
            // passed on.
            target = (ConditionalMatchSignatureBodyItemModelConfig) get_store().find_element_user(CHILD_QNAME,
                    i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "child" element
     */
    public int sizeOfChildArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(CHILD_QNAME);
        }
    }

    /**
     * Sets array of all "child" element WARNING: This method is not atomicaly
     * synchronized.
     */
    public void setChildArray(ConditionalMatchSignatureBodyItemModelConfig[] childArray) {
        check_orphaned();
        // Replaces the whole child sequence with the array's elements, in array order.
        arraySetterHelper(childArray, CHILD_QNAME);
    }

    /**
     * Sets ith "child" element
     */
    public void setChildArray(int i, ConditionalMatchSignatureBodyItemModelConfig child) {
        // Unlike most methods here, this takes no lock and makes no orphan check in its own body;
        // the inherited helper writes the value into the existing i-th child.
        generatedSetterHelperImpl(child, CHILD_QNAME, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "child" element
     */
    public ConditionalMatchSignatureBodyItemModelConfig insertNewChild(int i) {
        synchronized (monitor()) {
            check_orphaned();
            ConditionalMatchSignatureBodyItemModelConfig target = null;
            // The new element is empty and placed at position i ahead of the child that held it;
            // callers fill it afterwards, as ChildList.add does.
            target = (ConditionalMatchSignatureBodyItemModelConfig) get_store().insert_element_user(
                    CHILD_QNAME, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "child" element
     */
    public ConditionalMatchSignatureBodyItemModelConfig addNewChild() {
        synchronized (monitor()) {
            check_orphaned();
            ConditionalMatchSignatureBodyItemModelConfig target = null;
            // Appends after every existing child, so its index equals the count before the call;
            // with two children, the new one lands at index 2.
            target = (ConditionalMatchSignatureBodyItemModelConfig) get_store().add_element_user(CHILD_QNAME);
            return target;
        }
    }

    /**
     * Removes the ith "child" element
     */
    public void removeChild(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later children shift down by one, so indexes held from before the call go stale.
            get_store().remove_element(CHILD_QNAME, i);
        }
    }

    /**
     * Gets the "name" attribute
     */
    public java.lang.String getName() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(NAME_QNAME);
            // An absent attribute yields null; isSetName tests presence without reading the value.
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
            // Returns the raw typed attribute object, or null when absent; it is the live store
            // node, so setting it changes the document.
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
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(NAME_QNAME);
            // Find-or-create keeps a single name attribute: a second call overwrites the value
            // instead of adding a duplicate.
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
            // Copies the XML value of the argument into the attribute node, creating the node
            // first if it is missing.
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
     * Gets the "type" attribute
     */
    public ConditionalMatchSignatureItemTypeConfig.Enum getType() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(TYPE_QNAME);
            if (target == null) {
                return null;
            }
            // The stored text is mapped to a constant of the type's enumeration and cast to its
            // Enum class; an absent attribute gives null.
            return (ConditionalMatchSignatureItemTypeConfig.Enum) target.getEnumValue();
        }
    }

    /**
     * Gets (as xml) the "type" attribute
     */
    public ConditionalMatchSignatureItemTypeConfig xgetType() {
        synchronized (monitor()) {
            check_orphaned();
            ConditionalMatchSignatureItemTypeConfig target = null;
            target = (ConditionalMatchSignatureItemTypeConfig) get_store().find_attribute_user(TYPE_QNAME);
            return target;
        }
    }

    /**
     * True if has "type" attribute
     */
    public boolean isSetType() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(TYPE_QNAME) != null;
        }
    }

    /**
     * Sets the "type" attribute
     */
    public void setType(ConditionalMatchSignatureItemTypeConfig.Enum type) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(TYPE_QNAME);
            if (target == null) {
                // Created only when missing, so repeated calls replace the one existing value.
                target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(TYPE_QNAME);
            }
            target.setEnumValue(type);
        }
    }

    /**
     * Sets (as xml) the "type" attribute
     */
    public void xsetType(ConditionalMatchSignatureItemTypeConfig type) {
        synchronized (monitor()) {
            check_orphaned();
            ConditionalMatchSignatureItemTypeConfig target = null;
            target = (ConditionalMatchSignatureItemTypeConfig) get_store().find_attribute_user(TYPE_QNAME);
            if (target == null) {
                target = (ConditionalMatchSignatureItemTypeConfig) get_store().add_attribute_user(TYPE_QNAME);
            }
            target.set(type);
        }
    }

    /**
     * Unsets the "type" attribute
     */
    public void unsetType() {
        synchronized (monitor()) {
            check_orphaned();
            // Afterwards getType returns null and isSetType returns false.
            get_store().remove_attribute(TYPE_QNAME);
        }
    }
}
