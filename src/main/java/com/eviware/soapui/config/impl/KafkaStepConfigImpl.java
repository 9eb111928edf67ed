/*
 * Maps a Kafka step's XML configuration onto typed accessors: string children for operation id,
 * endpoint and message type, and complex children for connection properties, schema registry and
 * environment spec, all in the soapUI config namespace. Accessors lock the object's monitor and
 * check it is still attached before reading or editing the store, except the complex-child
 * setters, which go through the base class's setter helper. String fields come as a String pair
 * and an x-pair working on the XmlString node, and complex children are read with get, replaced
 * with set or appended with addNew. Absent elements read as null.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.KafkaStepConfig;
import com.eviware.soapui.config.KafkaStepEnvironmentSpecConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.SchemaRegistryConfig;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class KafkaStepConfigImpl extends XmlComplexContentImpl implements KafkaStepConfig {
    private static final long serialVersionUID = 1L;

    /**
     * All six child QNames share this namespace, and lookups match namespace and local name
     * together.
     */
    private static final QName OPERATIONID = new QName("http://eviware.com/soapui/config", "operationId");

    private static final QName ENDPOINT = new QName("http://eviware.com/soapui/config", "endpoint");

    private static final QName CONNECTIONPROPERTIES = new QName("http://eviware.com/soapui/config",
            "connectionProperties");

    private static final QName SCHEMAREGISTRY = new QName("http://eviware.com/soapui/config", "schemaRegistry");

    private static final QName ENVIRONMENTSPEC = new QName("http://eviware.com/soapui/config", "environmentSpec");

    private static final QName MESSAGETYPE = new QName("http://eviware.com/soapui/config", "messageType");

    public KafkaStepConfigImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Returns the text of the first operationId child, or null when there is none.
     */
    public String getOperationId() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(OPERATIONID, 0);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Returns the XmlString node itself, or null when absent; writing to it changes this document
     * directly.
     */
    public XmlString xgetOperationId() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(OPERATIONID, 0);
            return target;
        }
    }

    /**
     * Looks up the first operationId child and adds one only if none exists, so repeated calls
     * overwrite a single element instead of appending.
     */
    public void setOperationId(String operationId) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(OPERATIONID, 0);
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(OPERATIONID);
            }
            target.setStringValue(operationId);
        }
    }

    /**
     * Same find-or-create path as setOperationId, taking the value from an XmlString instead of a
     * String.
     */
    public void xsetOperationId(XmlString operationId) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(OPERATIONID, 0);
            if (target == null) {
                target = (XmlString) get_store().add_element_user(OPERATIONID);
            }
            target.set(operationId);
        }
    }

    /**
     * Same read rule as getOperationId: the first endpoint child's text, or null when it is
     * missing.
     */
    public String getEndpoint() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(ENDPOINT, 0);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    public XmlString xgetEndpoint() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(ENDPOINT, 0);
            return target;
        }
    }

    /**
     * Find-or-create like setOperationId, so after the first call there is exactly one endpoint
     * element this method writes to.
     */
    public void setEndpoint(String endpoint) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(ENDPOINT, 0);
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(ENDPOINT);
            }
            target.setStringValue(endpoint);
        }
    }

    public void xsetEndpoint(XmlString endpoint) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(ENDPOINT, 0);
            if (target == null) {
                target = (XmlString) get_store().add_element_user(ENDPOINT);
            }
            target.set(endpoint);
        }
    }

    /**
     * Returns the first connectionProperties child or null; the result is live, so edits on it
     * change this step's configuration.
     */
    public PropertiesTypeConfig getConnectionProperties() {
        synchronized (monitor()) {
            check_orphaned();
            PropertiesTypeConfig target = null;
            target = (PropertiesTypeConfig) get_store().find_element_user(CONNECTIONPROPERTIES, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Singleton setter: fills position 0, replacing an existing connectionProperties child rather
     * than adding another.
     */
    public void setConnectionProperties(PropertiesTypeConfig connectionProperties) {
        generatedSetterHelperImpl(connectionProperties, CONNECTIONPROPERTIES, 0,
                org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends a new empty child with no existence check; if one already exists,
     * getConnectionProperties still returns the first one.
     */
    public PropertiesTypeConfig addNewConnectionProperties() {
        synchronized (monitor()) {
            check_orphaned();
            PropertiesTypeConfig target = null;
            target = (PropertiesTypeConfig) get_store().add_element_user(CONNECTIONPROPERTIES);
            return target;
        }
    }

    public SchemaRegistryConfig getSchemaRegistry() {
        synchronized (monitor()) {
            check_orphaned();
            SchemaRegistryConfig target = null;
            target = (SchemaRegistryConfig) get_store().find_element_user(SCHEMAREGISTRY, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Counts schemaRegistry children and reports true for one or more.
     */
    public boolean isSetSchemaRegistry() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(SCHEMAREGISTRY) != 0;
        }
    }

    public void setSchemaRegistry(SchemaRegistryConfig schemaRegistry) {
        generatedSetterHelperImpl(schemaRegistry, SCHEMAREGISTRY, 0,
                org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends without checking isSetSchemaRegistry, so a caller wanting exactly one child should
     * check first or use setSchemaRegistry.
     */
    public SchemaRegistryConfig addNewSchemaRegistry() {
        synchronized (monitor()) {
            check_orphaned();
            SchemaRegistryConfig target = null;
            target = (SchemaRegistryConfig) get_store().add_element_user(SCHEMAREGISTRY);
            return target;
        }
    }

    /**
     * Removes only the first schemaRegistry child; with two present, isSetSchemaRegistry stays
     * true after one call.
     */
    public void unsetSchemaRegistry() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(SCHEMAREGISTRY, 0);
        }
    }

    public KafkaStepEnvironmentSpecConfig getEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            KafkaStepEnvironmentSpecConfig target = null;
            target = (KafkaStepEnvironmentSpecConfig) get_store().find_element_user(ENVIRONMENTSPEC, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    public boolean isSetEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(ENVIRONMENTSPEC) != 0;
        }
    }

    /**
     * Replaces the child at position 0, or creates it when absent, so it never adds a second
     * environmentSpec.
     */
    public void setEnvironmentSpec(KafkaStepEnvironmentSpecConfig environmentSpec) {
        generatedSetterHelperImpl(environmentSpec, ENVIRONMENTSPEC, 0,
                org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    public KafkaStepEnvironmentSpecConfig addNewEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            KafkaStepEnvironmentSpecConfig target = null;
            target = (KafkaStepEnvironmentSpecConfig) get_store().add_element_user(ENVIRONMENTSPEC);
            return target;
        }
    }

    /**
     * Removes the first environmentSpec child; getEnvironmentSpec then returns the next one if
     * duplicates existed, else null.
     */
    public void unsetEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(ENVIRONMENTSPEC, 0);
        }
    }

    /**
     * Null when absent, which isSetMessageType reports as false.
     */
    public String getMessageType() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(MESSAGETYPE, 0);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    public XmlString xgetMessageType() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(MESSAGETYPE, 0);
            return target;
        }
    }

    public boolean isSetMessageType() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(MESSAGETYPE) != 0;
        }
    }

    /**
     * Creates the element on the first write and reuses it afterwards, so isSetMessageType becomes
     * true after the first call.
     */
    public void setMessageType(String messageType) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(MESSAGETYPE, 0);
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(MESSAGETYPE);
            }
            target.setStringValue(messageType);
        }
    }

    public void xsetMessageType(XmlString messageType) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(MESSAGETYPE, 0);
            if (target == null) {
                target = (XmlString) get_store().add_element_user(MESSAGETYPE);
            }
            target.set(messageType);
        }
    }

    /**
     * Removes the first messageType child; if it was the only one, getMessageType then returns
     * null.
     */
    public void unsetMessageType() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(MESSAGETYPE, 0);
        }
    }
}
