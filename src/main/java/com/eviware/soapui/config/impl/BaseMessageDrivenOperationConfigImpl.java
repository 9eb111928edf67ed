/*
 * Maps one XML config element onto typed Java accessors through an XMLBeans store: an optional
 * environmentSpec child element, two optional string child elements schemaId and keySchemaId, and
 * an optional boolean attribute schemaWasLoadedFromDefinition. Each accessor takes the instance
 * monitor and calls check_orphaned so a detached object fails before touching the store, then
 * reads, creates or removes the first matching node by QName. Plain getters convert to Java
 * values, while the x-prefixed ones return the XmlString or XmlBoolean node. Setters reuse an
 * existing node and add one only when none is found, so repeated sets never add a second
 * occurrence.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecConfig;
import com.eviware.soapui.config.BaseMessageDrivenOperationConfig;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;

public class BaseMessageDrivenOperationConfigImpl extends ModelItemConfigImpl implements BaseMessageDrivenOperationConfig {
    private static final long serialVersionUID = 1L;

    /**
     * Element names are qualified by the config namespace; a child with no namespace or a
     * different one will not match these lookups.
     */
    private static final QName ENVIRONMENT_SPEC_QNAME = new QName("http://eviware.com/soapui/config", "environmentSpec");

    private static final QName SCHEMA_ID_QNAME = new QName("http://eviware.com/soapui/config", "schemaId");
    private static final QName KEY_SCHEMA_ID_QNAME = new QName("http://eviware.com/soapui/config", "keySchemaId");
    /**
     * Unlike the element names above, this attribute name has an empty namespace, so it matches an
     * unqualified attribute on the element.
     */
    private static final QName SCHEMA_WAS_LOADED_FROM_DEFINITION_QNAME = new QName("", "schemaWasLoadedFromDefinition");

    /**
     * Passes the XMLBeans schema type describing this element to the base class.
     */
    public BaseMessageDrivenOperationConfigImpl(SchemaType sType) {
        super(sType);
    }

    public AuthProfileHolderEnvironmentSpecConfig getEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            AuthProfileHolderEnvironmentSpecConfig target = null;
            // Index 0 selects the first environmentSpec child; the lookup yields null when there
            // is none, so callers must handle null or check isSetEnvironmentSpec first.
            target = (AuthProfileHolderEnvironmentSpecConfig) get_store().find_element_user(ENVIRONMENT_SPEC_QNAME, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    public boolean isSetEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(ENVIRONMENT_SPEC_QNAME) != 0;
        }
    }

    /**
     * Delegates to the XMLBeans setter helper in singleton mode, which replaces the first existing
     * environmentSpec or adds one when it is absent.
     */
    public void setEnvironmentSpec(AuthProfileHolderEnvironmentSpecConfig environmentSpec) {
        generatedSetterHelperImpl(environmentSpec, ENVIRONMENT_SPEC_QNAME, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    public AuthProfileHolderEnvironmentSpecConfig addNewEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            AuthProfileHolderEnvironmentSpecConfig target = null;
            // Appends unconditionally, without looking for an existing child; if one is already
            // present, a second environmentSpec results and the getter still returns only the
            // first.
            target = (AuthProfileHolderEnvironmentSpecConfig) get_store().add_element_user(ENVIRONMENT_SPEC_QNAME);
            return target;
        }
    }

    public void unsetEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(ENVIRONMENT_SPEC_QNAME, 0);
        }
    }

    /**
     * Returns null when the element is missing, otherwise the element's text as a Java string.
     */
    public String getSchemaId() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(SCHEMA_ID_QNAME, 0);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Returns null when the element is missing instead of creating a node.
     */
    public XmlString xgetSchemaId() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(SCHEMA_ID_QNAME, 0);
            return target;
        }
    }

    public boolean isSetSchemaId() {
        synchronized (monitor()) {
            check_orphaned();
            // Counts matching children rather than fetching one, so true means at least one
            // schemaId element exists.
            return get_store().count_elements(SCHEMA_ID_QNAME) != 0;
        }
    }

    /**
     * Find-or-create: on a config with no schemaId, the first call adds the element, and a second
     * call with another value overwrites the text of that same element.
     */
    public void setSchemaId(String schemaId) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(SCHEMA_ID_QNAME, 0);
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(SCHEMA_ID_QNAME);
            }
            target.setStringValue(schemaId);
        }
    }

    /**
     * Follows the same find-or-create steps as setSchemaId, but takes the value from a typed
     * XmlString node instead of a Java string.
     */
    public void xsetSchemaId(XmlString schemaId) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(SCHEMA_ID_QNAME, 0);
            if (target == null) {
                target = (XmlString) get_store().add_element_user(SCHEMA_ID_QNAME);
            }
            target.set(schemaId);
        }
    }

    public void unsetSchemaId() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(SCHEMA_ID_QNAME, 0);
        }
    }

    /**
     * The keySchemaId accessors mirror the schemaId ones step for step, differing only in the
     * QName they look up.
     */
    public String getKeySchemaId() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(KEY_SCHEMA_ID_QNAME, 0);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    public XmlString xgetKeySchemaId() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(KEY_SCHEMA_ID_QNAME, 0);
            return target;
        }
    }

    public boolean isSetKeySchemaId() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(KEY_SCHEMA_ID_QNAME) != 0;
        }
    }

    public void setKeySchemaId(String keySchemaId) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(KEY_SCHEMA_ID_QNAME, 0);
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(KEY_SCHEMA_ID_QNAME);
            }
            target.setStringValue(keySchemaId);
        }
    }

    public void xsetKeySchemaId(XmlString keySchemaId) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(KEY_SCHEMA_ID_QNAME, 0);
            if (target == null) {
                target = (XmlString) get_store().add_element_user(KEY_SCHEMA_ID_QNAME);
            }
            target.set(keySchemaId);
        }
    }

    public void unsetKeySchemaId() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(KEY_SCHEMA_ID_QNAME, 0);
        }
    }

    /**
     * A missing attribute reads as false, so false alone cannot tell an absent attribute from an
     * explicit false; isSetSchemaWasLoadedFromDefinition separates the two cases.
     */
    public boolean getSchemaWasLoadedFromDefinition() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(SCHEMA_WAS_LOADED_FROM_DEFINITION_QNAME);
            if (target == null) {
                return false;
            }
            return target.getBooleanValue();
        }
    }

    public XmlBoolean xgetSchemaWasLoadedFromDefinition() {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            // Returns null when the attribute is absent rather than a default-valued node.
            target = (XmlBoolean) get_store().find_attribute_user(SCHEMA_WAS_LOADED_FROM_DEFINITION_QNAME);
            return target;
        }
    }

    public boolean isSetSchemaWasLoadedFromDefinition() {
        synchronized (monitor()) {
            check_orphaned();
            // Tests attribute presence by lookup instead of counting, because an element carries
            // at most one attribute of a given name.
            return get_store().find_attribute_user(SCHEMA_WAS_LOADED_FROM_DEFINITION_QNAME) != null;
        }
    }

    public void setSchemaWasLoadedFromDefinition(boolean schemaWasLoadedFromDefinition) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(SCHEMA_WAS_LOADED_FROM_DEFINITION_QNAME);
            if (target == null) {
                // Creates the attribute on first use; later calls overwrite the same attribute.
                target = (SimpleValue) get_store().add_attribute_user(SCHEMA_WAS_LOADED_FROM_DEFINITION_QNAME);
            }
            target.setBooleanValue(schemaWasLoadedFromDefinition);
        }
    }

    public void xsetSchemaWasLoadedFromDefinition(XmlBoolean schemaWasLoadedFromDefinition) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean) get_store().find_attribute_user(SCHEMA_WAS_LOADED_FROM_DEFINITION_QNAME);
            if (target == null) {
                target = (XmlBoolean) get_store().add_attribute_user(SCHEMA_WAS_LOADED_FROM_DEFINITION_QNAME);
            }
            target.set(schemaWasLoadedFromDefinition);
        }
    }

    public void unsetSchemaWasLoadedFromDefinition() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the attribute by name alone; no index is needed because only one can exist.
            get_store().remove_attribute(SCHEMA_WAS_LOADED_FROM_DEFINITION_QNAME);
        }
    }
}
