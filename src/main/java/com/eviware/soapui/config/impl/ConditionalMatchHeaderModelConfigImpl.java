/*
 * Maps one header-matching rule onto an XMLBeans store: a repeated value element holding candidate
 * strings, plus name, operator and isCaseSensitive attributes on the same node. Every accessor
 * takes the monitor() lock and calls check_orphaned() before it touches get_store(), so calls from
 * several threads are serialized on one lock and a node detached from its document is rejected
 * before any read or write. The value sequence is offered three ways: as live List views, as array
 * snapshots, and through index-based get, set, insert and remove calls, which the list views are
 * built on. Each attribute has a plain getter, an x-getter for the typed XML node, an isSet test,
 * two setters that create the attribute on first write, and an unset that removes it.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.ConditionalMatchHeaderModelConfig;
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
 * Each accessor selects its child element or attribute by one of the QName constants below. The
 * lock-then-check_orphaned prologue must stay first in every method.
 */
public class ConditionalMatchHeaderModelConfigImpl extends XmlComplexContentImpl implements ConditionalMatchHeaderModelConfig
{
    private static final long serialVersionUID = 1L;
    /**
     * Qualified name of the repeated value child elements; unlike the three attribute names it
     * carries a namespace.
     */
    private static final QName VALUE_QNAME;
    /**
     * Attribute names use the empty namespace, so the attributes are written unqualified on this
     * element.
     */
    private static final QName NAME_QNAME;
    private static final QName OPERATOR_QNAME;
    private static final QName IS_CASE_SENSITIVE_QNAME;

    /**
     * The schema type is handed to the base class, which binds this node to its XML type.
     */
    public ConditionalMatchHeaderModelConfigImpl(SchemaType sType)
    {
        super(sType);
    }

    @Override
    public List<String> getValueList()
    {
        // The lock is held only while the view object is created. Each later call on the view goes
        // through methods that take the lock again, so the view is not a snapshot: its size and
        // contents follow the store as value elements are added or removed elsewhere.
        synchronized (monitor()) {
            check_orphaned();

            // Only get, set, add at an index, remove and size are overridden; AbstractList builds
            // the rest on these. For example, add(s) becomes add(size(), s), which calls
            // insertValue at the end, and iteration calls get(i) once per step.
            final class ValueList extends AbstractList<String>
            {
                public String get(int i)
                {
                    return getValueArray(i);
                }

                /**
                 * The old string is read first so it can be returned as List.set requires; if i is
                 * out of range, getValueArray(i) throws before anything is written.
                 */
                public String set(int i, final String o)
                {
                    final String s = getValueArray(i);
                    setValueArray(i, o);
                    return s;
                }

                public void add(final int n, final String s)
                {
                    insertValue(n, s);
                }

                public String remove(final int n)
                {
                    // Reading the string before removal lets remove return it, and an out-of-range
                    // index throws here before removeValue runs.
                    final String s = getValueArray(n);
                    removeValue(n);
                    return s;
                }

                public int size()
                {
                    return sizeOfValueArray();
                }

                ValueList()
                {
                }
            }
            return new ValueList();
        }
    }

    @Override
    @Deprecated
    public String[] getValueArray()
    {
        synchronized (monitor()) {
            check_orphaned();
            // find_all_element_users fills this raw list with the store's value nodes, and each
            // node is read through SimpleValue. The returned array is a copy of the strings: for
            // three values "a", "b", "c" it has length 3, and later edits to the document do not
            // change it.
            final List targetList = new ArrayList();
            this.get_store().find_all_element_users(ConditionalMatchHeaderModelConfigImpl.VALUE_QNAME, (List)targetList);
            final String[] result = new String[targetList.size()];
            for (int i = 0, len = targetList.size(); i < len; ++i) {
                result[i] = ((SimpleValue)targetList.get(i)).getStringValue();
            }
            return result;
        }
    }

    @Override
    public String getValueArray(final int i)
    {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)this.get_store().find_element_user(ConditionalMatchHeaderModelConfigImpl.VALUE_QNAME, i);
            // find_element_user returns null when there is no i-th value element. For example,
            // with two values an index of 2 yields null, and this is reported as
            // IndexOutOfBoundsException instead of a later NullPointerException.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target.getStringValue();
        }
    }

    @Override
    public List<XmlString> xgetValueList()
    {
        synchronized (monitor()) {
            check_orphaned();
            // Same live view as getValueList, but get returns the store's own XmlString nodes, so
            // changing a returned node changes the document.
            final class ValueList extends AbstractList<XmlString>
            {
                public XmlString get(int i)
                {
                    return xgetValueArray(i);
                }

                public XmlString set(int i, final XmlString o)
                {
                    // xgetValueArray(i) checks the bounds, so an invalid index throws before
                    // xsetValueArray is reached.
                    final XmlString old = xgetValueArray(i);
                    xsetValueArray(i, o);
                    return old;
                }

                public void add(final int i, final XmlString o)
                {
                    // insertNewValue creates an empty element at position i, moving the elements
                    // from i onward up by one, and set copies o's content into it; o itself is not
                    // placed in the document.
                    insertNewValue(i).set(o);
                }

                public XmlString remove(final int i)
                {
                    // The node is fetched before removal so it can be returned, and a bad index
                    // throws here first.
                    final XmlString old = xgetValueArray(i);
                    removeValue(i);
                    return old;
                }

                public int size()
                {
                    return sizeOfValueArray();
                }

                ValueList()
                {
                }
            }
            return new ValueList();
        }
    }

    @Override
    @Deprecated
    public XmlString[] xgetValueArray()
    {
        synchronized (monitor()) {
            check_orphaned();
            final List targetList = new ArrayList();
            this.get_store().find_all_element_users(ConditionalMatchHeaderModelConfigImpl.VALUE_QNAME, (List)targetList);
            final XmlString[] result = new XmlString[targetList.size()];
            // Because result has exactly the list's size, toArray fills it in place, and each
            // store node is stored as an XmlString.
            targetList.toArray((Object[])result);
            return result;
        }
    }

    @Override
    public XmlString xgetValueArray(final int i)
    {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)this.get_store().find_element_user(ConditionalMatchHeaderModelConfigImpl.VALUE_QNAME, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    @Override
    public int sizeOfValueArray()
    {
        synchronized (monitor()) {
            check_orphaned();
            // This count is the size that both list views report, so it moves with every insert
            // and remove.
            return this.get_store().count_elements(ConditionalMatchHeaderModelConfigImpl.VALUE_QNAME);
        }
    }

    @Override
    public void setValueArray(final String[] valueArray)
    {
        synchronized (monitor()) {
            check_orphaned();
            // arraySetterHelper replaces the current value children with one element per array
            // entry.
            this.arraySetterHelper(valueArray, ConditionalMatchHeaderModelConfigImpl.VALUE_QNAME);
        }
    }

    @Override
    public void setValueArray(final int i, final String value)
    {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)this.get_store().find_element_user(ConditionalMatchHeaderModelConfigImpl.VALUE_QNAME, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            // Only an existing element is changed; this cannot append, so growing the sequence
            // needs addValue or insertValue.
            target.setStringValue(value);
        }
    }

    @Override
    public void xsetValueArray(final XmlString[] valueArray)
    {
        synchronized (monitor()) {
            check_orphaned();
            this.arraySetterHelper(valueArray, ConditionalMatchHeaderModelConfigImpl.VALUE_QNAME);
        }
    }

    @Override
    public void xsetValueArray(final int i, final XmlString value)
    {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)this.get_store().find_element_user(ConditionalMatchHeaderModelConfigImpl.VALUE_QNAME, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            target.set(value);
        }
    }

    @Override
    public void insertValue(final int i, final String value)
    {
        synchronized (monitor()) {
            check_orphaned();
            // The new element takes position i among the value children, and the string is written
            // only once that element exists.
            final SimpleValue target = (SimpleValue)this.get_store().insert_element_user(ConditionalMatchHeaderModelConfigImpl.VALUE_QNAME, i);
            target.setStringValue(value);
        }
    }

    @Override
    public void addValue(final String value)
    {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // add_element_user appends after the last value element, so this never shifts existing
            // indexes.
            target = (SimpleValue)this.get_store().add_element_user(ConditionalMatchHeaderModelConfigImpl.VALUE_QNAME);
            target.setStringValue(value);
        }
    }

    @Override
    public XmlString insertNewValue(final int i)
    {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // The element comes back empty; if the caller never sets it, the document keeps an
            // empty value element.
            target = (XmlString)this.get_store().insert_element_user(ConditionalMatchHeaderModelConfigImpl.VALUE_QNAME, i);
            return target;
        }
    }

    @Override
    public XmlString addNewValue()
    {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)this.get_store().add_element_user(ConditionalMatchHeaderModelConfigImpl.VALUE_QNAME);
            return target;
        }
    }

    @Override
    public void removeValue(final int i)
    {
        synchronized (monitor()) {
            check_orphaned();
            // Later elements shift down one place: removing index 0 from "a", "b", "c" leaves "b"
            // at index 0 and size 2.
            this.get_store().remove_element(ConditionalMatchHeaderModelConfigImpl.VALUE_QNAME, i);
        }
    }

    @Override
    public String getName()
    {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)this.get_store().find_attribute_user(ConditionalMatchHeaderModelConfigImpl.NAME_QNAME);
            // Null means the attribute is absent, which differs from an attribute holding an empty
            // string.
            return (target == null) ? null : target.getStringValue();
        }
    }

    @Override
    public XmlString xgetName()
    {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Returns null when the attribute is absent, so callers must check before using the
            // node.
            target = (XmlString)this.get_store().find_attribute_user(ConditionalMatchHeaderModelConfigImpl.NAME_QNAME);
            return target;
        }
    }

    @Override
    public boolean isSetName()
    {
        synchronized (monitor()) {
            check_orphaned();
            return this.get_store().find_attribute_user(ConditionalMatchHeaderModelConfigImpl.NAME_QNAME) != null;
        }
    }

    @Override
    public void setName(final String name)
    {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)this.get_store().find_attribute_user(ConditionalMatchHeaderModelConfigImpl.NAME_QNAME);
            // Find-then-add keeps at most one name attribute: repeated setName calls reuse the
            // node found here instead of adding another.
            if (target == null) {
                target = (SimpleValue)this.get_store().add_attribute_user(ConditionalMatchHeaderModelConfigImpl.NAME_QNAME);
            }
            target.setStringValue(name);
        }
    }

    @Override
    public void xsetName(final XmlString name)
    {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)this.get_store().find_attribute_user(ConditionalMatchHeaderModelConfigImpl.NAME_QNAME);
            // Same find-or-create step as setName; set then copies the content of the given node
            // into the attribute.
            if (target == null) {
                target = (XmlString)this.get_store().add_attribute_user(ConditionalMatchHeaderModelConfigImpl.NAME_QNAME);
            }
            target.set(name);
        }
    }

    @Override
    public void unsetName()
    {
        synchronized (monitor()) {
            check_orphaned();
            // After removal getName and xgetName return null and isSetName returns false.
            this.get_store().remove_attribute(ConditionalMatchHeaderModelConfigImpl.NAME_QNAME);
        }
    }

    @Override
    public ConditionalMatchOperatorConfig.Enum getOperator()
    {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)this.get_store().find_attribute_user(ConditionalMatchHeaderModelConfigImpl.OPERATOR_QNAME);
            // getEnumValue's result is cast to the operator Enum; null again means the attribute
            // is absent.
            return (target == null) ? null : ((ConditionalMatchOperatorConfig.Enum)target.getEnumValue());
        }
    }

    @Override
    public ConditionalMatchOperatorConfig xgetOperator()
    {
        synchronized (monitor()) {
            check_orphaned();
            ConditionalMatchOperatorConfig target = null;
            // The stored attribute node is returned as the typed operator object, or null when
            // absent.
            target = (ConditionalMatchOperatorConfig)this.get_store().find_attribute_user(ConditionalMatchHeaderModelConfigImpl.OPERATOR_QNAME);
            return target;
        }
    }

    @Override
    public boolean isSetOperator()
    {
        synchronized (monitor()) {
            check_orphaned();
            return this.get_store().find_attribute_user(ConditionalMatchHeaderModelConfigImpl.OPERATOR_QNAME) != null;
        }
    }

    @Override
    public void setOperator(final ConditionalMatchOperatorConfig.Enum operator)
    {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)this.get_store().find_attribute_user(ConditionalMatchHeaderModelConfigImpl.OPERATOR_QNAME);
            // The attribute is created on first write, so a later getOperator returns the enum set
            // here.
            if (target == null) {
                target = (SimpleValue)this.get_store().add_attribute_user(ConditionalMatchHeaderModelConfigImpl.OPERATOR_QNAME);
            }
            target.setEnumValue(operator);
        }
    }

    @Override
    public void xsetOperator(final ConditionalMatchOperatorConfig operator)
    {
        synchronized (monitor()) {
            check_orphaned();
            ConditionalMatchOperatorConfig target = null;
            target = (ConditionalMatchOperatorConfig)this.get_store().find_attribute_user(ConditionalMatchHeaderModelConfigImpl.OPERATOR_QNAME);
            if (target == null) {
                // Same find-or-create step as setOperator; set copies the given operator's value
                // into the stored node.
                target = (ConditionalMatchOperatorConfig)this.get_store().add_attribute_user(ConditionalMatchHeaderModelConfigImpl.OPERATOR_QNAME);
            }
            target.set(operator);
        }
    }

    @Override
    public void unsetOperator()
    {
        synchronized (monitor()) {
            check_orphaned();
            // After removal getOperator returns null.
            this.get_store().remove_attribute(ConditionalMatchHeaderModelConfigImpl.OPERATOR_QNAME);
        }
    }

    @Override
    public boolean getIsCaseSensitive()
    {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)this.get_store().find_attribute_user(ConditionalMatchHeaderModelConfigImpl.IS_CASE_SENSITIVE_QNAME);
            // An absent attribute reads as false, so absent and an explicit false look the same
            // here; isSetIsCaseSensitive tells them apart.
            return (target == null) ? false : target.getBooleanValue();
        }
    }

    @Override
    public XmlBoolean xgetIsCaseSensitive()
    {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)this.get_store().find_attribute_user(ConditionalMatchHeaderModelConfigImpl.IS_CASE_SENSITIVE_QNAME);
            // Unlike getIsCaseSensitive, this returns null rather than false when the attribute is
            // absent.
            return target;
        }
    }

    @Override
    public boolean isSetIsCaseSensitive()
    {
        synchronized (monitor()) {
            check_orphaned();
            return this.get_store().find_attribute_user(ConditionalMatchHeaderModelConfigImpl.IS_CASE_SENSITIVE_QNAME) != null;
        }
    }

    @Override
    public void setIsCaseSensitive(final boolean isCaseSensitive)
    {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)this.get_store().find_attribute_user(ConditionalMatchHeaderModelConfigImpl.IS_CASE_SENSITIVE_QNAME);
            // The attribute is created on first write, after which isSetIsCaseSensitive returns
            // true even when false was written.
            if (target == null) {
                target = (SimpleValue)this.get_store().add_attribute_user(ConditionalMatchHeaderModelConfigImpl.IS_CASE_SENSITIVE_QNAME);
            }
            target.setBooleanValue(isCaseSensitive);
        }
    }

    @Override
    public void xsetIsCaseSensitive(final XmlBoolean isCaseSensitive)
    {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)this.get_store().find_attribute_user(ConditionalMatchHeaderModelConfigImpl.IS_CASE_SENSITIVE_QNAME);
            // Same find-or-create step as setIsCaseSensitive; set copies the given node's boolean
            // value.
            if (target == null) {
                target = (XmlBoolean)this.get_store().add_attribute_user(ConditionalMatchHeaderModelConfigImpl.IS_CASE_SENSITIVE_QNAME);
            }
            target.set(isCaseSensitive);
        }
    }

    @Override
    public void unsetIsCaseSensitive()
    {
        synchronized (monitor()) {
            check_orphaned();
            // After removal getIsCaseSensitive falls back to false.
            this.get_store().remove_attribute(ConditionalMatchHeaderModelConfigImpl.IS_CASE_SENSITIVE_QNAME);
        }
    }

    static {
        // The static block runs once when the class is loaded, before any instance exists, so
        // every final QName is ready for the first accessor call.
        VALUE_QNAME = new QName("http://eviware.com/soapui/config", "value");
        NAME_QNAME = new QName("", "name");
        OPERATOR_QNAME = new QName("", "operator");
        IS_CASE_SENSITIVE_QNAME = new QName("", "isCaseSensitive");
    }
}
