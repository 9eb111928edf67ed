/*
 * Abstract base for event-driven, multi-configuration test steps that binds a step to a
 * message-driven operation by id, holds its assertions and auth profile, and wraps its execution.
 * The constructor reads the step's MultiConfigurationStepConfig, calls the active-step hook,
 * defaults the endpoint from the operation's interface, then builds the auth-profile holder and
 * the assertion support on that same config object. resetConfigOnMove rebuilds both when the
 * config is replaced. run marks the step as executing around the subclass's runInternal and passes
 * the result to an optional listener. Operation, channel and interface lookups scan every
 * interface's operations and their children for a child whose id equals getOperationId().
 */
package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.config.SchemaRegistryConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.environmentspec.BaseEnvironmentSpecConfigAdapter;
import com.eviware.soapui.environmentspec.DefaultAuthProfileHolder;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.impl.messagedrivenservice.BaseMessageDrivenOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.impl.multiconfiguration.common.MultiConfigurationAuthTools;
import com.eviware.soapui.impl.multiconfiguration.panels.assertions.MultiConfigurationRequestDummy;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertableConfig;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepResult;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.AssertionGroup;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.MultipleMessageStatisticsAggregator;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.monitor.TestMonitor;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;
import javax.swing.ImageIcon;

public abstract class ProMultiConfigurationTestStep extends MultiConfigurationTestStep {
    private static final String EVENT_DRIVEN_ICON_PATH = "/event_driven.svg";
    private static final String EVENT_DRIVEN_VALID_ICON_PATH = "/event_driven_valid.svg";
    private static final String EVENT_DRIVEN_INVALID_ICON_PATH = "/event_driven_invalid.svg";
    public static final String OPERATION_PROPERTY_NAME = "Operation";
    /**
     * Shared by all instances and loaded once, by the first step built outside a load test, so it
     * stays null while only load-test steps have been created.
     */
    private static ImageIcon defaultIcon;
    /**
     * Per-message assertion results, cleared by propertyChange whenever an assertion's
     * configuration or disabled flag changes.
     */
    private final AssertionResultsSupport assertionResultsSupport;
    protected AssertionsSupport assertionsSupport;
    /**
     * Typed view of the step config, shared by the assertion config and the auth-profile adapter;
     * resetConfigOnMove replaces it and re-points both.
     */
    protected MultiConfigurationStepConfig eventDrivenTestStepConfig;
    /**
     * True only while runInternal is in progress inside run.
     */
    protected boolean testStepExecuting = false;
    private AuthProfileHolder authProfileHolder;
    /**
     * Single optional listener called after each run; release clears it.
     */
    private TestStepResultListener testStepRunListener;

    public ProMultiConfigurationTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config, true, forLoadTest);
        // Assigned first because the auth-profile holder and the assertion support created below
        // both wrap this object.
        eventDrivenTestStepConfig = (MultiConfigurationStepConfig) config.getConfig();

        // Empty hook here, called before any endpoint lookup or support object exists.
        setActiveStep();

        initConfigEndpoint();

        authProfileHolder = createAuthProfileHolder();

        assertionsSupport = new AssertionsSupport(this, createAssertableConfigImpl(eventDrivenTestStepConfig));
        assertionResultsSupport = new AssertionResultsSupport(this);

        // The icon is not loaded for load-test steps, since getIcon returns null for them anyway.
        if (!forLoadTest && defaultIcon == null) {
            defaultIcon = UISupport.createImageIcon(EVENT_DRIVEN_ICON_PATH);
        }
    }

    public AssertionResultsSupport getAssertionResultsSupport() {
        return assertionResultsSupport;
    }

    protected MultiConfigurationTestStepAssertableConfigImpl createAssertableConfigImpl(MultiConfigurationStepConfig config) {
        return new MultiConfigurationTestStepAssertableConfigImpl(config);
    }

    /**
     * Throws in the base, and getRequiredInterfaces calls this, so a subclass that does not
     * override it makes getRequiredInterfaces throw.
     */
    public MultiConfigurationStepView getActiveStepType() {
        throw new UnsupportedOperationException();
    }

    protected void setActiveStep() {}

    /**
     * Fills the endpoint only when it is empty and the operation resolves, taking the first
     * endpoint of the operation's interface: endpoints {a, b} give a, and an interface with no
     * endpoints leaves it empty.
     */
    private void initConfigEndpoint() {
        Operation operation = getOperation();
        if (StringUtils.isNullOrEmpty(getConfigEndpoint()) && operation != null) {
            String[] endpoints = operation.getInterface().getEndpoints();
            if (endpoints.length > 0) {
                setConfigEndpoint(endpoints[0]);
            }
        }
    }

    /**
     * Subclass execution: receives a fresh result for this step and returns the result that run
     * hands on.
     */
    protected abstract WsdlTestStepResult runInternal(WsdlTestStepResult result, SubmitContext context);

    /**
     * Final, so every subclass run goes through the executing flag and the listener callback.
     */
    @Override
    public final TestStepResult run(TestCaseRunner runner, TestCaseRunContext context) {
        WsdlTestStepResult result = new WsdlTestStepResult(this);
        testStepExecuting = true;
        WsdlTestStepResult executedResult = runInternal(result, context);
        testStepExecuting = false;

        // The listener gets the result returned by runInternal, which need not be the instance
        // passed in.
        if (testStepRunListener != null) {
            testStepRunListener.afterTestStepRun(executedResult);
        }
        return executedResult;
    }

    public boolean isTestStepExecuting() {
        return testStepExecuting;
    }

    @Override
    public TestAssertion addAssertion(String assertionName) {
        try {
            WsdlMessageAssertion assertion = assertionsSupport.addWsdlAssertion(assertionName);
            if (assertion != null) {
                return assertion;
            }
            return null;
        } catch (Exception e) {
            Logging.logError(e);
        }
        return null;
    }

    public void addAssertionsListener(AssertionsListener listener) {
        assertionsSupport.addAssertionsListener(listener);
    }

    @Override
    public int getAssertionCount() {
        return assertionsSupport.getAssertionCount();
    }

    @Override
    public TestAssertion getAssertionAt(int index) {
        return assertionsSupport.getAssertionAt(index);
    }

    public void removeAssertionsListener(AssertionsListener listener) {
        assertionsSupport.removeAssertionsListener(listener);
    }

    @Override
    public void removeAssertion(TestAssertion assertion) {
        // release runs even when removal throws, so the assertion is released either way.
        try {
            assertionsSupport.removeAssertion((WsdlMessageAssertion) assertion);
        } finally {
            ((WsdlMessageAssertion) assertion).release();
        }
    }

    /**
     * The base always reports UNKNOWN, so getIcon shows the default icon unless a subclass
     * overrides this.
     */
    public Assertable.AssertionStatus getAssertionStatus() {
        return Assertable.AssertionStatus.UNKNOWN;
    }

    /**
     * The base exposes no assertable content: null content and type, and an empty default.
     */
    @Override
    public String getAssertableContentAsXml() {
        return null;
    }

    @Override
    public String getAssertableContent() {
        return null;
    }

    @Override
    public String getDefaultAssertableContent() {
        return "";
    }

    public TestAssertionRegistry.AssertableType getAssertableType() {
        return null;
    }

    @Override
    public List<TestAssertion> getAssertionList() {
        // Returns a fresh list, so callers may iterate it while assertions are added or removed.
        return new ArrayList<>(assertionsSupport.getAssertionList());
    }

    @Override
    public TestAssertion getAssertionByName(String name) {
        return assertionsSupport.getAssertionByName(name);
    }

    public TestRequest getTestRequest() {
        // Builds a new wrapper around the shared assertion support on every call.
        return new MultiConfigurationRequestDummy(this, assertionsSupport);
    }

    @Override
    public TestStep getTestStep() {
        return this;
    }

    @Override
    public Interface getInterface() {
        Interface result = null;
        WsdlProject project = getTestCase().getTestSuite().getProject();
        // The double cast through a raw List only re-types the list to the element type the loop
        // needs.
        List<Interface> interfaceList = (List<Interface>) (List) project.getInterfaceList();
        String operationId = getOperationId();
        ModelItem modelItem = null;
        for (Interface iface : interfaceList) {
            List<ModelItem> operations = (List<ModelItem>) (List) iface.getOperationList();
            for (ModelItem operation : operations) {
                List<ModelItem> children = (List<ModelItem>) (List) operation.getChildren();
                for (ModelItem child : children) {
                    if (child.getId().equals(operationId)) {
                        modelItem = child;
                        break;
                    }
                }
                if (modelItem != null) {
                    break;
                }
            }
            if (modelItem != null) {
                result = iface;
                break;
            }
        }
        return result;
    }

    public TestAssertion cloneAssertion(TestAssertion source, String name) {
        return assertionsSupport.cloneAssertion(source, name);
    }

    @Override
    public Map<String, TestAssertion> getAssertions() {
        return assertionsSupport.getAssertions();
    }

    public TestAssertion moveAssertion(int ix, int offset) {
        // Fetched before the move so that this same assertion object is released afterwards, even
        // if the move throws.
        WsdlMessageAssertion movedAssertion = (WsdlMessageAssertion) getAssertionAt(ix);
        try {
            return assertionsSupport.moveAssertion(ix, offset);
        } finally {
            movedAssertion.release();
        }
    }

    public TestAssertion insertAssertion(TestAssertion config, int ix) {
        return assertionsSupport.insertAssertion(config, ix);
    }

    public boolean canAssert(String assertableContent) {
        return true;
    }

    /**
     * With a resolved operation, the endpoint goes through the project's endpoint support;
     * otherwise it is stored in the step config.
     */
    public void setEndpoint(String endpoint) {
        if (getOperation() != null) {
            getProject().getEndpointSupport().setEndpoint(this, endpoint);
        } else {
            setConfigEndpoint(endpoint);
        }
    }

    protected void setConfigEndpointInternal(String endpoint) {}

    /**
     * Compares against getEndpoint, so with a resolved operation the old value comes from the
     * endpoint support, not from the config. The change event fires only on a differing value, and
     * a null old value always counts as a change.
     */
    public void setConfigEndpoint(String endpoint) {
        String oldEndpoint = getEndpoint();
        if (oldEndpoint == null || !oldEndpoint.equals(endpoint)) {
            setConfigEndpointInternal(endpoint);
            notifyPropertyChanged("endpoint", oldEndpoint, endpoint);
        }
    }

    public String getEndpoint() {
        if (getOperation() != null) {
            return getProject().getEndpointSupport().getEndpoint(this);
        } else {
            return getConfigEndpoint();
        }
    }

    /**
     * The base returns an empty string, which initConfigEndpoint treats as unset.
     */
    public String getConfigEndpoint() {
        return "";
    }

    /**
     * Same scan as getOperation, but returns the channel of the first child whose id matches, cast
     * to a message-driven operation, or null when no id matches.
     */
    public MessageDrivenChannel getChannel() {
        WsdlProject project = getTestCase().getTestSuite().getProject();
        List<Interface> interfaceList = (List<Interface>) (List) project.getInterfaceList();
        List<ModelItem> operationList;
        List<ModelItem> operationChildrenList;
        for (Interface iface : interfaceList) {
            operationList = (List<ModelItem>) (List) iface.getOperationList();
            for (ModelItem item : operationList) {
                operationChildrenList = (List<ModelItem>) (List) item.getChildren();
                for (ModelItem child : operationChildrenList) {
                    if (child.getId().equals(getOperationId())) {
                        return ((BaseMessageDrivenOperation) child).getChannel();
                    }
                }
            }
        }
        return null;
    }

    public String getChannelName() {
        return getChannel().getName();
    }

    public abstract String getProtocolName();

    public String getOperationName() {
        return getOperation().getName();
    }

    protected String getOperationId() {
        return "";
    }

    protected void setOperationIdInternal(String operationId) {}

    /**
     * Null is stored as an empty string. The event fires only when the id really changes, so null
     * on an already empty id does nothing.
     */
    public void setOperationId(String apiInfo) {
        String newId = apiInfo == null ? "" : apiInfo;
        String oldId = getOperationId();
        if (!oldId.equals(newId)) {
            setOperationIdInternal(newId);
            notifyPropertyChanged(OPERATION_PROPERTY_NAME, oldId, newId);
        }
    }

    @Override
    public void cloneApiReferences(Set<Interface> origSources, Set<Interface> clonedSources) {
        BaseMessageDrivenOperation operation = null;
        String operationId = getOperationId();

        for (Interface orig : origSources) {
            operation = findOperation(orig, operationId);
            if (operation != null) {
                for (Interface cloned : clonedSources) {
                    Operation channelOperation = cloned.getOperationByName(operation.getChannel().getName());
                    if (channelOperation instanceof MessageDrivenChannel) {
                        BaseMessageDrivenOperation mockOperation = ((MessageDrivenChannel) channelOperation).getOperationByName(operation.getName());
                        if (mockOperation != null) {
                            setOperationId(mockOperation.getId());
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public <T extends Operation> T getOperation() {
        WsdlProject project = getTestCase().getTestSuite().getProject();

        String operationId = getOperationId();
        for (Interface iface : project.getInterfaceList()) {
            BaseMessageDrivenOperation operation = findOperation(iface, operationId);
            if (operation != null) {
                return (T) operation;
            }
        }

        return null;
    }

    /**
     * Operation ids sit on the children of each interface operation item, so both levels are
     * scanned. A matching child must be a BaseMessageDrivenOperation, or the cast throws.
     */
    protected BaseMessageDrivenOperation findOperation(Interface iface, String operationId) {
        List<ModelItem> operations = (List<ModelItem>) (List) iface.getOperationList();
        for (ModelItem item : operations) {
            List<ModelItem> children = (List<ModelItem>) (List) item.getChildren();
            for (ModelItem child : children) {
                if (child.getId().equals(operationId)) {
                    return (BaseMessageDrivenOperation) child;
                }
            }
        }
        return null;
    }

    public AuthProfileHolder getAuthProfileHolder() {
        return authProfileHolder;
    }

    public void initNew(String implementationName) {}

    public void clone(String name, String configPrefix) {}

    public void erase(String prefix) {}

    public BaseEnvironmentSpecConfigAdapter getConfigAdapter() {
        return null;
    }

    /**
     * Null once the holder has been released, by release or during resetConfigOnMove.
     */
    @Nullable
    public String getAuthProfile() {
        AuthProfileHolder authProfileHolder = getAuthProfileHolder();
        if (authProfileHolder != null) {
            return authProfileHolder.getAuthProfile();
        }
        return null;
    }

    public void setAuthProfile(String authProfile) {
        AuthProfileHolder authProfileHolder = getAuthProfileHolder();
        if (authProfileHolder != null) {
            authProfileHolder.setAuthProfile(authProfile);
        }
    }

    public SchemaRegistryConfig getSchemaRegistryConfig() {
        return null;
    }

    public String getSchemaRegistryUrl() {
        return getSchemaRegistryConfig().getUrl();
    }

    public void setSchemaRegistryUrl(String url) {
        getSchemaRegistryConfig().setUrl(url);
    }

    public String getSchemaRegistryAuthProfile() {
        return getSchemaRegistryConfig().getAuthProfile();
    }

    public void setSchemaRegistryAuthProfile(String authProfile) {
        getSchemaRegistryConfig().setAuthProfile(authProfile);
    }

    /**
     * True when the id resolves to a BASIC entry in the project's auth repository, or when the id
     * itself equals the BASIC type's string. Without a project or repository the answer is false,
     * even for the BASIC name.
     */
    public boolean isAuthProfileSupported(String profileId) {
        Project project = getProject();
        if (project != null) {
            AuthRepository authRepository = project.getAuthRepository();
            if (authRepository != null) {
                AuthEntries.BaseAuthEntry entry = MultiConfigurationAuthTools.getApplicableEntry(this, authRepository, profileId);
                if ((entry != null && entry.getType() == AuthEntryTypeConfig.BASIC) || StringUtils.sameString(profileId, AuthEntryTypeConfig.BASIC.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The holder reads and writes the profile through an adapter over eventDrivenTestStepConfig.
     * Its change events are forwarded to this step's notifyPropertyChanged, so listeners on the
     * step see them.
     */
    protected DefaultAuthProfileHolder<?> createAuthProfileHolder() {
        return new DefaultAuthProfileHolder<MultiConfigurationTestStepConfigAdapter>(this, new MultiConfigurationTestStepConfigAdapter(eventDrivenTestStepConfig)) {
            protected void notifyPropertyChanged(String name, Object oldValue, Object newValue) {
                ProMultiConfigurationTestStep.this.notifyPropertyChanged(name, oldValue, newValue);
            }
        };
    }

    @Override
    public Collection<Interface> getRequiredInterfaces() {
        List<Interface> requiredInterfaces = new ArrayList();
        // Only Kafka publish and subscribe steps declare a dependency, the interface that owns the
        // step's channel; every other step type returns an empty list.
        if (getActiveStepType() == MultiConfigurationStepView.KAFKA_PUBLISH || getActiveStepType() == MultiConfigurationStepView.KAFKA_SUBSCRIBE) {
            requiredInterfaces.add(getChannel().getInterface());
        }
        return requiredInterfaces;
    }

    /**
     * Setting the field to null makes repeated calls harmless and makes getAuthProfile return null
     * afterwards.
     */
    private void releaseAuthProfileHolder() {
        if (authProfileHolder != null) {
            authProfileHolder.release();
            authProfileHolder = null;
        }
    }

    @Override
    public void resetConfigOnMove(TestStepConfig config) {
        super.resetConfigOnMove(config);

        eventDrivenTestStepConfig = (MultiConfigurationStepConfig) config.getConfig().changeType(MultiConfigurationStepConfig.type);
        AssertableConfig assertableConfig = assertionsSupport.getAssertableConfig();
        if (assertableConfig instanceof MultiConfigurationTestStepAssertableConfigImpl) {
            ((MultiConfigurationTestStepAssertableConfigImpl) assertableConfig).setEventDrivenTestStepConfig(eventDrivenTestStepConfig);
        }
        // Refresh runs only after the assertion config has been re-pointed, so it reads the new
        // config.
        assertionsSupport.refresh();

        releaseAuthProfileHolder();
        authProfileHolder = createAuthProfileHolder();
    }

    public void setTestStepRunListener(TestStepResultListener testStepRunListener) {
        this.testStepRunListener = testStepRunListener;
    }

    @Override
    public void release() {
        super.release();

        releaseAuthProfileHolder();
        if (assertionResultsSupport != null) {
            assertionResultsSupport.release();
        }
        if (assertionsSupport != null) {
            assertionsSupport.release();
            assertionsSupport = null;
        }
        if (testStepRunListener != null) {
            testStepRunListener = null;
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only changes to an assertion's configuration or disabled state invalidate the stored
        // per-message results.
        if (evt.getPropertyName().equals(TestAssertion.CONFIGURATION_PROPERTY) ||
                evt.getPropertyName().equals(TestAssertion.DISABLED_PROPERTY)) {
            assertionResultsSupport.clearAssertionResults();
        }
    }

    @Override
    public void beforeSave() {
        super.beforeSave();
    }

    public List<String> getPossibleMessageTypes() {
        return new ArrayList<>();
    }

    public String getMessageType() {
        return null;
    }

    public void setMessageType(String messageType) {}

    /**
     * Stores the selected message index, then re-announces state for every top-level assertion,
     * recursing into groups.
     */
    public void updateAssertionsStatus(int message) {
        getAssertionResultsSupport().setSelectedMessageAssertionResultIndex(message);
        for (TestAssertion assertion : getAssertionList()) {
            updateAssertionStatus((WsdlMessageAssertion) assertion, message);
        }
    }

    private void updateAssertionStatus(WsdlMessageAssertion assertion, int message) {
        // Groups only forward to their children for statistics and errors, but still fire their
        // own status and icon events below.
        if ((Object) assertion instanceof AssertionGroup) {
            for (WsdlMessageAssertion child : (List<WsdlMessageAssertion>) (List) assertion.getChildren()) {
                updateAssertionStatus(child, message);
            }
        } else {
            // Statistics change only when the result covers more than one message. Example: 3
            // messages with 2 passed and 1 failed give an aggregator with counts 2 and 1 for
            // message -1, while any other index sets the statistics to null.
            if (getAssertionResultsSupport().getAssertionResult(assertion.getName()).getMessagesCount() > 1) {
                MultipleMessageStatisticsAggregator stats = null;
                if (message == -1) {
                    stats = new MultipleMessageStatisticsAggregator(assertion.getStatus(),
                            getAssertionResultsSupport().getAssertionResult(assertion.getName()).getPassedMessagesCount(),
                            getAssertionResultsSupport().getAssertionResult(assertion.getName()).getFailedMessagesCount());
                }
                MultipleMessageStatisticsAggregator oldStats = assertion.getMultipleMessageStatisticsAggregator();
                assertion.setMultipleMessageStatisticsAggregator(stats);
                assertion.notifyPropertyChanged(WsdlMessageAssertion.MESSAGES_STATISTIC_PROPERTY, oldStats, stats);
            }
            // Fired with a null old value, so the event carries only the current errors.
            assertion.notifyPropertyChanged(WsdlMessageAssertion.ERRORS_PROPERTY, null, assertion.getErrors());
        }
        assertion.notifyPropertyChanged(WsdlMessageAssertion.STATUS_PROPERTY, null, assertion.getStatus());
        assertion.notifyPropertyChanged(WsdlMessageAssertion.ICON_PROPERTY, null, assertion.getIcon());
    }

    @Override
    public ImageIcon getIcon() {
        if (isForLoadTest()) {
            return null;
        }
        TestMonitor tm = ApplicationEnvironment.getTestMonitor();
        if (tm != null && (tm.hasRunningLoadTest(getTestStep().getTestCase()) || tm.hasRunningSecurityTest(getTestStep().getTestCase()))) {
            return defaultIcon;
        } else {
            final Assertable.AssertionStatus assertionStatus = getAssertionStatus();

            if (assertionStatus == Assertable.AssertionStatus.VALID) {
                return UISupport.createCurrentModeIcon(EVENT_DRIVEN_VALID_ICON_PATH);
            } else if (assertionStatus == Assertable.AssertionStatus.FAILED) {
                return UISupport.createCurrentModeIcon(EVENT_DRIVEN_INVALID_ICON_PATH);
            } else if (assertionStatus == Assertable.AssertionStatus.UNKNOWN) {
                return defaultIcon;
            } else {
                return defaultIcon;
            }
        }
    }
}
