/*
 * Adapts a multi-configuration step to the TestRequest interface, so code written for request
 * assertions can work on it. Assertion and model-item calls go straight to the step, which stays
 * the single owner of assertions, listeners and properties. Request-only features answer with
 * fixed values, empty arrays or no-ops, and submit always fails. importAssertion is the one method
 * with its own logic, using the shared AssertionsSupport for cloning.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.assertions;

import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.iface.SubmitListener;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;

/**
 * Presents an event-driven or API test step as a test request, so the assertion editors can work
 * on its assertions. The step sends its messages itself; this request cannot be submitted.
 */
public class MultiConfigurationRequestDummy implements TestRequest {

    private final ProMultiConfigurationTestStep testStep;
    /**
     * Used only by importAssertion to create the cloned assertion.
     */
    private final AssertionsSupport assertionsSupport;

    public MultiConfigurationRequestDummy(ProMultiConfigurationTestStep testStep, AssertionsSupport assertionsSupport) {
        this.testStep = testStep;
        this.assertionsSupport = assertionsSupport;
    }

    @Override
    public WsdlTestStep getTestStep() {
        return testStep;
    }

    @Override
    public WsdlMessageAssertion importAssertion(WsdlMessageAssertion source, boolean overwrite, boolean createCopy, String newName) {
        // A null newName keeps the source name: importing "Status" with no new name looks for, and
        // clones as, "Status".
        String name = newName == null ? source.getName() : newName;
        TestAssertion existing = testStep.getAssertionByName(name);
        // An existing assertion with the same name is removed only when overwrite is set;
        // otherwise it stays, and the clone is still requested under that name.
        if (existing != null && overwrite) {
            testStep.removeAssertion(existing);
        }
        // The cast relies on AssertionsSupport returning a WsdlMessageAssertion; any other type
        // fails with ClassCastException.
        return (WsdlMessageAssertion) assertionsSupport.cloneAssertion(source, name);
    }

    // Request

    @Override
    public String getRequestContent() {
        // Assertions read the step's current message text as the request content.
        return testStep.getMessageContent();
    }

    /**
     * The endpoint is stored on the step, so a change made here shows in the step and the reverse.
     */
    @Override
    public void setEndpoint(String endpoint) {
        testStep.setEndpoint(endpoint);
    }

    @Override
    public String getEndpoint() {
        return testStep.getEndpoint();
    }

    /**
     * Encoding is fixed: getEncoding always answers UTF-8, and setEncoding discards its argument.
     */
    @Override
    public String getEncoding() {
        return "UTF-8";
    }

    /**
     * These steps define no timeout, so callers get null rather than a number.
     */
    @Override
    public String getTimeout() {
        return null;
    }

    @Override
    public void setEncoding(String encoding) {
    }

    @Override
    public Operation getOperation() {
        return testStep.getOperation();
    }

    /**
     * Listener registration is a no-op because nothing is ever submitted through this object.
     */
    @Override
    public void addSubmitListener(SubmitListener listener) {
    }

    @Override
    public void removeSubmitListener(SubmitListener listener) {
    }

    /**
     * Always throws, naming the step, since the step sends its messages on its own run.
     */
    @Override
    public Submit submit(SubmitContext submitContext, boolean async) throws SubmitException {
        throw new SubmitException("The step [" + testStep.getName() + "] sends its messages itself");
    }

    /**
     * Returns empty arrays, never null, so callers can loop over attachments and parts without
     * checks.
     */
    @Override
    public Attachment[] getAttachments() {
        return new Attachment[0];
    }

    @Override
    public MessagePart[] getRequestParts() {
        return new MessagePart[0];
    }

    @Override
    public MessagePart[] getResponseParts() {
        return new MessagePart[0];
    }

    /**
     * No credentials or auth type are held here, and all three answers are null.
     */
    @Override
    public String getUsername() {
        return null;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public String getAuthType() {
        return null;
    }

    // Assertable, delegated to the step

    @Override
    public TestAssertion addAssertion(String selection) {
        // Assertions created here belong to the step and appear in its own list.
        return testStep.addAssertion(selection);
    }

    /**
     * Listeners attach to the step itself, so they hear changes made through the step and through
     * this adapter alike.
     */
    @Override
    public void addAssertionsListener(AssertionsListener listener) {
        testStep.addAssertionsListener(listener);
    }

    @Override
    public int getAssertionCount() {
        return testStep.getAssertionCount();
    }

    @Override
    public TestAssertion getAssertionAt(int c) {
        return testStep.getAssertionAt(c);
    }

    @Override
    public void removeAssertionsListener(AssertionsListener listener) {
        testStep.removeAssertionsListener(listener);
    }

    @Override
    public void removeAssertion(TestAssertion assertion) {
        testStep.removeAssertion(assertion);
    }

    @Override
    public AssertionStatus getAssertionStatus() {
        return testStep.getAssertionStatus();
    }

    @Override
    public String getAssertableContent() {
        return testStep.getAssertableContent();
    }

    @Override
    public String getAssertableContentAsXml() {
        return testStep.getAssertableContentAsXml();
    }

    @Override
    public String getDefaultAssertableContent() {
        return testStep.getDefaultAssertableContent();
    }

    @Override
    public TestAssertionRegistry.AssertableType getAssertableType() {
        return testStep.getAssertableType();
    }

    @Override
    public List<TestAssertion> getAssertionList() {
        return testStep.getAssertionList();
    }

    @Override
    public TestAssertion getAssertionByName(String name) {
        return testStep.getAssertionByName(name);
    }

    /**
     * The model item is the step, so code that walks the model from this request lands on the
     * step.
     */
    @Override
    public ModelItem getModelItem() {
        return testStep;
    }

    @Override
    public Interface getInterface() {
        return testStep.getInterface();
    }

    @Override
    public TestAssertion cloneAssertion(TestAssertion source, String name) {
        return testStep.cloneAssertion(source, name);
    }

    @Override
    public Map<String, TestAssertion> getAssertions() {
        return testStep.getAssertions();
    }

    /**
     * Moving is delegated, so indexes and offsets follow the step's own rules.
     */
    @Override
    public TestAssertion moveAssertion(int ix, int offset) {
        return testStep.moveAssertion(ix, offset);
    }

    // ModelItem, delegated to the step

    @Override
    public String getName() {
        // Name, id, icon and description are the step's, so the adapter is named and shown exactly
        // as the step.
        return testStep.getName();
    }

    @Override
    public String getId() {
        return testStep.getId();
    }

    @Override
    public ImageIcon getIcon() {
        return testStep.getIcon();
    }

    @Override
    public String getDescription() {
        return testStep.getDescription();
    }

    @Override
    public Settings getSettings() {
        return testStep.getSettings();
    }

    @Override
    public List<? extends ModelItem> getChildren() {
        return testStep.getChildren();
    }

    @Override
    public ModelItem getParent() {
        return testStep.getParent();
    }

    /**
     * Property change listeners go to the step, and removing them through this adapter removes
     * them from the step too.
     */
    @Override
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        testStep.addPropertyChangeListener(propertyName, listener);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        testStep.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        testStep.removePropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        testStep.removePropertyChangeListener(propertyName, listener);
    }
}
