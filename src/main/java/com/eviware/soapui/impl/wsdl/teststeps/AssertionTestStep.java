/*
 * Runs a list of assertion entries as one test step, where each entry is either a single assertion
 * or a group that holds further entries. Top-level entries are kept in `entries` and in the step's
 * XML config list in the same order, and the add and remove methods change both so that one index
 * matches in each. Running sets the step result and icon from the enabled entries, and the
 * listeners registered here are told of additions and removals. After a copy, each entry's source
 * id is remapped into the target test case, and `release` detaches the run listener that the
 * constructor attached.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.AssertionEntryConfig;
import com.eviware.soapui.config.AssertionTestStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.GroupAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntryMarker;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionStepIcon;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class AssertionTestStep extends WsdlTestStepWithProperties implements AssertionEntryMarker, Assertable {
    public static final String TEST_STEP_RESULTS = "testStepResults";
    public static final String ROOT_GROUP = "Top Level";

    /**
     * Typed view of the step's XML config, and the backing store whose entry list mirrors
     * `entries`; `beforeSave` writes it back into the step config.
     */
    private AssertionTestStepConfig stepConfig;
    private List<AssertionEntry> entries = new ArrayList<>();
    /**
     * A HashSet, so listeners are notified in no fixed order and adding the same listener twice
     * registers it only once.
     */
    private Set<AssertionEntryListener> assertionEntryListeners = new HashSet<>();
    private InternalTestRunListener testRunListener;

    public AssertionTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config, true, forLoadTest);

        setIcon(AssertionStepIcon.UNKNOWN.getIcon());

        if (getConfig().getConfig() != null) {
            // An existing config is retyped, and a step without one gets a fresh config node, so
            // `stepConfig` is never null after construction.
            stepConfig = (AssertionTestStepConfig) getConfig().getConfig().changeType(AssertionTestStepConfig.type);
        } else {
            stepConfig = (AssertionTestStepConfig) getConfig().addNewConfig().changeType(AssertionTestStepConfig.type);
        }

        testRunListener = new InternalTestRunListener();
        // Registered so the icon is reset before every run of the test case; `release` removes it
        // again.
        testCase.addTestRunListener(testRunListener);

        loadEntries();
    }

    /**
     * Wraps each stored entry config in an AssertionEntry, so `entries` starts in the same order
     * as the config list.
     */
    private void loadEntries() {
        for (AssertionEntryConfig assertionEntryConfig : stepConfig.getEntryList()) {
            AssertionEntry entry = new AssertionEntry(assertionEntryConfig, this);
            entries.add(entry);
        }
    }

    /**
     * Appends to both lists and then notifies listeners with the given parent; unlike
     * `addAssertionEntry`, this attaches no property listener to the assertion.
     */
    public void addAssertion(AssertionEntry assertionEntry, AssertionEntryMarker parent) {
        entries.add(assertionEntry);
        stepConfig.getEntryList().add(assertionEntry.getConfig());
        fireStepAssertionEntryAdded(assertionEntry, parent);
    }

    /**
     * Listeners are told before the entry is gone, and the one index removes the matching item
     * from both `entries` and the config list because they share the same order.
     */
    public void removeAssertionEntry(AssertionEntry assertionEntry) {
        int index = entries.indexOf(assertionEntry);
        fireStepAssertionEntryRemoved(assertionEntry, this);
        entries.remove(index);
        stepConfig.getEntryList().remove(index);
    }

    public List<AssertionEntry> getAssertionEntryList() {
        return entries;
    }

    public int getAssertionEntryCount() {
        return entries.size();
    }

    public AssertionEntry getAssertionEntryAt(int index) {
        return getAssertionEntryList().get(index);
    }

    /**
     * Counts only top-level entries; `getAssertionCount` also counts what groups contain.
     */
    public int getFirstLevelAssertionCount() {
        return getAssertionEntryList().size();
    }

    public int getIndexOfAssertion(AssertionEntry entry) {
        return getAssertionEntryList().indexOf(entry);
    }

    public TestStepResult run(TestCaseRunner testRunner, TestCaseRunContext runContext) {
        WsdlTestStepResult result = new WsdlTestStepResult(this);

        // The runner's results are exposed under TEST_STEP_RESULTS only while the entries assert,
        // and they are removed afterwards so nothing reads stale results after this step.
        runContext.setProperty(TEST_STEP_RESULTS, testRunner.getResults());

        // Disabled entries are skipped entirely, so they neither fail the step nor add messages.
        for (AssertionEntry entry : entries) {
            if (entry.isDisabled()) {
                continue;
            }

            entry.doAssert(testRunner, runContext);
            // One failing entry marks the step FAILED, but the loop goes on so every enabled entry
            // still runs and reports its messages.
            if (entry.getStatus().equals(AssertionStatus.FAILED)) {
                result.setStatus(TestStepResult.TestStepStatus.FAILED);
            }
            if (entry.errorMessage() != null) {
                result.addMessages(entry.errorMessage().toArray(new String[entry.errorMessage().size()]));
            }
        }

        runContext.removeProperty(TEST_STEP_RESULTS);

        // Any result that did not fail becomes OK, including a run where every entry was disabled.
        if (result.getStatus() != TestStepResult.TestStepStatus.FAILED) {
            result.setStatus(TestStepResult.TestStepStatus.OK);
        }
        switch (result.getStatus()) {
            case FAILED:
                setIcon(AssertionStepIcon.FAILED.getIcon());
                break;
            case OK:
                setIcon(AssertionStepIcon.VALID.getIcon());
                break;
            case UNKNOWN:
                setIcon(AssertionStepIcon.UNKNOWN.getIcon());
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Top-level entries count when their source equals the model item, while groups delegate to
     * GroupAssertion for their own members.
     */
    public int getAssertionsCountForSource(TestModelItem modelItem) {
        int assertionCount = 0;
        for (AssertionEntry entry : entries) {
            if (entry.isGroup()) {
                GroupAssertion assertion = (GroupAssertion) entry.getAssertion();
                assertionCount += assertion.getAssertionsCountForSource(modelItem, assertion);
            } else if (modelItem.equals(entry.getSource())) {
                assertionCount++;
            }
        }
        return assertionCount;

    }

    @Override
    public WsdlMessageAssertion getAssertionByName(String name) {
        for (AssertionEntry assertionEntry : collectAllEntries()) {
            WsdlMessageAssertion assertion = assertionEntry.getAssertion();
            if (assertion.getName().equals(name)) {
                return assertion;
            }
        }

        return null;
    }

    /**
     * Matching top-level entries are collected first and removed after the loop, because removing
     * inside the for-each would change `entries` while it is being iterated.
     */
    public void removeAssertionEntriesBySourceId(String sourceId) {
        List<AssertionEntry> list = new ArrayList<>();
        for (AssertionEntry entry : entries) {
            if (entry.isGroup()) {
                entry.removeAssertionEntriesBySourceId(sourceId);
            } else if (entry.getSourceId().equals(sourceId)) {
                list.add(entry);
            }
        }
        for (AssertionEntry entry : list) {
            removeAssertionEntry(entry);
        }
    }

    /**
     * Recurses into nested groups and removes matching leaf entries from the group that directly
     * contains them.
     */
    public void removeAssertionEntriesBySourceId(AssertionEntry parent, String sourceId) {
        if (parent.isGroup()) {
            for (AssertionEntry entry : parent.getChildList()) {
                if (entry.isGroup()) {
                    removeAssertionEntriesBySourceId(entry, sourceId);
                } else if (entry.getSourceId().equals(sourceId)) {
                    parent.removeFromGroup(entry);
                }
            }
        }
    }

    /**
     * Copies the listener set into an array first, so a listener can add or remove listeners while
     * it is being notified without breaking the loop.
     */
    public void fireStepAssertionEntryAdded(AssertionEntry entry, AssertionEntryMarker parent) {
        AssertionEntryListener[] assertionTestStepListeners = assertionEntryListeners
                .toArray(new AssertionEntryListener[assertionEntryListeners.size()]);

        for (int c = 0; c < assertionTestStepListeners.length; c++) {
            assertionTestStepListeners[c].assertionEntryAdded(entry, parent);
        }
    }

    public void fireStepAssertionEntryRemoved(AssertionEntry entry, AssertionEntryMarker parent) {
        AssertionEntryListener[] assertionTestStepListeners = assertionEntryListeners
                .toArray(new AssertionEntryListener[assertionEntryListeners.size()]);

        for (int c = 0; c < assertionTestStepListeners.length; c++) {
            assertionTestStepListeners[c].assertionEntryRemoved(entry, parent);
        }
    }

    public void addAssertionTestStepListener(AssertionEntryListener listener) {
        assertionEntryListeners.add(listener);
    }

    public void removeAssertionTestStepListener(AssertionEntryListener listener) {
        assertionEntryListeners.remove(listener);
    }

    @Override
    public TestAssertion addAssertion(String label) {
        return null;
    }

    @Override
    public void addAssertionsListener(AssertionsListener listener) {

    }

    @Override
    public int getAssertionCount() {
        int i = 0;
        for (AssertionEntry entry : entries) {
            i += entry.getAssertionCount();
        }
        return i;
    }

    @Override
    public TestAssertion getAssertionAt(int index) {
        return findAssertionAt(this, new AtomicInteger(0), index);
    }

    /**
     * Walks entries depth first, counting each entry visited. The AtomicInteger is shared by the
     * nested calls, so the index counts across all levels and not per list. For entries [A, G]
     * where G's children are [B], index 0 gives A, 1 gives G and 2 gives B.
     */
    private static TestAssertion findAssertionAt(AssertionTestStep step, AtomicInteger currentIndex, int index) {
        return findAssertionAt(step.entries, currentIndex, index);
    }

    /**
     * Returns null when the index is past the last entry, so the caller's recursion keeps walking
     * the remaining siblings.
     */
    private static TestAssertion findAssertionAt(Iterable<? extends AssertionEntry> list, AtomicInteger currentIndex, int index) {
        for (AssertionEntry entry : list) {
            // The check comes before the increment, so the entry at the current count is returned
            // and the group's own assertion is matched before its children.
            if (currentIndex.get() == index) {
                return entry.getAssertion();
            } else {
                currentIndex.incrementAndGet();
            }
            if (entry.isGroup()) {
                TestAssertion result = findAssertionAt(entry.getChildList(), currentIndex, index);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    @Override
    public void removeAssertionsListener(AssertionsListener listener) {
    }

    @Override
    public void removeAssertion(TestAssertion testAssertion) {

    }

    @Override
    public AssertionStatus getAssertionStatus() {
        return null;
    }

    @Override
    public String getAssertableContent() {
        return null;
    }

    @Override
    public String getAssertableContentAsXml() {
        return null;
    }

    @Override
    public String getDefaultAssertableContent() {
        return null;
    }

    @Override
    public TestAssertionRegistry.AssertableType getAssertableType() {
        return TestAssertionRegistry.AssertableType.BOTH;
    }

    @Override
    public List<TestAssertion> getAssertionList() {
        return new ArrayList<>();
    }

    @Override
    public TestStep getTestStep() {
        return this;
    }

    @Override
    public Interface getInterface() {
        return null;
    }

    @Override
    public TestAssertion cloneAssertion(TestAssertion source, String name) {
        return null;
    }

    @Override
    public Map<String, TestAssertion> getAssertions() {
        return null;
    }

    @Override
    public TestAssertion moveAssertion(int ix, int offset) {
        return null;
    }

    /**
     * Wraps the given entries in a new AND group under parentGroup, or at top level when
     * parentGroup is null, and returns whether the group configuration was accepted.
     */
    public boolean groupAssertions(List<AssertionEntry> assertionList, AssertionEntry parentGroup) {
        String type = "GroupAssertion";
        String defaultName = "Group";
        // Example: if only one group named "Group" exists, one GroupAssertion is counted and the
        // suffix is " 2", giving "Group 2". If "Group" is taken but no group exists, the suffix is
        // empty and " 2" is used, so the loop still moves on.
        while (!checkForUniqueName(defaultName)) {
            String suffix = suggestNumberAfterName(type);
            defaultName = defaultName + (suffix.isEmpty() ? " 2" : suffix);
        }

        AssertionEntry group = AssertionEntry.buildAssertionEntry(type, defaultName, true, this, this,
                "Group", parentGroup);
        GroupAssertion root = (GroupAssertion) group.getAssertion();
        root.groupAssertions(assertionList, GroupAssertion.BooleanOperator.AND, group);

        // The listed entries are only moved when configure returns true; otherwise they stay where
        // they are and false is returned.
        boolean operationResult = root.configure();
        if (operationResult) {
            if (parentGroup == null) {
                // At top level the grouped entries are removed before the group is appended, so
                // the new group lands at the end of the list.
                for (AssertionEntry entry : assertionList) {
                    removeAssertionEntry(entry);
                }
                addAssertion(group, this);
            } else {
                GroupAssertion parent = (GroupAssertion) parentGroup.getAssertion();
                // Inside a parent group the new group is added first and the grouped entries are
                // then taken out of that parent.
                parent.addAssertionEntry(group, parentGroup);
                for (AssertionEntry entry : assertionList) {
                    parentGroup.removeFromGroup(entry);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares against every entry at every depth, including groups, so a group and an assertion
     * cannot share a name.
     */
    public boolean checkForUniqueName(String name) {
        for (AssertionEntry entry : collectAllEntries()) {
            if (name.equals(entry.getAssertionName())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Entries named excludedName are ignored, so renaming an entry does not clash with its own
     * current name; a null or empty exclusion falls back to the plain check.
     */
    public boolean checkForUniqueName(String name, final String excludedName) {
        if (StringUtils.isNullOrEmpty(excludedName)) {
            return checkForUniqueName(name);
        } else {
            for (AssertionEntry entry : collectAllEntries()) {
                if (excludedName.equals(entry.getAssertionName())) {
                    continue;
                }
                if (name.equals(entry.getAssertionName())) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Moves an entry by copying its config into a new AssertionEntry and removing the original,
     * either from parentGroup or from the top level when parentGroup is null.
     */
    public void moveToGroup(String targetGroupName, AssertionEntry sourceAssertionEntry, AssertionEntry parentGroup) {
        if (!targetGroupName.equals(ROOT_GROUP)) {
            AssertionEntry targetGroup = getAssertionByName(targetGroupName, getId());
            GroupAssertion target = (GroupAssertion) targetGroup.getAssertion();
            AssertionEntryConfig copy = (AssertionEntryConfig) sourceAssertionEntry.getConfig().copy();
            AssertionEntry entry = new AssertionEntry(copy, this);
            if (parentGroup != null) {
                parentGroup.removeFromGroup(sourceAssertionEntry);
            } else {
                removeAssertionEntry(sourceAssertionEntry);
            }
            target.addAssertionEntry(entry, targetGroup);
        } else {
            AssertionEntryConfig copy = (AssertionEntryConfig) sourceAssertionEntry.getConfig().copy();
            AssertionEntry targetGroup = new AssertionEntry(copy, sourceAssertionEntry.getAssertionTestStep());
            addAssertion(targetGroup, this);
            if (parentGroup != null)
                parentGroup.removeFromGroup(sourceAssertionEntry);
        }

    }

    /**
     * Returns the first match in list order, checking each top-level entry's name before searching
     * inside it when it is a group; it logs at debug level and returns null when nothing matches.
     */
    public AssertionEntry getAssertionByName(String assertionName, String sourceId) {
        AssertionEntry result = null;
        for (AssertionEntry entry : getAssertionEntryList()) {
            if (assertionName.equals(entry.getAssertion().getName())) {
                result = entry;
                break;
            } else if (entry.isGroup() && (result = ((GroupAssertion) entry.getAssertion()).getAssertionForName(assertionName)) != null) {
                break;
            }
        }
        if (result == null) {
            SoapUI.log.debug("No assertion with name " + assertionName + " found!");
        }
        return result;
    }

    @Override
    public void beforeSave() {
        super.beforeSave();

        //write the assertion config back into the test step config
        getConfig().setConfig(stepConfig);
    }

    /**
     * Runs over the config list by index and writes each entry's config into the matching slot;
     * groups refresh their own config first, so nested changes reach the stored tree.
     */
    public void updateConfig() {
        for (int i = 0; i < stepConfig.getEntryList().size(); i++) {

            if (entries.get(i).isGroup()) {
                entries.get(i).updateConfig();
            }
            stepConfig.getEntryList().set(i, entries.get(i).getConfig());
        }
    }

    /**
     * For each top-level group, its inner groups are listed before the group itself, so nested
     * groups come before their parents.
     */
    public List<AssertionEntry> getAssertionGroups() {
        List<AssertionEntry> result = new ArrayList<>();
        for (AssertionEntry entry : entries) {
            if (entry.isGroup()) {
                result.addAll(entry.getInnerGroups());
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * Gathers each group with its direct children, plus the top-level non-group entries; the Set
     * drops the duplicates that appear when a nested group is both a child and a group.
     */
    private Set<AssertionEntry> collectAllEntries() {
        Set<AssertionEntry> result = new HashSet<>();
        for (AssertionEntry group : getAssertionGroups()) {
            result.addAll(group.getChildList());
            result.add(group);
        }

        for (AssertionEntry entry : entries) {
            if (!entry.isGroup()) {
                result.add(entry);
            }

        }
        return result;
    }

    @Override
    public void release() {
        getTestCase().removeTestRunListener(testRunListener);

        super.release();
    }

    /**
     * Counts entries of the given config type at every depth. Example: two existing entries of
     * that type give " 3", and none gives an empty string.
     */
    public String suggestNumberAfterName(String name) {
        int count = 0;
        for (AssertionEntry entry : collectAllEntries()) {
            if (entry.getAssertion().getConfig().getType().equals(name)) {
                count++;
            }
        }
        return count != 0 ? " " + String.valueOf(count + 1) : "";
    }

    /**
     * Besides the list, config and listener updates, this attaches a property listener so any
     * change on the assertion rewrites the stored config through `updateConfig`.
     */
    public void addAssertionEntry(AssertionEntry assertionEntry) {
        entries.add(assertionEntry);
        stepConfig.getEntryList().add(assertionEntry.getConfig());
        assertionEntry.getAssertion().addPropertyChangeListener(new InternalAssertionPropertyChangeListener());
        fireStepAssertionEntryAdded(assertionEntry, this);
    }

    @Override
    public void resetConfigOnMove(TestStepConfig config) {
        super.resetConfigOnMove(config);
        stepConfig = (AssertionTestStepConfig) config.getConfig().changeType(AssertionTestStepConfig.type);
        entries.clear();
        loadEntries();
    }

    /**
     * Sets the icon from the statuses of the top-level entries alone: FAILED as soon as one has
     * failed, VALID otherwise.
     */
    public void reevaluate() {
        for (AssertionEntry entry : entries) {
            if (entry.getStatus() == AssertionStatus.FAILED) {
                setIcon(AssertionStepIcon.FAILED.getIcon());
                return;
            }
        }
        setIcon(AssertionStepIcon.VALID.getIcon());
    }

    /**
     * Disabled entries are skipped, and groups add GroupAssertion's own failure count instead of
     * being counted as one.
     */
    public long getNumberOfFailedAssertions() {
        int result = 0;
        for (AssertionEntry entry : entries) {
            if (!entry.isDisabled()) {
                if (entry.isGroup()) {
                    result += ((GroupAssertion) entry.getAssertion()).getFailedAssertionCount();
                } else if (entry.getStatus() == AssertionStatus.FAILED) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * Like `getAssertionGroups`, but a top-level entry equal to the given group is left out, and
     * the group is also passed down to the inner-group lookup.
     */
    public List<AssertionEntry> getAssertionGroups(AssertionEntry group) {
        List<AssertionEntry> result = new ArrayList<>();

        for (AssertionEntry e : entries) {
            if (e.isGroup() && !e.equals(group)) {
                result.addAll(e.getInnerGroups(group));
                result.add(e);
            }
        }
        return result;
    }


    /**
     * Keeps the stored config in step with edits to an assertion; it is attached only by
     * `addAssertionEntry`.
     */
    private class InternalAssertionPropertyChangeListener implements PropertyChangeListener {

        private AssertionTestStep step;

        private InternalAssertionPropertyChangeListener() {
            this.step = AssertionTestStep.this;
        }

        @Override
        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
            step.updateConfig();
        }
    }

    @Override
    public void afterCopy(WsdlTestSuite targetTestSuite, WsdlTestCase targetTestCase) {
        WsdlTestCase sourceTestCase = targetTestCase != null ? targetTestCase : null;
        WsdlTestSuite sourceTestSuite = targetTestSuite != null ? targetTestSuite : null;
        AssertionTestStep targetStep = this;
        if (sourceTestCase != null) {
            List<AssertionEntry> assertionsToRemove = new ArrayList<AssertionEntry>();
            for (AssertionEntry entry : targetStep.getAssertionEntryList()) {
                String sourceId = entry.getSourceId();

                // The source is looked up in the suite, and in the test case when no suite is
                // given.
                ModelItem source = ModelSupport.findModelItemById(sourceId, sourceTestSuite);
                if (sourceTestSuite == null) {
                    source = ModelSupport.findModelItemById(sourceId, sourceTestCase);
                }
                if (source instanceof TestStep) {
                    int index = sourceTestCase.getTestStepIndexByName(source.getName());
                    TestStep referenceStep = targetStep.getTestCase().getTestStepAt(index);
                    entry.getConfig().setSourceId(referenceStep.getId());
                } else if (source instanceof WsdlTestCase) {
                    entry.getConfig().setSourceId(targetStep.getTestCase().getId());
                } else if (source instanceof WsdlTestSuite) {
                    if (updateSourceOrMarkMissing(targetStep.getTestCase().getTestSuite(), entry)) {
                        assertionsToRemove.add(entry);
                    }
                } else if (source instanceof WsdlProjectPro) {
                    if (updateSourceOrMarkMissing(targetStep.getTestCase().getTestSuite().getProject(), entry)) {
                        assertionsToRemove.add(entry);
                    }
                }
            }
            // Removal happens after the loop so `entries` is not changed while it is being
            // iterated.
            if (!assertionsToRemove.isEmpty()) {
                for (AssertionEntry assertion : assertionsToRemove) {
                    targetStep.removeAssertionEntry(assertion);
                }
                UISupport.showInfoMessage(assertionsToRemove.size() + " assertion(s) deleted due to missing properties");
            }
        }
        super.afterCopy(targetTestSuite, targetTestCase);
    }

    /**
     * Returns true when the model item lacks the entry's property, and in that case the source id
     * is left unchanged.
     */
    private static boolean updateSourceOrMarkMissing(TestModelItem modelItem, AssertionEntry entry) {
        final String propertyName = entry.getPropertyName();
        boolean missing = false;
        if (modelItem.hasProperty(propertyName)) {
            entry.getConfig().setSourceId(modelItem.getId());
        } else {
            missing = true;
        }
        return missing;
    }

    /**
     * Clears the icon to UNKNOWN before each test case run, so it does not keep showing the
     * previous run's outcome until `run` sets it again.
     */
    private class InternalTestRunListener extends TestRunListenerAdapter {
        private AssertionTestStep step;

        private InternalTestRunListener() {
            step = AssertionTestStep.this;
        }

        @Override
        public void beforeRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
            step.setIcon(AssertionStepIcon.UNKNOWN.getIcon());
        }


    }
}
