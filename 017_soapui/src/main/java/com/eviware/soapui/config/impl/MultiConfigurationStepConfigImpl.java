/*
 * Maps a multi-configuration step's XML onto typed accessors: an optional kafkaSubscribeStep child
 * and an optional kafkaPublishStep child, both in the soapUI config namespace, plus an unqualified
 * activeStep string attribute. The element getters, adders, unsetters and all attribute accessors
 * lock the object's monitor and check the node is still attached before touching the XmlBeans
 * store, while the two element setters go through the base class's setter helper. Every read and
 * write works on the live document, not on a snapshot.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.KafkaPublishStepConfig;
import com.eviware.soapui.config.KafkaSubscribeStepConfig;
import com.eviware.soapui.config.MultiConfigurationStepConfig;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class MultiConfigurationStepConfigImpl extends XmlComplexContentImpl implements MultiConfigurationStepConfig {
    private static final long serialVersionUID = 1L;

    /**
     * Child elements are matched by namespace and local name together, so a kafkaSubscribeStep in
     * another namespace is not found.
     */
    private static final QName KAFKASUBSCRIBESTEP = new QName("http://eviware.com/soapui/config", "kafkaSubscribeStep");

    private static final QName KAFKAPUBLISHSTEP = new QName("http://eviware.com/soapui/config", "kafkaPublishStep");

    /**
     * Empty namespace, so activeStep is looked up as an unqualified attribute, unlike the
     * namespaced child elements.
     */
    private static final QName ACTIVESTEP = new QName("", "activeStep");

    public MultiConfigurationStepConfigImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Returns the first kafkaSubscribeStep child as a live view, or null when there is none; edits
     * on the result change this document.
     */
    public KafkaSubscribeStepConfig getKafkaSubscribeStep() {
        synchronized (monitor()) {
            check_orphaned();
            KafkaSubscribeStepConfig target = null;
            target = (KafkaSubscribeStepConfig) get_store().find_element_user(KAFKASUBSCRIBESTEP, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    public boolean isSetKafkaSubscribeStep() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(KAFKASUBSCRIBESTEP) != 0;
        }
    }

    /**
     * Writes at position 0 as a singleton, so an existing subscribe child is replaced instead of a
     * second one being appended.
     */
    public void setKafkaSubscribeStep(KafkaSubscribeStepConfig kafkaSubscribeStep) {
        generatedSetterHelperImpl(kafkaSubscribeStep, KAFKASUBSCRIBESTEP, 0,
                org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends a new empty child without checking for an existing one, so calling it while
     * isSetKafkaSubscribeStep is true leaves two children and getKafkaSubscribeStep keeps
     * returning the first.
     */
    public KafkaSubscribeStepConfig addNewKafkaSubscribeStep() {
        synchronized (monitor()) {
            check_orphaned();
            KafkaSubscribeStepConfig target = null;
            target = (KafkaSubscribeStepConfig) get_store().add_element_user(KAFKASUBSCRIBESTEP);
            return target;
        }
    }

    /**
     * Removes only the first matching child; any further duplicates stay in place.
     */
    public void unsetKafkaSubscribeStep() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(KAFKASUBSCRIBESTEP, 0);
        }
    }

    public KafkaPublishStepConfig getKafkaPublishStep() {
        synchronized (monitor()) {
            check_orphaned();
            KafkaPublishStepConfig target = null;
            target = (KafkaPublishStepConfig) get_store().find_element_user(KAFKAPUBLISHSTEP, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    public boolean isSetKafkaPublishStep() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(KAFKAPUBLISHSTEP) != 0;
        }
    }

    public void setKafkaPublishStep(KafkaPublishStepConfig kafkaPublishStep) {
        generatedSetterHelperImpl(kafkaPublishStep, KAFKAPUBLISHSTEP, 0,
                org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Same append rule as addNewKafkaSubscribeStep: with one publish child already present, a call
     * leaves two.
     */
    public KafkaPublishStepConfig addNewKafkaPublishStep() {
        synchronized (monitor()) {
            check_orphaned();
            KafkaPublishStepConfig target = null;
            target = (KafkaPublishStepConfig) get_store().add_element_user(KAFKAPUBLISHSTEP);
            return target;
        }
    }

    public void unsetKafkaPublishStep() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(KAFKAPUBLISHSTEP, 0);
        }
    }

    /**
     * Reads the attribute text and returns null when the attribute is absent, so absent and empty
     * can be told apart.
     */
    public String getActiveStep() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(ACTIVESTEP);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Returns the typed attribute node itself, or null when absent; unlike setActiveStep it never
     * creates the attribute.
     */
    public XmlString xgetActiveStep() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(ACTIVESTEP);
            return target;
        }
    }

    /**
     * Find-or-create: the attribute is added only on the first write, and later calls overwrite
     * that same attribute.
     */
    public void setActiveStep(String activeStep) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(ACTIVESTEP);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(ACTIVESTEP);
            }
            target.setStringValue(activeStep);
        }
    }

    /**
     * Same find-or-create path as setActiveStep, taking the value from an XmlString instead of a
     * String.
     */
    public void xsetActiveStep(XmlString activeStep) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(ACTIVESTEP);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(ACTIVESTEP);
            }
            target.set(activeStep);
        }
    }
}
