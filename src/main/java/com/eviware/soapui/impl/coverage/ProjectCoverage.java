/*
 * Measures contract coverage for a whole project by keeping one coverage object per WSDL interface
 * or REST service and feeding message exchanges from test step results, mock results and direct
 * calls into the matching operation coverage. The constructor builds these coverages and registers
 * this object as a listener on the project, interfaces, operations, REST methods, test suites,
 * cases, steps and settings; addMockService adds mock services, and release removes all these
 * registrations. Every accumulate path first calls init, which rebuilds stale coverages and
 * configures each operation coverage once before anything is counted. An inner tree-table model
 * shows interface coverages, REST coverages, optional test suites and mock services as root
 * children, with per-step exchanges and a bounded queue of mock results beneath them. Coverage
 * values shown in the table are cached per node until the next listener notification clears the
 * cache.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.impl.coverage.tree.AbstractCoverageTreeNode;
import com.eviware.soapui.impl.coverage.tree.AssertionNode;
import com.eviware.soapui.impl.coverage.tree.MessageExchangeMessage;
import com.eviware.soapui.impl.coverage.tree.MessageExchangeNode;
import com.eviware.soapui.impl.coverage.tree.MessageExchangeNodeInterface;
import com.eviware.soapui.impl.coverage.tree.ProjectCoverageTreeTableModel;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResult;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.impl.wsdl.panels.mockoperation.WsdlMockResultMessageExchange;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.InterfaceListener;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.mock.MockServiceListener;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.settings.SettingsListener;
import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.model.testsuite.MessageExchangeTestStepResult;
import com.eviware.soapui.model.testsuite.OperationTestStep;
import com.eviware.soapui.model.testsuite.ResultContainer;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteListener;
import com.eviware.soapui.reporting.reports.coverage.ProjectCoverageRegistry;
import com.eviware.soapui.security.SecurityTest;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * Serves as the root of its own tree model: getChildCount and getChildAt define the root's
 * children, and the listener callbacks below turn model changes into tree events and rebuilds.
 */
public class ProjectCoverage extends AbstractCoverage implements ProjectListener, TestSuiteListener,
        MockServiceListener, PropertyChangeListener, SettingsListener, InterfaceListener {
    private static final Logger logger = Logger.getLogger(ProjectCoverage.class);

    /**
     * Column indices used by getValueAt; they must match the positions of the headers in
     * columnNames.
     */
    public static final int NAME_COL = 0;
    public static final int COVERAGE_COL = 1;
    /**
     * getColumnCount uses this array's length, so adding a header adds a column that getValueAt
     * answers with an "Illegal column" string.
     */
    private static final String[] columnNames = new String[] { "Element", "Contract Coverage" };

    private WsdlProject project;
    private CoverageConfig config;
    /**
     * Set once initStats has configured every operation coverage; cleared by rebuild and release
     * so the next initStats runs again.
     */
    private volatile boolean initialized = false;
    /**
     * True while initStats runs; it blocks re-entry into initStats and makes accumulateExchange
     * drop exchanges instead of counting them against half-configured coverages.
     */
    private volatile boolean calculating = false;
    /**
     * False when the interface coverages must be recreated; each addWsdlInterface or
     * addRestService call clears it, as does a WSDL interface finishing an update, and rebuild
     * acts on it.
     */
    private volatile boolean upToDate = false;
    /**
     * Insertion order follows the project's interface order; keys are the interface model items
     * and values are WsdlInterfaceCoverage or RestServiceCoverage objects.
     */
    private LinkedHashMap<Interface, InterfaceCoverage<?>> interfaceCoverages = new LinkedHashMap<>();
    // whether test suites are shown as children in the coverage tree
    private boolean includeTestSuites = false;
    /**
     * Upper bound on queued mock results; it starts at 0, so until setMaxResults is called each
     * mock result is removed again right after being added.
     */
    private long maxResults;
    /**
     * Services registered through addMockService; they are the last root children of the tree.
     */
    private ArrayList<MockService> mockServices = new ArrayList<>();
    /**
     * Oldest result first; trimMockResults removes from the head when the queue grows past
     * maxResults.
     */
    private LinkedList<MockResultAndMessage> mockResults = new LinkedList<>();

    /**
     * Pairs a mock result with one exchange object built once, so every node later created for
     * this result wraps the same exchange and can be matched by identity.
     */
    private static class MockResultAndMessage {
        WsdlMockResult result;
        MessageExchange messageExchange;

        public MockResultAndMessage(WsdlMockResult result) {
            this.result = result;
            messageExchange = new WsdlMockResultMessageExchange(result, result.getMockResponse());
        }
    }

    /**
     * For each operation test step, the exchange nodes in arrival order; a node's list position is
     * its child index in the tree.
     */
    private HashMap<OperationTestStep, List<MessageExchangeNodeInterface>> stepExchangeNodes = new HashMap<>();
    /**
     * Keys are tree nodes, test suites, cases, steps, mock services, operations or message
     * exchanges; notifyListeners empties it so values are recomputed after every accumulation.
     */
    private HashMap<Object, CoverageImpl> coverageCache = new HashMap<>();
    /**
     * A set, so adding the same listener twice has no effect; notification order is unspecified.
     */
    private Set<ProjectCoverageListener> listeners = new HashSet<>();
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    /**
     * Created lazily by getTreeModel; while null, all tree event calls are skipped.
     */
    private InternalTreeTableModel treeModel;

    /**
     * Coverages are built before listeners are attached, and initialized stays false, so operation
     * coverages are configured only on the first init or accumulate call.
     */
    public ProjectCoverage(WsdlProject project, CoverageConfig config, boolean includeTestSuites) throws Exception {
        super(project, Coverage.Type.PROJECT);

        this.project = project;
        this.config = config;
        this.includeTestSuites = includeTestSuites;

        addInterfaceCoverages();
        project.addProjectListener(this);

        for (Interface iface : project.getInterfaceList()) {
            addInterfaceListeners(iface);
        }

        for (TestSuite ts : project.getTestSuiteList()) {
            addTestSuiteListeners(ts);
        }

        config.getSettings().addSettingsListener(this);
        // Each add call above cleared upToDate; resetting it means the first init() skips the
        // rebuild and only runs initStats.
        upToDate = true;

        // The registry entry is removed again in release.
        ProjectCoverageRegistry.registerProjectCoverage(this);
    }

    /**
     * Intentionally empty: configuration happens per operation coverage in initStats, using the
     * config held here.
     */
    @Override
    final void configure(CoverageConfig config) throws Exception {
    }

    /**
     * Interface types are compared case-insensitively; an interface that is neither "wsdl" nor
     * "rest" gets no coverage entry, so getInterfaceCoverage returns null for it.
     */
    private void addInterfaceCoverages() throws Exception {
        for (int c = 0; c < project.getInterfaceCount(); c++) {
            AbstractInterface iface = project.getInterfaceAt(c);
            String type = iface.getInterfaceType();

            if (type.equalsIgnoreCase("wsdl")) {
                addWsdlInterface((WsdlInterface) iface);
            } else if (iface.getInterfaceType().equalsIgnoreCase("rest")) {
                addRestService((RestService) iface);
            }
        }
    }

    /**
     * Called at the start of every accumulateExchange, so a stale project is rebuilt before the
     * next exchange is counted.
     */
    public void init() throws Exception {
        rebuild();
    }

    /**
     * When stale, discards all child coverages and recreates them from the project's current
     * interfaces, so results accumulated before are not carried over; initStats then configures
     * the new coverages.
     */
    private void rebuild() throws Exception {
        if (!upToDate) {
            removeAll();

            // Without clearing, interfaces removed from the project would keep their entries and
            // still appear in sums.
            interfaceCoverages.clear();

            addInterfaceCoverages();

            if (treeModel != null) {
                treeModel.fireStructureChanged();
            }

            // Must follow addInterfaceCoverages, because each add call sets the flag back to
            // false.
            setUpToDate(true);
            // The freshly built coverages are unconfigured, so initStats must run its full loop
            // again instead of returning early.
            setInitialized(false);
        }

        // Runs even when nothing was rebuilt; it returns at once when already initialized.
        initStats();
    }

    /**
     * Registers the coverage both in the lookup map and as a child via add, and marks the project
     * stale; outside the constructor this means the next init() rebuilds every coverage.
     */
    private void addWsdlInterface(WsdlInterface wi) throws Exception {
        WsdlInterfaceCoverage interfaceCoverage = new WsdlInterfaceCoverage(wi, false, config);
        interfaceCoverages.put(wi, interfaceCoverage);
        add(interfaceCoverage);
        setUpToDate(false);
    }

    private void addRestService(RestService service) throws Exception {
        RestServiceCoverage coverage = new RestServiceCoverage(this, service, false, config);
        interfaceCoverages.put(service, coverage);
        add(coverage);
        setUpToDate(false);
    }

    /**
     * Property listeners catch name and label changes for the tree and the WSDL updating flag; the
     * interface listener receives operationAdded and operationRemoved.
     */
    private void addInterfaceListeners(Interface iface) {
        iface.addPropertyChangeListener(this);
        iface.addInterfaceListener(this);

        if (iface instanceof WsdlInterface) {
            for (Operation operation : iface.getOperationList()) {
                addOperationListener(operation);
            }
        } else if (iface instanceof RestService) {
            // For REST services every resource, nested ones included through getAllResources, is
            // handled like an operation.
            for (RestResource resource : ((RestService) iface).getAllResources()) {
                addOperationListener(resource);
            }
        }
    }

    /**
     * REST methods also get property listeners so their name changes reach propertyChange.
     */
    private void addOperationListener(Operation operation) {
        operation.addPropertyChangeListener(this);
        if (operation instanceof RestResource) {
            for (RestMethod method : ((RestResource) operation).getRestMethodList()) {
                method.addPropertyChangeListener(this);
            }
        }
    }

    private void removeOperationListener(Operation operation) {
        operation.removePropertyChangeListener(this);
        if (operation instanceof RestResource) {
            for (RestMethod method : ((RestResource) operation).getRestMethodList()) {
                method.removePropertyChangeListener(this);
            }
        }
    }

    /**
     * Must walk the same objects as addInterfaceListeners so no listener is left attached after
     * removal.
     */
    private void removeInterfaceListeners(Interface iface) {
        iface.removePropertyChangeListener(this);
        iface.removeInterfaceListener(this);

        if (iface instanceof WsdlInterface) {
            for (Operation operation : iface.getOperationList()) {
                removeOperationListener(operation);
            }
        } else if (iface instanceof RestService) {
            for (RestResource resource : ((RestService) iface).getAllResources()) {
                removeOperationListener(resource);
            }
        }
    }

    /**
     * The suite listener delivers test case and step structure events; property listeners on the
     * suite, its cases and steps deliver renames. Only cases and steps present at call time get
     * property listeners here.
     */
    private void addTestSuiteListeners(TestSuite ts) {
        ts.addTestSuiteListener(this);
        ts.addPropertyChangeListener(this);

        for (TestCase tc : ts.getTestCaseList()) {
            tc.addPropertyChangeListener(this);

            for (TestStep testStep : tc.getTestStepList()) {
                testStep.addPropertyChangeListener(this);
            }
        }
    }

    private void removeTestSuiteListeners(TestSuite ts) {
        ts.removeTestSuiteListener(this);
        ts.removePropertyChangeListener(this);

        for (TestCase tc : ts.getTestCaseList()) {
            tc.removePropertyChangeListener(this);

            for (TestStep testStep : tc.getTestStepList()) {
                testStep.removePropertyChangeListener(this);
            }
        }
    }

    /**
     * Reverses what the constructor and addMockService registered, then unregisters from the
     * coverage registry and releases child nodes of the tree model.
     */
    @Override
    public void release() {
        config.getSettings().removeSettingsListener(this);

        project.removeProjectListener(this);

        for (Interface iface : project.getInterfaceList()) {
            removeInterfaceListeners(iface);
        }

        for (TestSuite ts : project.getTestSuiteList()) {
            removeTestSuiteListeners(ts);
        }

        for (MockService ms : mockServices) {
            removeMockServiceListeners(ms);
        }

        setInitialized(false);
        ProjectCoverageRegistry.removeProjectCoverage(this);
        if (treeModel != null) {
            treeModel.release();
        }
    }

    /**
     * PropertyChangeSupport does not fire when the old and new values are equal, so setting the
     * same value twice notifies nobody.
     */
    private void setInitialized(boolean initialized) {
        boolean oldInitialized = this.initialized;
        this.initialized = initialized;
        firePropertyChanged("initialized", oldInitialized, this.initialized);
    }

    final void setUpToDate(boolean upToDate) {
        boolean oldUpToDate = this.upToDate;
        this.upToDate = upToDate;
        firePropertyChanged("upToDate", oldUpToDate, this.upToDate);
    }

    /**
     * Trimming right away means lowering the limit removes the oldest results at once and fires
     * removal events for them.
     */
    public void setMaxResults(long maxResults) {
        this.maxResults = maxResults;
        trimMockResults();
    }

    /**
     * No duplicate check: adding the same service twice attaches listeners twice and shows it
     * twice among the root children.
     */
    public void addMockService(MockService mockService) {
        mockServices.add(mockService);
        addMockServiceListeners(mockService);
    }

    private void addMockServiceListeners(MockService mockService) {
        mockService.addMockServiceListener(this);

        for (MockOperation mockOperation : mockService.getMockOperationList()) {
            mockOperation.addPropertyChangeListener(this);
        }
    }

    private void removeMockServiceListeners(MockService mockService) {
        mockService.removeMockServiceListener(this);

        for (MockOperation mockOperation : mockService.getMockOperationList()) {
            mockOperation.removePropertyChangeListener(this);
        }
    }

    public CoverageConfig getConfiguration() {
        return config;
    }

    /**
     * Configures every operation coverage with the current config, skipping the work when already
     * done or already running.
     */
    public void initStats() throws Exception {
        if (initialized || calculating) {
            return;
        }

        calculating = true;

        try {
            for (InterfaceCoverage coverage : interfaceCoverages.values()) {
                for (Object item : coverage.getOperations()) {
                    OperationCoverage oc = (OperationCoverage) item;
                    oc.configure(config);
                    // Notifying after each operation lets listeners follow progress; it also
                    // clears the coverage cache each time.
                    notifyListeners();
                }
            }

            // Only reached when every operation configured without an exception; otherwise
            // initialized stays false and the next call retries.
            setInitialized(true);
        } finally {
            // Reset in finally so an exception cannot leave the object stuck in the calculating
            // state, which would drop all later exchanges.
            calculating = false;
        }
        notifyListeners();
    }

    /**
     * Discards results but keeps coverages and configuration; tree listeners are then told that
     * each step and mock operation subtree changed.
     */
    public void clear() {
        stepExchangeNodes.clear();
        mockResults.clear();

        for (InterfaceCoverage coverage : interfaceCoverages.values()) {
            coverage.clearResults();
        }

        notifyListeners();

        if (treeModel != null) {
            treeModel.fireAllStructureChanged();
        }
    }

    @Override
    public Project getModelItem() {
        return project;
    }

    public String getText() {
        return project.getName();
    }

    public ImageIcon getIcon() {
        return project.getIcon();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isUpToDate() {
        return upToDate;
    }

    /**
     * Returns a new list, so callers may modify it without touching interfaceCoverages.
     */
    public Collection<InterfaceCoverage<?>> getInterfaces() {
        ArrayList<InterfaceCoverage<?>> list = new ArrayList<>();

        for (InterfaceCoverage coverage : interfaceCoverages.values()) {
            if (coverage instanceof InterfaceCoverage) {
                list.add(coverage);
            }
        }

        return list;
    }

    public InterfaceCoverage<?> getInterfaceCoverage(Interface iface) {
        return interfaceCoverages.get(iface);
    }

    /**
     * Returns the live view of all interface coverages, WSDL ones included, not only REST
     * services.
     */
    public Collection<InterfaceCoverage<?>> getRestServices() {
        return interfaceCoverages.values();
    }

    /**
     * Yields null for an unknown service; the cast assumes the entry for this key is a REST
     * coverage.
     */
    public RestServiceCoverage getRestServiceCoverage(RestService iface) {
        return (RestServiceCoverage) interfaceCoverages.get(iface);
    }

    /**
     * Looks up the interface coverage first, so the operation's interface is expected to have an
     * entry in interfaceCoverages.
     */
    public OperationCoverage getOperationCoverage(Operation operation) {
        if (operation == null) {
            return null;
        }

        InterfaceCoverage interfaceCoverage = getInterfaceCoverage(operation.getInterface());
        OperationCoverage operationCoverage = interfaceCoverage.getOperationCoverage(operation);

        return operationCoverage;
    }

    /**
     * Stores the CoverageImpl wrapper under the key and returns that wrapper, so later cache hits
     * return the same object until the cache is cleared.
     */
    private Coverage cacheCoverage(Object key, Coverage coverage) {
        CoverageImpl result = new CoverageImpl(coverage);
        coverageCache.put(key, result);
        return result;
    }

    /**
     * Adds up each operation's coverage restricted to the results held by the container, such as a
     * test suite or test case, under the given type.
     */
    private Coverage sumCoverage(ResultContainer container, Type type) {
        CoverageSum sum = new CoverageSum(project, type);

        for (InterfaceCoverage coverage : getInterfaces()) {
            for (Object item : coverage.getOperations()) {
                OperationCoverage oc = (OperationCoverage) item;
                sum.add(oc.getCoverage(container, type));
            }
        }

        return sum;
    }

    /**
     * Null when the step has no operation or that operation has no coverage.
     */
    public Coverage getTestStepCoverage(OperationTestStep step) {
        OperationCoverage oc = getOperationCoverage(step.getOperation());
        return oc == null ? null : oc.getCoverage(step, Type.WSDLREQUEST);
    }

    /**
     * Sums the full operation coverages behind the service's mock operations, not only what mock
     * results touched; mock operations without an operation or coverage are skipped.
     */
    private Coverage getMockServiceCoverage(MockService service) {
        CoverageSum sum = new CoverageSum(service, Type.MOCKSERVICE);

        for (MockOperation mo : service.getMockOperationList()) {
            Operation operation = mo.getOperation();
            if (operation == null) {
                continue;
            }

            OperationCoverage oc = getOperationCoverage(operation);
            if (oc == null) {
                continue;
            }

            sum.add(oc);
        }

        return sum;
    }

    /**
     * Only WSDL interfaces contribute; REST services are not part of this sum.
     */
    public Coverage getRequestCoverage(ResultContainer container) {
        CoverageSum sum = new CoverageSum(project, Type.PROJECT);

        for (InterfaceCoverage coverage : getInterfaces()) {
            if (coverage instanceof WsdlInterfaceCoverage) {
                for (WsdlOperationCoverage oc : ((WsdlInterfaceCoverage) coverage).getOperations()) {
                    sum.add(oc.getRequestCoverage().getCoverage(container));
                }
            }
        }

        return sum;
    }

    /**
     * Operations whose response coverage is null are skipped rather than counted as uncovered.
     */
    public Coverage getResponseCoverage(ResultContainer container) {
        CoverageSum sum = new CoverageSum(project, Type.PROJECT);

        for (InterfaceCoverage coverage : getInterfaces()) {
            if (coverage instanceof WsdlInterfaceCoverage) {
                for (WsdlOperationCoverage oc : ((WsdlInterfaceCoverage) coverage).getOperations()) {
                    ResponseCoverage rc = oc.getResponseCoverage();

                    if (rc != null) {
                        sum.add(rc.getCoverage(container));
                    }
                }
            }
        }

        return sum;
    }

    /**
     * Counts each exchange, then attaches it as a node under its operation test step so the tree
     * can show it; synchronized with the other accumulate methods.
     */
    public synchronized void accumulateTestStep(TestStepResult testStepResult) throws Exception {
        if (testStepResult instanceof MessageExchangeTestStepResult) {
            MessageExchangeTestStepResult meTestStepResult = (MessageExchangeTestStepResult) testStepResult;

            for (MessageExchange me : meTestStepResult.getMessageExchanges()) {
                accumulateExchange(me);

                TestStep testStep = testStepResult.getTestStep();

                // When the exchange comes from a WsdlTestRequest, that request's test step
                // replaces the step of the result.
                ModelItem modelItem = me.getModelItem();
                if (modelItem instanceof WsdlTestRequest) {
                    testStep = ((WsdlTestRequest) modelItem).getTestStep();
                }

                if (testStep instanceof OperationTestStep) {
                    TestSuite testSuite = testStep.getTestCase().getTestSuite();
                    // Re-resolves the step by suite, case and step names so the node list is keyed
                    // on the step object held by the suite, the one the tree shows.
                    OperationTestStep ots = (OperationTestStep) testSuite.getTestCaseByName(
                            testStep.getTestCase().getName()).getTestStepByName(testStep.getName());

                    List<MessageExchangeNodeInterface> nodes = stepExchangeNodes.get(ots);

                    // Creates the step's list on first use; it is created even when no node gets
                    // added below.
                    if (nodes == null) {
                        nodes = new ArrayList<>();
                        stepExchangeNodes.put(ots, nodes);
                    }

                    Operation operation = me.getOperation();
                    if (operation != null) {
                        OperationCoverage operationCoverage = getOperationCoverage(operation);

                        // Only WSDL and REST operation coverages produce a node; exchanges on
                        // other operations add nothing.
                        if (operationCoverage instanceof WsdlOperationCoverage) {
                            nodes.add(new MessageExchangeNode(me, (WsdlOperationCoverage) operationCoverage, ots));
                        } else if (operationCoverage instanceof RestResourceCoverage) {
                            nodes.add(new RestMessageExchangeNode(me, (RestResourceCoverage) operationCoverage, ots));
                        }
                    }

                    // Tree events are only fired when test suites are root children, because
                    // otherwise the step path does not exist in the tree.
                    if (treeModel != null && includeTestSuites) {
                        treeModel.fireExchangeInserted(ots, me, nodes.size() - 1);
                    }
                }
            }

            // Listeners are notified once per step result, after all its exchanges are counted.
            notifyListeners();
        }
    }

    /**
     * The exchange is counted before the mock operation check, so a result without a mock
     * operation still contributes coverage but is not queued or shown.
     */
    public synchronized void accumulateMockResult(WsdlMockService mockService, WsdlMockResult result) throws Exception {
        MockResultAndMessage mrm = new MockResultAndMessage(result);
        accumulateMessageExchange(mrm.messageExchange);

        WsdlMockOperation mockOperation = result.getMockOperation();
        if (mockOperation == null) {
            logger.error("Mock operation not found");
            return;
        }

        mockResults.add(mrm);

        if (treeModel != null) {
            // Nodes are rebuilt after the new result is queued, so the last index is the new
            // result's position under its mock operation.
            List<MessageExchangeNodeInterface> nodes = getMockResultNodes(mockOperation);
            treeModel.fireMockExchangeInserted(mockService, mockOperation, mrm.messageExchange, nodes.size() - 1);
        }

        trimMockResults();
    }

    /**
     * Removes results from the head while the queue exceeds maxResults. The oldest result overall
     * is also the first node of its own mock operation, since getMockResultNodes filters in queue
     * order, hence index 0. Example: maxResults 2 and results A (op1), B (op2), C (op1) gives size
     * 3, so A is removed with a removal event at index 0 under op1, which then holds only C.
     */
    private void trimMockResults() {
        while (mockResults.size() > maxResults) {
            MockResultAndMessage mrm = mockResults.removeFirst();
            if (mrm == null) {
                break;
            }

            WsdlMockOperation mockOperation = mrm.result.getMockOperation();
            MockService mockService = mockOperation.getMockService();

            if (treeModel != null) {
                treeModel.fireMockExchangeRemoved(mockService, mockOperation, mrm.messageExchange, 0);
            }
        }
    }

    /**
     * Public entry point for a single exchange; unlike accumulateExchange it notifies listeners.
     */
    public synchronized void accumulateMessageExchange(MessageExchange messageExchange) throws Exception {
        accumulateExchange(messageExchange);
        notifyListeners();
    }

    /**
     * Exchanges arriving while initStats runs are dropped, not queued; init then makes sure
     * coverages are current and configured before counting.
     */
    private void accumulateExchange(MessageExchange messageExchange) throws Exception {
        if (calculating) {
            return;
        }

        init();

        Operation operation = messageExchange.getOperation();
        if (operation == null) {
            return;
        }

        OperationCoverage oc = getOperationCoverage(operation);
        if (oc != null) {
            oc.accumulateMessage(messageExchange, config);
        }
    }

    /**
     * Returns the stored list itself, so later accumulations show up in it; steps without results
     * get an immutable empty list.
     */
    public List<MessageExchangeNodeInterface> getMessageExchangeNodes(OperationTestStep step) {
        List<MessageExchangeNodeInterface> nodes = stepExchangeNodes.get(step);
        return nodes == null ? Collections.EMPTY_LIST : nodes;
    }

    /**
     * Matches by exchange identity, so the exchange must be the same object that
     * accumulateTestStep stored.
     */
    private MessageExchangeNodeInterface findExchangeNode(OperationTestStep operationTestStep,
            MessageExchange messageExchange) {
        for (MessageExchangeNodeInterface node : getMessageExchangeNodes(operationTestStep)) {
            if (node.getMessageExchange() == messageExchange) {
                return node;
            }
        }

        return null;
    }

    @Override
    public String toString() {
        return "ProjectCoverage: " + super.toString();
    }

    public void addProjectCoverageListener(ProjectCoverageListener listener) {
        listeners.add(listener);
    }

    public void removeProjectCoverageListener(ProjectCoverageListener listener) {
        listeners.remove(listener);
    }

    /**
     * The cache is cleared first so listeners reading coverage see recomputed values.
     */
    private void notifyListeners() {
        coverageCache.clear();

        // Iterating over an array copy lets a listener add or remove listeners during its callback
        // without breaking the loop.
        for (ProjectCoverageListener listener : listeners.toArray(new ProjectCoverageListener[listeners.size()])) {
            listener.coverageUpdated(this);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    protected void firePropertyChanged(String name, Object oldValue, Object newValue) {
        propertyChangeSupport.firePropertyChange(name, oldValue, newValue);
    }

    /**
     * Once created, every later model change fires tree events through this model.
     */
    public ProjectCoverageTreeTableModel getTreeModel() {
        if (treeModel == null) {
            treeModel = new InternalTreeTableModel();
        }

        return treeModel;
    }

    /**
     * Counts root children in the same order getChildAt uses: WSDL interfaces, REST services, test
     * suites when shown, then mock services.
     */
    public int getChildCount() {
        WsdlProject project = (WsdlProject) getModelItem();
        int cnt = project.getInterfaceCount("wsdl");
        cnt += project.getInterfaceCount("rest");
        if (includeTestSuites) {
            cnt += project.getTestSuiteCount();
        }
        cnt += mockServices.size();
        return cnt;
    }

    /**
     * Subtracts each group's size in turn. Example: 2 WSDL interfaces, 1 REST service, 3 shown
     * suites and 1 mock service; index 6 becomes 4 after WSDL, 3 after REST, 0 after suites,
     * giving mockServices.get(0).
     */
    public Object getChildAt(int index) {
        WsdlProject project = (WsdlProject) getModelItem();
        int itfCount = project.getInterfaceCount("wsdl");

        if (index < itfCount) {
            Interface wsdlInterface = (Interface) project.getInterfaces("wsdl").get(index);
            return (WsdlInterfaceCoverage) getInterfaceCoverage(wsdlInterface);
        }

        index -= itfCount;
        itfCount = project.getInterfaceCount("rest");

        if (index < itfCount) {
            RestService restService = (RestService) project.getInterfaces("rest").get(index);
            return getRestServiceCoverage(restService);
        }

        index -= itfCount;

        if (includeTestSuites) {
            if (index < project.getTestSuiteCount()) {
                return project.getTestSuiteAt(index);
            }

            index -= project.getTestSuiteCount();
        }

        return mockServices.get(index);
    }

    /**
     * Builds new nodes on every call, in queue order, so node objects differ between calls while
     * their exchanges stay the same; only mock operations backed by a WSDL operation coverage
     * produce nodes.
     */
    private List<MessageExchangeNodeInterface> getMockResultNodes(MockOperation mockOperation) {
        List<MessageExchangeNodeInterface> result = new ArrayList<>();
        for (MockResultAndMessage mrm : mockResults) {
            if (mrm.result.getMockOperation() == mockOperation) {
                OperationCoverage operationCoverage = getOperationCoverage(mockOperation.getOperation());
                if (operationCoverage instanceof WsdlOperationCoverage) {
                    result.add(new MessageExchangeNode(mrm.messageExchange, (WsdlOperationCoverage) operationCoverage,
                            null));
                }
            }
        }

        return result;
    }

    /**
     * Tree-table model rooted at the project coverage; getChildCount and childOf resolve children
     * by the same type checks in the same order and must stay in step with each other.
     */
    private class InternalTreeTableModel extends AbstractTreeTableModel implements ProjectCoverageTreeTableModel {
        public InternalTreeTableModel() {
            super(ProjectCoverage.this);
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public String getColumnName(int column) {
            return columnNames[column];
        }

        /**
         * Builds the path root, suite, case, step, exchange node, message, assertion; null when
         * the assertable is not an operation test step or its exchange is not stored under that
         * step.
         */
        public TreePath getPathOfAssertion(AssertionNode node) {
            TestAssertion testAssertion = node.getTestAssertion();
            ModelItem assertable = testAssertion.getAssertable().getModelItem();

            if (assertable instanceof OperationTestStep) {
                OperationTestStep testStep = (OperationTestStep) assertable;
                TestCase testCase = testStep.getTestCase();
                TestSuite testSuite = testCase.getTestSuite();
                MessageExchangeMessage message = node.getMessageExchangeMessage();
                MessageExchangeNodeInterface messageExchangeNode = findExchangeNode(testStep,
                        message.getMessageExchange());
                if (messageExchangeNode == null) {
                    return null;
                }

                Object[] path = new Object[] { getRoot(), testSuite, testCase, testStep, messageExchangeNode, message,
                        node };
                return new TreePath(path);
            } else {
                return null;
            }
        }

        /**
         * Releases only the root children that are coverage tree nodes; test suites and mock
         * services are left as they are.
         */
        public void release() {
            for (int c = 0; c < getChildCount(ProjectCoverage.this); c++) {
                Object child = getChild(ProjectCoverage.this, c);
                if (child instanceof CoverageTreeNode) {
                    ((CoverageTreeNode) child).release();
                }
            }
        }

        /**
         * CoverageTreeNode is checked first, so a node of that type uses its own child count even
         * if it also matches a later type.
         */
        @Override
        public int getChildCount(Object parent) {
            if (parent instanceof CoverageTreeNode) {
                CoverageTreeNode node = (CoverageTreeNode) parent;
                return node.getChildCount();
            }

            if (parent instanceof TestSuite) {
                TestSuite testSuite = (TestSuite) parent;
                return testSuite.getTestCaseCount();
            }

            if (parent instanceof TestCase) {
                TestCase testCase = (TestCase) parent;
                return getOperationTestSteps(testCase).size();
            }

            if (parent instanceof OperationTestStep) {
                OperationTestStep operationTestStep = (OperationTestStep) parent;
                return getMessageExchangeNodes(operationTestStep).size();
            }

            if (parent instanceof MockService) {
                MockService mockService = (MockService) parent;
                return mockService.getMockOperationCount();
            }

            if (parent instanceof MockOperation) {
                MockOperation mockOperation = (MockOperation) parent;
                List<MessageExchangeNodeInterface> nodes = getMockResultNodes(mockOperation);
                return nodes == null ? 0 : nodes.size();
            }

            return 0;
        }

        /**
         * Replaces a null child with an empty CoverageImpl so the tree never receives null;
         * parents that are not model items fall back to the project.
         */
        @Override
        public Object getChild(Object parent, int index) {
            Object result = childOf(parent, index);
            if (result == null) {
                result = new CoverageImpl(parent instanceof ModelItem ? (ModelItem) parent : project);
            }

            return result;
        }

        /**
         * For test cases and mock operations the child list is built once instead of once per
         * index. Mock result nodes are recreated on every call, so identity can fail; the second
         * test compares the wrapped exchanges instead.
         */
        public int getIndexOfChild(Object parent, Object child) {
            int count = getChildCount(parent);
            List<?> children = parent instanceof TestCase ? getOperationTestSteps((TestCase) parent)
                    : parent instanceof MockOperation ? getMockResultNodes((MockOperation) parent) : null;
            for (int c = 0; c < count; c++) {
                Object item = children == null ? getChild(parent, c) : children.get(c);
                if (item == child) {
                    return c;
                }
                if (parent instanceof MockOperation && child instanceof MessageExchangeNodeInterface
                        && ((MessageExchangeNodeInterface) item).getMessageExchange() == ((MessageExchangeNodeInterface) child)
                                .getMessageExchange()) {
                    return c;
                }
            }
            return -1;
        }

        /**
         * Must give the same child for an index as getChildCount counts for the same parent type.
         */
        private Object childOf(Object parent, int index) {
            if (parent instanceof CoverageTreeNode) {
                CoverageTreeNode node = (CoverageTreeNode) parent;
                return node.getChildAt(index);
            }

            if (parent instanceof TestSuite) {
                TestSuite testSuite = (TestSuite) parent;
                return testSuite.getTestCaseAt(index);
            }

            if (parent instanceof TestCase) {
                TestCase testCase = (TestCase) parent;
                return getOperationTestSteps(testCase).get(index);
            }

            if (parent instanceof OperationTestStep) {
                OperationTestStep operationTestStep = (OperationTestStep) parent;
                return getMessageExchangeNodes(operationTestStep).get(index);
            }

            if (parent instanceof MockService) {
                MockService mockService = (MockService) parent;
                return mockService.getMockOperationAt(index);
            }

            if (parent instanceof MockOperation) {
                MockOperation mockOperation = (MockOperation) parent;
                List<MessageExchangeNodeInterface> nodes = getMockResultNodes(mockOperation);
                return nodes.get(index);
            }

            return null;
        }

        /**
         * Keeps only operation test steps, in test case order; other step kinds are not shown.
         */
        private static List<OperationTestStep> getOperationTestSteps(TestCase testCase) {
            List<OperationTestStep> result = new ArrayList<>();

            for (TestStep ts : testCase.getTestStepList()) {
                if (ts instanceof OperationTestStep) {
                    result.add((OperationTestStep) ts);
                }
            }

            return result;
        }

        /**
         * Intentionally empty: the table is read-only.
         */
        public void setValueAt(Object value, Object node, int column) {
        }

        /**
         * The name column returns the node object itself; the coverage column returns a computed
         * coverage.
         */
        public Object getValueAt(Object node, int column) {
            switch (column) {
            case NAME_COL:
                return node;
            case COVERAGE_COL:
                return getCoverageOf(node);
            default:
                return "Illegal column: " + column;
            }
        }

        /**
         * Resolves the coverage for a tree node by its type. Most branches cache the result under
         * a key until notifyListeners clears the cache; messages and assertions are computed on
         * every call.
         */
        private Coverage getCoverageOf(Object node) {
            if (node instanceof Coverage) {
                return (Coverage) node;
            }

            if (node instanceof MessageCoverage) {
                return (MessageCoverage) node;
            }

            if (node instanceof AbstractCoverageTreeNode) {
                AbstractCoverageTreeNode treeNode = (AbstractCoverageTreeNode) node;

                CoverageImpl result = coverageCache.get(treeNode);
                if (result != null) {
                    return result;
                }

                return cacheCoverage(node, treeNode.getCoverage());
            }
            // REST parameter nodes are cached per node object, like the tree nodes above.
            if (node instanceof RestMessageExchangeNode.ParameterNode) {
                RestMessageExchangeNode.ParameterNode paramNode = (RestMessageExchangeNode.ParameterNode) node;

                CoverageImpl result = coverageCache.get(paramNode);
                if (result != null) {
                    return result;
                }

                return cacheCoverage(node, paramNode.getCoverage());
            }

            if (node instanceof TestSuite) {
                TestSuite testSuite = (TestSuite) node;

                CoverageImpl result = coverageCache.get(testSuite);
                if (result != null) {
                    return result;
                }

                return cacheCoverage(node, sumCoverage(testSuite, Type.TESTSUITE));
            }

            if (node instanceof TestCase) {
                TestCase testCase = (TestCase) node;

                CoverageImpl result = coverageCache.get(testCase);
                if (result != null) {
                    return result;
                }

                return cacheCoverage(node, sumCoverage(testCase, Type.TESTCASE));
            }

            // A step without an operation reaches the error output at the end and gets null.
            if (node instanceof OperationTestStep) {
                OperationTestStep testStep = (OperationTestStep) node;

                Operation operation = testStep.getOperation();
                if (operation != null) {
                    CoverageImpl result = coverageCache.get(testStep);
                    if (result != null) {
                        return result;
                    }

                    return cacheCoverage(node, getTestStepCoverage(testStep));
                } else {
                    System.err.println("ProjectCoverageTreTableModel: No operation for TestStep");
                }
            } else if (node instanceof MockService) {
                MockService mockService = (MockService) node;

                CoverageImpl result = coverageCache.get(mockService);
                if (result != null) {
                    return result;
                }

                return cacheCoverage(node, getMockServiceCoverage(mockService));
            } else if (node instanceof MockOperation) {
                // Cached under the backing operation, not the mock operation, so mock operations
                // sharing one operation share one entry.
                MockOperation mockOperation = (MockOperation) node;
                Operation operation = mockOperation.getOperation();
                CoverageImpl result = coverageCache.get(operation);
                if (result != null) {
                    return result;
                }

                return cacheCoverage(operation, getOperationCoverage(operation));
            } else if (node instanceof MessageExchangeNodeInterface) {
                MessageExchangeNodeInterface wtsMessageExchange = (MessageExchangeNodeInterface) node;
                MessageExchange me = wtsMessageExchange.getMessageExchange();

                Operation operation = me.getOperation();
                if (operation != null) {
                    OperationCoverage oc = getOperationCoverage(operation);

                    CoverageImpl result = coverageCache.get(me);
                    if (result != null) {
                        return result;
                    }

                    // The coverage type follows the operation kind: WSDL operations use
                    // WSDLREQUEST, all others RESTREQUEST.
                    return cacheCoverage(me, oc.getCoverage(me, operation instanceof WsdlOperation ? Type.WSDLREQUEST
                            : Type.RESTREQUEST));
                } else {
                    System.err.println("ProjectCoverageTreTableModel: No operation for MessageExchange " + node);
                }
            } else if (node instanceof MessageExchangeMessage) {
                MessageExchangeMessage wtsMessage = (MessageExchangeMessage) node;
                MessageExchange me = wtsMessage.getMessageExchange();
                Operation operation = me.getOperation();
                if (operation == null) {
                    logger.error("No operation for MessageExchangeMessage");
                } else {
                    OperationCoverage oc = getOperationCoverage(operation);
                    if (oc instanceof WsdlOperationCoverage) {
                        WsdlOperationCoverage woc = (WsdlOperationCoverage) oc;

                        // Request messages use the request coverage; response messages use the
                        // response coverage when the operation has one.
                        if (wtsMessage.isRequest()) {
                            return woc.getRequestCoverage().getCoverage(wtsMessage.getMessageExchange());
                        } else if (woc.getResponseCoverage() != null) {
                            return woc.getResponseCoverage().getCoverage(wtsMessage.getMessageExchange());
                        } else {
                            logger.error("No operation for MessageExchangeMessage");
                        }
                    } else if (oc instanceof RestResourceCoverage) {
                        RestResourceCoverage roc = (RestResourceCoverage) oc;
                        ModelItem item = wtsMessage.getMessageExchange().getModelItem();
                        // REST messages are resolved through the method of the request that
                        // produced the exchange, then by direction; exchanges whose model item is
                        // not a REST request fall through to the error output.
                        if (item instanceof RestRequestInterface) {
                            RestRequestInterface request = (RestRequestInterface) item;
                            RestMethodCoverage methodCoverage = roc.getMethod(request.getRestMethod());
                            return methodCoverage.getRepresentation(wtsMessage.getMessageExchange(),
                                    wtsMessage.isRequest());
                        }
                    }
                }
            } else if (node instanceof AssertionNode) {
                AssertionNode assertionNode = (AssertionNode) node;
                return assertionNode.getCoverage();
            } else if (node instanceof Coverage) {
                return (Coverage) node;
            }

            // Reached for unhandled node types and for the branches above that found no coverage;
            // the caller then receives null.
            System.err.println("Illegal coverage object: " + (node == null ? "null" : node.getClass().getName()));
            return null;
        }

        /**
         * The path assumes test suites are root children, which is why accumulateTestStep only
         * calls this when they are shown.
         */
        private void fireExchangeInserted(TestStep step, MessageExchange me, int index) {
            TestCase testCase = step.getTestCase();
            TestSuite testSuite = testCase.getTestSuite();

            modelSupport.fireChildrenAdded(new TreePath(new Object[] { getRoot(), testSuite, testCase, step }),
                    new int[] { index }, new Object[] { me });
        }

        /**
         * The child index is the mock operation's position in its service's list, matching childOf
         * for a MockService parent.
         */
        private void fireMockOperationInserted(MockOperation mockOperation) {
            MockService mockService = mockOperation.getMockService();
            int ix = mockService.getMockOperationList().indexOf(mockOperation);

            modelSupport.fireChildrenAdded(new TreePath(new Object[] { getRoot(), mockService }), new int[] { ix },
                    new Object[] { mockOperation });
        }

        /**
         * Refreshes the whole mock service subtree, since the removed operation's former index is
         * not known here.
         */
        private void fireMockServiceChanged(MockOperation mockOperation) {
            MockService mockService = mockOperation.getMockService();
            fireStructureChanged(mockService);
        }

        private void fireMockExchangeInserted(MockService mockService, MockOperation mockOperation,
                MessageExchange me, int index) {
            modelSupport.fireChildrenAdded(new TreePath(new Object[] { getRoot(), mockService, mockOperation }), new int[] { index },
                    new Object[] { me });
        }

        private void fireMockExchangeRemoved(MockService mockService, MockOperation mockOperation, MessageExchange me,
                int index) {
            modelSupport.fireChildrenRemoved(new TreePath(new Object[] { getRoot(), mockService, mockOperation }), new int[] { index },
                    new Object[] { me });
        }

        /**
         * Refreshes every subtree that holds results: each operation test step when suites are
         * shown, and each mock operation.
         */
        private void fireAllStructureChanged() {
            if (includeTestSuites) {
                for (int c = 0; c < project.getTestSuiteCount(); c++) {
                    WsdlTestSuite testSuite = project.getTestSuiteAt(c);
                    for (TestCase testCase : testSuite.getTestCaseList()) {
                        for (OperationTestStep testStep : getOperationTestSteps(testCase)) {
                            fireStructureChanged(testSuite, testCase, testStep);
                        }
                    }
                }
            }

            for (MockService mockService : mockServices) {
                for (MockOperation mockOperation : mockService.getMockOperationList()) {
                    fireStructureChanged(mockService, mockOperation);
                }
            }
        }

        /**
         * With no arguments the path is just the root, so the whole tree is refreshed.
         */
        private void fireStructureChanged(Object... nodes) {
            TreeModelEvent event = new TreeModelEvent(this, toPath(nodes));
            for (TreeModelListener listener : getTreeModelListeners()) {
                listener.treeStructureChanged(event);
            }
        }

        /**
         * Interfaces and operations are replaced by their coverage objects, because those are the
         * nodes the tree shows; other items go in unchanged. Example: (service, resource) becomes
         * root, service coverage, resource coverage.
         */
        private Object[] toPath(Object[] nodes) {
            Object[] path = new Object[nodes.length + 1];
            path[0] = getRoot();

            for (int c = 0; c < nodes.length; c++) {
                if (nodes[c] instanceof Interface) {
                    path[c + 1] = interfaceCoverages.get(nodes[c]);
                } else if (nodes[c] instanceof Operation) {
                    path[c + 1] = getOperationCoverage((Operation) nodes[c]);
                } else {
                    path[c + 1] = nodes[c];
                }
            }
            return path;
        }

        private void fireNodesChanged(Object... nodes) {
            TreeModelEvent event = new TreeModelEvent(this, toPath(nodes));
            for (TreeModelListener listener : getTreeModelListeners()) {
                listener.treeNodesChanged(event);
            }
        }

        /**
         * Maps a renamed model item to its tree path; item types not listed here fire no event.
         */
        public void updateNode(Object node) {
            if (node instanceof Operation) {
                Operation operation = (Operation) node;
                Interface iface = operation.getInterface();
                fireNodesChanged(iface, operation);
            } else if (node instanceof TestSuite) {
                TestSuite testSuite = (TestSuite) node;
                fireNodesChanged(testSuite);
            } else if (node instanceof TestCase) {
                TestCase testCase = (TestCase) node;
                TestSuite testSuite = testCase.getTestSuite();
                fireNodesChanged(testSuite, testCase);
            } else if (node instanceof TestStep) {
                TestStep testStep = (TestStep) node;
                TestCase testCase = testStep.getTestCase();
                TestSuite testSuite = testCase.getTestSuite();
                fireNodesChanged(testSuite, testCase, testStep);
            } else if (node instanceof MockOperation) {
                MockOperation mockOperation = (MockOperation) node;
                MockService mockService = mockOperation.getMockService();
                fireNodesChanged(mockService, mockOperation);
            }
        }
    }

    public void afterLoad(Project project) {
    }

    public void beforeSave(Project project) {
    }

    /**
     * Applies the setting to the config and ignores it when set reports no change.
     */
    public void settingChanged(String name, String oldValue, String newValue) {
        if (!config.set(name, newValue)) {
            return;
        }

        // Only these two settings force a rebuild, and only once stats were initialized; before
        // that, initStats reads the updated config anyway. A rebuild discards accumulated results;
        // failures are logged, not thrown.
        if ("Excluded elements".equals(name) || "Multi values".equals(name)) {
            if (this.isInitialized()) {
                try {
                    // Marking stale makes rebuild recreate the coverages; otherwise initStats
                    // would return at once because the project is already initialized.
                    upToDate = false;
                    rebuild();
                } catch (Exception e) {
                    logger.warn(e);
                }
            }
        }
    }

    /**
     * Adds a coverage and listeners for a new WSDL or REST interface; other interface types are
     * ignored. The add call leaves upToDate false, so the next init() rebuilds all coverages.
     */
    public void interfaceAdded(Interface iface) {
        try {
            if (iface instanceof WsdlInterface) {
                WsdlInterface wsdlInterface = (WsdlInterface) iface;
                addWsdlInterface(wsdlInterface);
                addInterfaceListeners(wsdlInterface);

                if (treeModel == null) {
                    return;
                }

                treeModel.fireStructureChanged();
            } else if (iface instanceof RestService) {
                RestService restService = (RestService) iface;
                addRestService(restService);
                addInterfaceListeners(restService);

                if (treeModel == null) {
                    return;
                }

                treeModel.fireStructureChanged();
            }
        } catch (Exception e) {
            logger.warn("Could not add interface", e);
        }
    }

    /**
     * Removes the coverage from both the lookup map and the child list before detaching listeners.
     */
    public void interfaceRemoved(Interface iface) {
        remove((AbstractCoverage) interfaceCoverages.remove(iface));
        removeInterfaceListeners(iface);

        if (treeModel == null) {
            return;
        }

        treeModel.fireStructureChanged();
    }

    public void interfaceUpdated(Interface iface) {
    }

    public void mockServiceAdded(MockService mockService) {
    }

    public void mockServiceRemoved(MockService mockService) {
    }

    /**
     * Refreshes the whole tree through the outer method, which does nothing when no model exists.
     */
    public void testSuiteAdded(TestSuite ts) {
        fireStructureChanged();
        addTestSuiteListeners(ts);
    }

    public void testSuiteRemoved(TestSuite ts) {
        if (treeModel != null) {
            treeModel.fireStructureChanged();
        }

        removeTestSuiteListeners(ts);
    }

    public void operationUpdated(Operation operation) {
    }

    public void requestAdded(Request request) {
    }

    public void requestRemoved(Request request) {
    }

    public void loadTestAdded(LoadTest loadTest) {
    }

    public void loadTestRemoved(LoadTest loadTest) {
    }

    /**
     * Test case changes refresh the owning suite's subtree; the outer method does nothing without
     * a tree model.
     */
    public void testCaseAdded(TestCase testCase) {
        TestSuite testSuite = testCase.getTestSuite();
        fireStructureChanged(testSuite);
    }

    public void testCaseMoved(TestCase testCase, int index, int offset) {
        TestSuite testSuite = testCase.getTestSuite();
        fireStructureChanged(testSuite);
    }

    public void testCaseRemoved(TestCase testCase) {
        TestSuite testSuite = testCase.getTestSuite();
        fireStructureChanged(testSuite);
    }

    /**
     * Step changes refresh the owning test case, whose children are its operation test steps.
     */
    public void testStepAdded(TestStep testStep, int index) {
        TestCase testCase = testStep.getTestCase();
        TestSuite testSuite = testCase.getTestSuite();
        fireStructureChanged(testSuite, testCase);
    }

    public void testStepMoved(TestStep testStep, int index, int offset) {
        TestCase testCase = testStep.getTestCase();
        TestSuite testSuite = testCase.getTestSuite();
        fireStructureChanged(testSuite, testCase);
    }

    public void testStepRemoved(TestStep testStep, int index) {
        TestCase testCase = testStep.getTestCase();
        TestSuite testSuite = testCase.getTestSuite();
        fireStructureChanged(testSuite, testCase);
    }

    /**
     * Refreshes the interface's subtree, and notifying listeners clears the coverage cache so
     * totals are recomputed.
     */
    final void interfaceChanged(Interface iface) {
        fireStructureChanged(iface);
        notifyListeners();
    }

    /**
     * toPath turns the service and resource into their coverage objects before the event is fired.
     */
    final void resourceCoverageChanged(RestServiceCoverage serviceCoverage, RestResourceCoverage resourceCoverage) {
        fireStructureChanged(serviceCoverage.getModelItem(), resourceCoverage.getModelItem());
        notifyListeners();
    }

    /**
     * A method change refreshes the whole resource subtree rather than a single method node.
     */
    final void methodCoverageChanged(RestServiceCoverage serviceCoverage, RestResourceCoverage resourceCoverage,
            RestMethodCoverage methodCoverage) {
        resourceCoverageChanged(serviceCoverage, resourceCoverage);
    }

    /**
     * Outer entry point for structure events; it does nothing until getTreeModel has created a
     * model.
     */
    final void fireStructureChanged(Object... nodes) {
        if (treeModel != null) {
            treeModel.fireStructureChanged(nodes);
        }
    }

    public void mockOperationAdded(MockOperation mockOperation) {
        if (treeModel != null) {
            treeModel.fireMockOperationInserted(mockOperation);
        }
    }

    public void mockOperationRemoved(MockOperation mockOperation) {
        if (treeModel != null) {
            treeModel.fireMockServiceChanged(mockOperation);
        }
    }

    public void mockResponseAdded(MockResponse mockResponse) {
    }

    public void mockResponseRemoved(MockResponse mockResponse) {
    }

    /**
     * A WSDL interface whose updating flag turns false marks the project stale, so the next init()
     * rebuilds coverages for the updated definition.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getSource() instanceof WsdlInterface && Interface.UPDATING_PROPERTY.equals(evt.getPropertyName())
                && Boolean.FALSE.equals(evt.getNewValue())) {
            setUpToDate(false);
        }

        if (treeModel != null) {
            String propertyName = evt.getPropertyName();
            // Only name and label changes update the tree; other property changes are ignored
            // here.
            if (propertyName.equals(ModelItem.NAME_PROPERTY) || propertyName.equals(ModelItem.LABEL_PROPERTY)) {
                treeModel.updateNode(evt.getSource());
            }
        }
    }

    public void testSuiteMoved(TestSuite testSuite, int index, int offset) {
    }

    /**
     * Computed directly on every call, without the tree model's coverage cache.
     */
    public Coverage getTestCaseCoverage(TestCase testCase) {
        return sumCoverage(testCase, Type.TESTCASE);
    }

    public Coverage getTestSuiteCoverage(TestSuite testSuite) {
        return sumCoverage(testSuite, Type.TESTSUITE);
    }

    /**
     * Attaches property listeners to an operation added to a listened interface.
     */
    public void operationAdded(Operation operation) {
        addOperationListener(operation);
    }

    public void operationRemoved(Operation operation) {
        removeOperationListener(operation);
    }

    public void settingsReloaded() {
    }

    public void securityTestAdded(SecurityTest securityTest) {
    }

    public void securityTestRemoved(SecurityTest securityTest) {
    }
}
