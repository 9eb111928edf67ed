/*
 * Maps one recursive match-rule node onto an XMLBeans XML store. The node can hold any number of
 * nested nodes of its own type, any number of string "value" elements, and optional "name",
 * "operator" and "isCaseSensitive" attributes. Every accessor locks on monitor() and calls
 * check_orphaned() before touching get_store(), so all reads and writes go straight to the live
 * XML rather than to cached fields. The list views delegate each call back to the indexed
 * accessors, while the array getters return snapshots.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.ConditionalMatchBodyModelConfig;
import com.eviware.soapui.config.ConditionalMatchOperatorConfig;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML ConditionalMatchBodyModelConfig.
 *
 * This is a complex type.
 */
public class ConditionalMatchBodyModelConfigImpl extends XmlComplexContentImpl implements ConditionalMatchBodyModelConfig {
    private static final long serialVersionUID = 1L;

    /**
     * The two element names are qualified with the config namespace, while the three attribute
     * names use the empty namespace, so attributes are matched unqualified; a maintainer changing
     * the schema must keep these QNames in step with it.
     */
    private static final QName CHILD$0 = new QName("http://eviware.com/soapui/config", "child");
    private static final QName VALUE$2 = new QName("http://eviware.com/soapui/config", "value");
    private static final QName NAME$4 = new QName("", "name");
    private static final QName OPERATOR$6 = new QName("", "operator");
    private static final QName ISCASESENSITIVE$8 = new QName("", "isCaseSensitive");

    /**
     * The schema type is handed to the XMLBeans base class, which uses it as this object's type
     * when the store creates, validates or copies the node.
     */
    public ConditionalMatchBodyModelConfigImpl(SchemaType sType) {
            super(sType);
        }

    @Override
    public List<ConditionalMatchBodyModelConfig> getChildList() {
            // A live view with no copied data: each call goes back to the store, so size() and
            // get() always reflect the XML as it is at that moment. Each call locks separately, so
            // a sequence of list calls is not atomic.
            final class ChildList extends AbstractList<ConditionalMatchBodyModelConfig> {
                @Override
                public ConditionalMatchBodyModelConfig get(int i) {
                    return ConditionalMatchBodyModelConfigImpl.this.getChildArray(i);
                }

                @Override
                public ConditionalMatchBodyModelConfig set(int i, ConditionalMatchBodyModelConfig o) {
                    // The old element is fetched first; for a bad index getChildArray throws
                    // IndexOutOfBoundsException before anything is written.
                    ConditionalMatchBodyModelConfig old = ConditionalMatchBodyModelConfigImpl.this.getChildArray(i);
                    ConditionalMatchBodyModelConfigImpl.this.setChildArray(i, o);
                    return old;
                }

                @Override
                public void add(int i, ConditionalMatchBodyModelConfig o) {
                    // A new empty element is inserted at position i and the contents of o are then
                    // copied into it, so the list holds the stored element and not o itself.
                    ConditionalMatchBodyModelConfigImpl.this.insertNewChild(i).set(o);
                }

                @Override
                public ConditionalMatchBodyModelConfig remove(int i) {
                    // Fetching first makes a bad index fail before removal and gives the list its
                    // required return value.
                    ConditionalMatchBodyModelConfig old = ConditionalMatchBodyModelConfigImpl.this.getChildArray(i);
                    ConditionalMatchBodyModelConfigImpl.this.removeChild(i);
                    return old;
                }

                @Override
                public int size() {
                    return ConditionalMatchBodyModelConfigImpl.this.sizeOfChildArray();
                }
            }

            // Only the orphan check runs under the lock here; the returned view does its own
            // locking on every method.
            synchronized (monitor()) {
                check_orphaned();
                return new ChildList();
            }
        }

    /**
     * Gets array of all "child" elements
     *
     * @deprecated
     */
    @Override
    @Deprecated
    public ConditionalMatchBodyModelConfig[] getChildArray() {
            // Unlike getChildList, the array is a snapshot. Elements added or removed afterwards
            // do not change it, though the objects in it still refer to the stored elements.
            synchronized (monitor()) {
                check_orphaned();
                List<ConditionalMatchBodyModelConfig> targetList = new ArrayList<ConditionalMatchBodyModelConfig>();
                get_store().find_all_element_users(CHILD$0, targetList);
                ConditionalMatchBodyModelConfig[] result = new ConditionalMatchBodyModelConfig[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

    /**
     * Gets ith "child" element
     */
    @Override
    public ConditionalMatchBodyModelConfig getChildArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                ConditionalMatchBodyModelConfig target = null;
                // find_element_user yields null when i is past the last child. With two child
                // elements, i = 2 gives null and becomes the exception below, so callers never see
                // a null element.
                target = (ConditionalMatchBodyModelConfig)get_store().find_element_user(CHILD$0, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

    /**
     * Returns number of "child" element
     */
    @Override
    public int sizeOfChildArray() {
            synchronized (monitor()) {
                check_orphaned();
                // Counts only elements named CHILD$0; value elements and attributes are not
                // included.
                return get_store().count_elements(CHILD$0);
            }
        }

    /**
     * Sets array of all "child" element
     */
    @Override
    public void setChildArray(ConditionalMatchBodyModelConfig[] childArray) {
            check_orphaned();
            // arraySetterHelper makes the stored child elements match the array, so three existing
            // children and an array of one leave exactly one child.
            arraySetterHelper(childArray, CHILD$0);
        }

    /**
     * Sets ith "child" element
     */
    @Override
    public void setChildArray(int i, ConditionalMatchBodyModelConfig child) {
            // The base helper finds the child at index i and copies the given object's contents
            // into it rather than storing the reference.
            generatedSetterHelperImpl(child, CHILD$0, i, (short) 2);
        }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "child" element
     */
    @Override
    public ConditionalMatchBodyModelConfig insertNewChild(int i) {
            synchronized (monitor()) {
                check_orphaned();
                ConditionalMatchBodyModelConfig target = null;
                // The new element goes before the current i-th child and starts empty. The caller
                // fills the returned live object; the list view's add does this with set(o).
                target = (ConditionalMatchBodyModelConfig)get_store().insert_element_user(CHILD$0, i);
                return target;
            }
        }

    /**
     * Appends and returns a new empty value (as xml) as the last "child" element
     */
    @Override
    public ConditionalMatchBodyModelConfig addNewChild() {
            synchronized (monitor()) {
                check_orphaned();
                ConditionalMatchBodyModelConfig target = null;
                // Appended after the last existing child element, so with two children it becomes
                // index 2.
                target = (ConditionalMatchBodyModelConfig)get_store().add_element_user(CHILD$0);
                return target;
            }
        }

    /**
     * Removes the ith "child" element
     */
    @Override
    public void removeChild(int i) {
            synchronized (monitor()) {
                check_orphaned();
                // Later child elements shift down by one, so any index the caller held beyond i
                // now points one element further on.
                get_store().remove_element(CHILD$0, i);
            }
        }

    @Override
    public List<String> getValueList() {
            // String view of the value elements: get reads each element's text, and set overwrites
            // the text of an existing element only.
            final class ValueList extends AbstractList<String> {
                @Override
                public String get(int i) {
                    return ConditionalMatchBodyModelConfigImpl.this.getValueArray(i);
                }

                @Override
                public String set(int i, String o) {
                    String old = ConditionalMatchBodyModelConfigImpl.this.getValueArray(i);
                    ConditionalMatchBodyModelConfigImpl.this.setValueArray(i, o);
                    return old;
                }

                @Override
                public void add(int i, String o) {
                    // Inserting creates a new element at i and sets its text in one locked step
                    // through insertValue.
                    ConditionalMatchBodyModelConfigImpl.this.insertValue(i, o);
                }

                @Override
                public String remove(int i) {
                    // The text is read before removal so the caller gets it back; an out-of-range
                    // index throws before the store changes.
                    String old = ConditionalMatchBodyModelConfigImpl.this.getValueArray(i);
                    ConditionalMatchBodyModelConfigImpl.this.removeValue(i);
                    return old;
                }

                @Override
                public int size() {
                    return ConditionalMatchBodyModelConfigImpl.this.sizeOfValueArray();
                }
            }

            synchronized (monitor()) {
                check_orphaned();
                return new ValueList();
            }
        }

    /**
     * Gets array of all "value" elements
     *
     * @deprecated
     */
    @Override
    @Deprecated
    public String[] getValueArray() {
            synchronized (monitor()) {
                check_orphaned();
                // Each stored element's text is read into a fresh array, so the result is a
                // snapshot of strings that later edits cannot affect.
                List<SimpleValue> targetList = new ArrayList<SimpleValue>();
                get_store().find_all_element_users(VALUE$2, targetList);
                String[] result = new String[targetList.size()];
                for (int i = 0, j = targetList.size(); i < j; i++)
                    result[i] = ((SimpleValue)targetList.get(i)).getStringValue();
                return result;
            }
        }

    /**
     * Gets ith "value" element
     */
    @Override
    public String getValueArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // As with children, a null here means i is past the last value element, and it is
                // turned into IndexOutOfBoundsException.
                target = (SimpleValue)get_store().find_element_user(VALUE$2, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target.getStringValue();
            }
        }

    @Override
    public List<XmlString> xgetValueList() {
            // XML-typed view over the same value elements as getValueList, so a change through one
            // view is seen by the other immediately.
            final class ValueList extends AbstractList<XmlString> {
                @Override
                public XmlString get(int i) {
                    return ConditionalMatchBodyModelConfigImpl.this.xgetValueArray(i);
                }

                @Override
                public XmlString set(int i, XmlString o) {
                    XmlString old = ConditionalMatchBodyModelConfigImpl.this.xgetValueArray(i);
                    ConditionalMatchBodyModelConfigImpl.this.xsetValueArray(i, o);
                    return old;
                }

                @Override
                public void add(int i, XmlString o) {
                    // A new empty element is inserted at i and o's contents are copied into it; o
                    // itself is not kept.
                    ConditionalMatchBodyModelConfigImpl.this.insertNewValue(i).set(o);
                }

                @Override
                public XmlString remove(int i) {
                    XmlString old = ConditionalMatchBodyModelConfigImpl.this.xgetValueArray(i);
                    // removeValue is shared with the string view, since both views address the
                    // same VALUE$2 elements by index.
                    ConditionalMatchBodyModelConfigImpl.this.removeValue(i);
                    return old;
                }

                @Override
                public int size() {
                    return ConditionalMatchBodyModelConfigImpl.this.sizeOfValueArray();
                }
            }

            synchronized (monitor()) {
                check_orphaned();
                return new ValueList();
            }
        }

    /**
     * Gets array of all "value" elements (as xml)
     *
     * @deprecated
     */
    @Override
    @Deprecated
    public XmlString[] xgetValueArray() {
            synchronized (monitor()) {
                check_orphaned();
                List<XmlString> targetList = new ArrayList<XmlString>();
                // Gives the stored XmlString objects themselves, not their text, so each entry
                // stays tied to its element in the store.
                get_store().find_all_element_users(VALUE$2, targetList);
                XmlString[] result = new XmlString[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

    /**
     * Gets (as xml) ith "value" element
     */
    @Override
    public XmlString xgetValueArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(VALUE$2, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

    /**
     * Returns number of "value" element
     */
    @Override
    public int sizeOfValueArray() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(VALUE$2);
            }
        }

    /**
     * Sets array of all "value" element
     */
    @Override
    public void setValueArray(String[] valueArray) {
            synchronized (monitor()) {
                check_orphaned();
                // The stored value elements are made to match the array in both count and text.
                arraySetterHelper(valueArray, VALUE$2);
            }
        }

    /**
     * Sets ith "value" element
     */
    @Override
    public void setValueArray(int i, String value) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // This setter only overwrites an existing element; it never grows the list, so an
                // index equal to the current size throws instead of appending.
                target = (SimpleValue)get_store().find_element_user(VALUE$2, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                target.setStringValue(value);
            }
        }

    /**
     * Sets (as xml) array of all "value" element
     */
    @Override
    public void xsetValueArray(XmlString[] valueArray) {
            synchronized (monitor()) {
                check_orphaned();
                // Same replace-all behaviour as setValueArray, but each element takes the full XML
                // content of the XmlString given.
                arraySetterHelper(valueArray, VALUE$2);
            }
        }

    /**
     * Sets (as xml) ith "value" element
     */
    @Override
    public void xsetValueArray(int i, XmlString value) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(VALUE$2, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                // set copies the given XmlString's content into the stored element, so later
                // changes to the argument do not reach the store.
                target.set(value);
            }
        }

    /**
     * Inserts the value as the ith "value" element
     */
    @Override
    public void insertValue(int i, String value) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // The element is created before its text is set, and both steps run under one
                // lock, so no other locked caller sees it empty.
                target = (SimpleValue)get_store().insert_element_user(VALUE$2, i);
                target.setStringValue(value);
            }
        }

    /**
     * Appends the value as the last "value" element
     */
    @Override
    public void addValue(String value) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Appends after the last value element; with three values the new one becomes
                // index 3.
                target = (SimpleValue)get_store().add_element_user(VALUE$2);
                target.setStringValue(value);
            }
        }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "value" element
     */
    @Override
    public XmlString insertNewValue(int i) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                // Returns the empty new element so the caller can fill it as XML; nothing is
                // written into it here.
                target = (XmlString)get_store().insert_element_user(VALUE$2, i);
                return target;
            }
        }

    /**
     * Appends and returns a new empty value (as xml) as the last "value" element
     */
    @Override
    public XmlString addNewValue() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().add_element_user(VALUE$2);
                return target;
            }
        }

    /**
     * Removes the ith "value" element
     */
    @Override
    public void removeValue(int i) {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(VALUE$2, i);
            }
        }

    /**
     * Gets the "name" attribute
     */
    @Override
    public String getName() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // A null return means the attribute is absent, which callers can tell apart from a
                // present but empty name.
                target = (SimpleValue)get_store().find_attribute_user(NAME$4);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

    /**
     * Gets (as xml) the "name" attribute
     */
    @Override
    public XmlString xgetName() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                // Returns the live attribute object, or null when the attribute is absent; this
                // getter never creates it.
                target = (XmlString)get_store().find_attribute_user(NAME$4);
                return target;
            }
        }

    /**
     * True if has "name" attribute
     */
    @Override
    public boolean isSetName() {
            synchronized (monitor()) {
                check_orphaned();
                // Only checks whether the attribute exists; an empty value still counts as set.
                return get_store().find_attribute_user(NAME$4) != null;
            }
        }

    /**
     * Sets the "name" attribute
     */
    @Override
    public void setName(String name) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Find-or-create: the first call adds the attribute, and later calls overwrite the
                // same attribute instead of adding a second one.
                target = (SimpleValue)get_store().find_attribute_user(NAME$4);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(NAME$4);
                }
                target.setStringValue(name);
            }
        }

    /**
     * Sets (as xml) the "name" attribute
     */
    @Override
    public void xsetName(XmlString name) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(NAME$4);
                if (target == null) {
                    target = (XmlString)get_store().add_attribute_user(NAME$4);
                }
                target.set(name);
            }
        }

    /**
     * Unsets the "name" attribute
     */
    @Override
    public void unsetName() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal getName and xgetName return null and isSetName returns false.
                get_store().remove_attribute(NAME$4);
            }
        }

    /**
     * Gets the "operator" attribute
     */
    @Override
    public ConditionalMatchOperatorConfig.Enum getOperator() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(OPERATOR$6);
                if (target == null) {
                    return null;
                }
                // getEnumValue gives the enumeration constant that matches the stored text, cast
                // to the operator enum type; an absent attribute gives null instead.
                return (ConditionalMatchOperatorConfig.Enum)target.getEnumValue();
            }
        }

    /**
     * Gets (as xml) the "operator" attribute
     */
    @Override
    public ConditionalMatchOperatorConfig xgetOperator() {
            synchronized (monitor()) {
                check_orphaned();
                ConditionalMatchOperatorConfig target = null;
                // Returns the typed attribute object, or null when absent; reading never adds the
                // attribute.
                target = (ConditionalMatchOperatorConfig)get_store().find_attribute_user(OPERATOR$6);
                return target;
            }
        }

    /**
     * True if has "operator" attribute
     */
    @Override
    public boolean isSetOperator() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(OPERATOR$6) != null;
            }
        }

    /**
     * Sets the "operator" attribute
     */
    @Override
    public void setOperator(ConditionalMatchOperatorConfig.Enum operator) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(OPERATOR$6);
                if (target == null) {
                    // The attribute is created on first use, so setOperator on a node without one
                    // adds it.
                    target = (SimpleValue)get_store().add_attribute_user(OPERATOR$6);
                }
                target.setEnumValue(operator);
            }
        }

    /**
     * Sets (as xml) the "operator" attribute
     */
    @Override
    public void xsetOperator(ConditionalMatchOperatorConfig operator) {
            synchronized (monitor()) {
                check_orphaned();
                ConditionalMatchOperatorConfig target = null;
                target = (ConditionalMatchOperatorConfig)get_store().find_attribute_user(OPERATOR$6);
                if (target == null) {
                    target = (ConditionalMatchOperatorConfig)get_store().add_attribute_user(OPERATOR$6);
                }
                target.set(operator);
            }
        }

    /**
     * Unsets the "operator" attribute
     */
    @Override
    public void unsetOperator() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal getOperator returns null and isSetOperator returns false.
                get_store().remove_attribute(OPERATOR$6);
            }
        }

    /**
     * Gets the "isCaseSensitive" attribute
     */
    @Override
    public boolean getIsCaseSensitive() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ISCASESENSITIVE$8);
                if (target == null) {
                    // An absent attribute reads as false, so an unset value and an explicit
                    // "false" give the same result here; use isSetIsCaseSensitive to tell them
                    // apart.
                    return false;
                }
                return target.getBooleanValue();
            }
        }

    /**
     * Gets (as xml) the "isCaseSensitive" attribute
     */
    @Override
    public XmlBoolean xgetIsCaseSensitive() {
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                // Unlike getIsCaseSensitive, this returns null when the attribute is absent, so it
                // exposes whether a value was stored.
                target = (XmlBoolean)get_store().find_attribute_user(ISCASESENSITIVE$8);
                return target;
            }
        }

    /**
     * True if has "isCaseSensitive" attribute
     */
    @Override
    public boolean isSetIsCaseSensitive() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(ISCASESENSITIVE$8) != null;
            }
        }

    /**
     * Sets the "isCaseSensitive" attribute
     */
    @Override
    public void setIsCaseSensitive(boolean isCaseSensitive) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ISCASESENSITIVE$8);
                if (target == null) {
                    // Created on first use; setting false stores an explicit attribute, which then
                    // makes isSetIsCaseSensitive return true.
                    target = (SimpleValue)get_store().add_attribute_user(ISCASESENSITIVE$8);
                }
                target.setBooleanValue(isCaseSensitive);
            }
        }

    /**
     * Sets (as xml) the "isCaseSensitive" attribute
     */
    @Override
    public void xsetIsCaseSensitive(XmlBoolean isCaseSensitive) {
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean)get_store().find_attribute_user(ISCASESENSITIVE$8);
                if (target == null) {
                    target = (XmlBoolean)get_store().add_attribute_user(ISCASESENSITIVE$8);
                }
                // The given XmlBoolean's content is copied into the stored attribute, not kept by
                // reference.
                target.set(isCaseSensitive);
            }
        }

    /**
     * Unsets the "isCaseSensitive" attribute
     */
    @Override
    public void unsetIsCaseSensitive() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal getIsCaseSensitive goes back to returning false and
                // xgetIsCaseSensitive returns null.
                get_store().remove_attribute(ISCASESENSITIVE$8);
            }
        }
}
