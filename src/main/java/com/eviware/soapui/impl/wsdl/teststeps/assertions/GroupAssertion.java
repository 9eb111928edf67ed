/*
 * Holds a nested group of assertion entries inside an assertion test step and combines their
 * results with AND or OR. The members live both in assertionEntries and in
 * groupAssertionListConfig's assertion list, kept in the same order so that index-based removal
 * and updateConfig line up. assertGroup runs each enabled child, recursing into child groups, and
 * sets this group's status; reevalute recomputes that status from the stored child statuses. Child
 * groups are GroupAssertion instances reached through entries, so most queries and removals
 * recurse through them. Adding or removing an entry fires AssertionEntryListener events, and a
 * configuration dialog edits the group's name and operator.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions;

import com.eviware.soapui.config.AssertionEntryConfig;
import com.eviware.soapui.config.GroupAssertionListConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.panels.assertions.AssertionListEntry;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionEntryListener;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntryMarker;
import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.support.MessageExchangeUtil;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.Assertable.AssertionStatus;
import com.eviware.soapui.model.testsuite.AssertionException;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;
import com.eviware.x.impl.swing.JTextAreaFormField;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Allows to group assertions within one parent folder and apply AND or OR
 * boolean operations
 */

public class GroupAssertion extends WsdlMessageAssertion {
    public static final String ID = "GroupAssertion";
    public static final String LABEL = "Group Assertions";
    public static final String DESCRIPTION = "Group assertions and apply AND or OR operator";

    public final static String GROUP_ASSERTION_NAME = "groupAssertionName";
    public final static String OPERATOR = "operator";
    public static final String ASSERTIONS_LABEL = "assertionsLabel";

    /**
     * Runtime wrappers for the configured children, index-aligned with groupAssertionListConfig's
     * assertion list.
     */
    private List<AssertionEntry> assertionEntries;

    /**
     * Persisted form of the group: the operator name and the children's configs.
     */
    private GroupAssertionListConfig groupAssertionListConfig;
    /**
     * Created by buildDialog on demand and discarded after a confirmed configure.
     */
    private XFormDialog dialog;
    /**
     * Kept so that configure can detach it from the operation field before the dialog is released.
     */
    private XFormFieldListener operationListener;
    private String groupName;
    /**
     * Text such as "A AND B" shown read-only in the dialog.
     */
    private String expression;

    private List<AssertionEntryListener> listeners = new ArrayList<AssertionEntryListener>();

    public GroupAssertion(TestAssertionConfig assertionConfig, Assertable modelItem) {
        super(assertionConfig, modelItem, true, true, true, true);
        // An existing configuration is reinterpreted as a group list; a fresh assertion gets a new
        // one whose operator defaults to AND.
        if (getConfig().getConfiguration() != null) {
            groupAssertionListConfig = (GroupAssertionListConfig) getConfig().getConfiguration().changeType(
                    GroupAssertionListConfig.type);
        } else {
            groupAssertionListConfig = (GroupAssertionListConfig) getConfig().addNewConfiguration().changeType(
                    GroupAssertionListConfig.type);
            groupAssertionListConfig.setOperation(BooleanOperator.AND.name());
        }
        loadEntries();
    }

    /**
     * Rebuilds assertionEntries from the stored configs in their stored order. The assertable must
     * be an AssertionTestStep, or the cast fails.
     */
    private void loadEntries() {
        groupName = getConfig().getName();
        assertionEntries = new ArrayList<AssertionEntry>();
        for (AssertionEntryConfig entryConfig : groupAssertionListConfig.getAssertionsList()) {
            assertionEntries.add(new AssertionEntry(entryConfig, (AssertionTestStep) getAssertable()));
        }
    }

    /**
     * The group does no checking of its own against a message; its status is set by assertGroup or
     * reevalute instead.
     */
    @Override
    protected String internalAssertRequest(MessageExchange messageExchange, SubmitContext context) {
        return null;
    }

    @Override
    protected String internalAssertResponse(MessageExchange messageExchange, SubmitContext context) {
        return null;
    }

    @Override
    protected String internalAssertProperty(TestPropertyHolder source, String propertyName, MessageExchange messageExchange, SubmitContext context) {

        return null;
    }

    public BooleanOperator getBooleanOperator() {
        // Parses the stored operator name; a name other than AND or OR makes valueOf throw.
        return BooleanOperator.valueOf(groupAssertionListConfig.getOperation());
    }

    /**
     * Evaluates each enabled child in order and folds the results, starting from true for AND and
     * false for OR. With children VALID and FAILED, OR gives VALID and AND gives FAILED. An empty
     * or fully disabled group is VALID under AND and FAILED under OR.
     */
    public void assertGroup(TestCaseRunner runner, TestCaseRunContext context) {
        boolean valid = getBooleanOperator() == BooleanOperator.AND;
        // Results collected by the run so far; each child looks up the message exchange of its
        // source step here by id.
        List testStepResults = (List) context.getProperty("testStepResults");
        List<com.eviware.soapui.model.testsuite.AssertionError> assertionErrors = new ArrayList<com.eviware.soapui.model.testsuite.AssertionError>();
        // The previous status and icon are captured so the change events can report old and new
        // values.
        AssertionStatus prevStatus = assertionStatus;

        ImageIcon prevIcon = getIcon();
        for (AssertionEntry assertionEntry : assertionEntries) {
            if (assertionEntry.isDisabled()) {
                continue;
            }

            // A child group is evaluated recursively first, and its resulting status is copied
            // onto the entry.
            if (assertionEntry.isGroup()) {
                GroupAssertion assertion = (GroupAssertion) assertionEntry.getAssertion();
                assertion.assertGroup(runner, context);
                assertionEntry.setStatus(assertionEntry.getAssertion().getStatus());
            } else {
                MessageExchange messageExchange = MessageExchangeUtil.findMessageExchangeByTestStepId(testStepResults,
                        assertionEntry.getSourceId());
                AssertionStatus assertionStatus = null;
                WsdlMessageAssertion assertion = assertionEntry.getAssertion();
                // Entries on the "Response" property assert the exchange's response. Other entries
                // assert the named property of their source if the source is a property holder;
                // otherwise the status stays null and counts as not valid.
                if ("Response".equals(assertionEntry.getPropertyName())) {
                    assertionStatus = assertion.assertResponse(messageExchange, context);
                } else if (assertionEntry.getSource() instanceof TestPropertyHolder) {
                    assertionStatus = assertion.assertProperty((TestPropertyHolder) assertionEntry.getSource(), assertionEntry.getPropertyName(), messageExchange, context);
                }

                // The exchange, context and status are recorded on the entry even when no
                // assertion ran.
                assertionEntry.setMessageExchange(messageExchange);
                assertionEntry.setTestRunContext(context);
                assertionEntry.setStatus(assertionStatus);

                if (assertion.getErrors() != null) {
                    for (String error : assertionEntry.errorMessage()) {
                        assertionErrors.add(new com.eviware.soapui.model.testsuite.AssertionError(error));
                    }
                }
            }
            // The operator is re-read on every iteration, and neither branch stops the loop, so
            // every enabled child still runs after the outcome is settled.
            if (getBooleanOperator() == BooleanOperator.AND) {
                valid = valid && (assertionEntry.getStatus() == AssertionStatus.VALID);
            } else if (getBooleanOperator() == BooleanOperator.OR) {
                valid = valid || (assertionEntry.getStatus() == AssertionStatus.VALID);
            }
        }
        // A failed group reports one error naming the assertable's model item, not the individual
        // child failures.
        if (!valid) {
            AssertionException assertionException = new AssertionException(
                    new com.eviware.soapui.model.testsuite.AssertionError("Group named '"
                            + this.getAssertable().getModelItem().getName() + "' falied"));
            assertionStatus = AssertionStatus.FAILED;
            this.assertionErrors = assertionException.getErrors();
        } else {
            assertionStatus = AssertionStatus.VALID;
            this.assertionErrors = null;
        }
        // Listeners registered on this assertion, such as an enclosing group's
        // InternalAssertionPropertyChangeListener, learn of the new status and icon.
        notifyPropertyChanged(STATUS_PROPERTY, prevStatus, assertionStatus);
        notifyPropertyChanged(ICON_PROPERTY, prevIcon, getIcon());
    }

    /**
     * Replaces the stored operator and config list with copies of the selected entries. Each copy
     * is added through addAssertionEntry, so it gets a change listener and fires an added event
     * against parent.
     */
    public void groupAssertions(List<AssertionEntry> selectedAssertions, BooleanOperator operator,
                                AssertionEntryMarker parent) {
        groupAssertionListConfig.setOperation(operator.name());
        groupAssertionListConfig.getAssertionsList().clear();
        for (AssertionEntry assertionEntry : selectedAssertions) {
            addAssertionEntry(new AssertionEntry((AssertionEntryConfig) assertionEntry.getConfig().copy(),
                    assertionEntry.getAssertionTestStep()), parent);
        }
    }

    /**
     * Moves every child out of this group: copies go into targetGroup when one is given, otherwise
     * back onto the test step, and then the originals are removed. The loop runs over a snapshot
     * because removeEntry shrinks assertionEntries. Once the last child goes, removeEntry also
     * removes sourceEntry, the group's own entry.
     */
    public void ungroupAssertions(AssertionTestStep assertionTestStep, AssertionEntry targetGroup,
                                  AssertionEntry sourceEntry) {
        List<AssertionEntry> assertionEntriesCopy = new ArrayList<AssertionEntry>();
        assertionEntriesCopy.addAll(assertionEntries);
        for (AssertionEntry entry : assertionEntriesCopy) {
            if (targetGroup != null) {
                GroupAssertion targetAssertion = (GroupAssertion) targetGroup.getAssertion();
                targetAssertion.addAssertionEntry(new AssertionEntry((AssertionEntryConfig) entry.getConfig().copy(),
                        assertionTestStep), targetGroup);
            } else {
                assertionTestStep.addAssertionEntry(new AssertionEntry((AssertionEntryConfig) entry.getConfig().copy(),
                        entry.getAssertionTestStep()));
            }
        }

        for (AssertionEntry entry : assertionEntriesCopy) {
            removeEntry(entry, sourceEntry);
        }
    }

    /**
     * Appends to both the entry list and the config list to keep them index-aligned. It then
     * subscribes to the child assertion, so any property change on the child resyncs this group's
     * config through updateConfig.
     */
    public void addAssertionEntry(AssertionEntry assertionEntry, AssertionEntryMarker parent) {
        assertionEntries.add(assertionEntry);
        groupAssertionListConfig.getAssertionsList().add(assertionEntry.getConfig());
        assertionEntry.getAssertion()
                .addPropertyChangeListener(new InternalAssertionPropertyChangeListener());
        fireAssertionEntryAdded(assertionEntry, parent);
    }

    /**
     * Fires the removal event before the entry leaves the lists. When the group becomes empty, the
     * group itself is dropped: from the test step if sourceEntry has no parent, otherwise from its
     * parent group.
     */
    private void removeEntry(AssertionEntry entry, AssertionEntry sourceEntry) {
        fireAssertionEntryRemoved(entry, sourceEntry);
        removeFromGroup(entry);
        if (getAssertionList().size() == 0) {
            if (sourceEntry.getParent() == null) {
                sourceEntry.getAssertionTestStep().removeAssertionEntry(sourceEntry);
            } else {
                sourceEntry.getParent().removeFromGroup(sourceEntry);
            }
        }
    }

    /**
     * Removes the same index from both lists so they stay aligned. The entry must be present,
     * because indexOf returns -1 otherwise and remove then throws.
     */
    public void removeFromGroup(AssertionEntry assertionEntry) {
        int index = assertionEntries.indexOf(assertionEntry);
        assertionEntries.remove(index);
        groupAssertionListConfig.getAssertionsList().remove(index);
    }

    /**
     * Shows the dialog and, on OK, accepts the name only if the parent test step reports it as
     * unique against the previous name. A duplicate shows an error and reopens the dialog by
     * calling configure again. On success it saves the operator and name, detaches the listener
     * and discards the dialog, so the next call rebuilds it from the saved config. On cancel it
     * puts the operator field back and returns false.
     */
    @Override
    public boolean configure() {
        if (dialog == null) {
            buildDialog();
        }
        // Remembered so that a cancel can restore the operator field.
        String prevOp = dialog.getValue(GroupAssertionLConfigDialog.BOOLEAN_OPERATION);
        if (dialog.show()) {
            String prevName = getName();
            groupName = dialog.getFormField(GroupAssertionLConfigDialog.GROUP_NAME).getValue();
            if (((AssertionTestStep) getParent()).checkForUniqueName(groupName, prevName)) {
                groupAssertionListConfig.setOperation(dialog.getFormField(GroupAssertionLConfigDialog.BOOLEAN_OPERATION)
                        .getValue());
                getConfig().setName(groupName);
                dialog.getFormField(GroupAssertionLConfigDialog.BOOLEAN_OPERATION).removeFieldListener(operationListener);

                dialog.release();
                dialog = null;
                return true;
            } else {
                UISupport.showErrorMessage("Group name should be unique!");
                return configure();
            }
        }
        dialog.setValue(GroupAssertionLConfigDialog.BOOLEAN_OPERATION, prevOp);
        return false;

    }

    /**
     * Joins the child assertion names from the config with the operator: children A, B and C under
     * OR give "A OR B OR C", and an empty group gives an empty string.
     */
    private String buildExpression(BooleanOperator op) {
        StringBuilder expression = new StringBuilder();
        for (int i = 0; i < groupAssertionListConfig.getAssertionsList().size(); i++) {
            expression.append(groupAssertionListConfig.getAssertionsArray(i).getAssertion().getName());
            if (i < groupAssertionListConfig.getAssertionsList().size() - 1) {
                expression.append(" ").append(op.name()).append(" ");
            }
        }
        return expression.toString();
    }

    /**
     * Fills the dialog from the stored name and operator, and re-renders the read-only expression
     * whenever the operator choice changes.
     */
    protected void buildDialog() {
        groupName = getConfig().getName();
        expression = buildExpression(getBooleanOperator());
        dialog = ADialogBuilder.buildDialog(GroupAssertionLConfigDialog.class);
        dialog.setSize(400, 250);
        dialog.setValue(GroupAssertionLConfigDialog.GROUP_NAME, groupName);
        dialog.setOptions(GroupAssertionLConfigDialog.BOOLEAN_OPERATION, new String[]{BooleanOperator.AND.name(),
                BooleanOperator.OR.name()});
        dialog.getFormField(GroupAssertionLConfigDialog.BOOLEAN_OPERATION).setValue(getBooleanOperator().name());
        operationListener = new XFormFieldListener() {
            @Override
            public void valueChanged(XFormField sourceField, String newValue, String oldValue) {
                dialog.setValue(GroupAssertionLConfigDialog.ASSERTIONS,
                        buildExpression(BooleanOperator.valueOf(newValue)));
            }
        };
        dialog.getFormField(GroupAssertionLConfigDialog.BOOLEAN_OPERATION).addFormFieldListener(operationListener);

        JTextAreaFormField sf = (JTextAreaFormField) dialog.getFormField(GroupAssertionLConfigDialog.ASSERTIONS);
        // Wraps long expressions inside a three-row text area.
        sf.getTextArea().setLineWrap(true);
        sf.getTextArea().setRows(3);
        dialog.setValue(GroupAssertionLConfigDialog.ASSERTIONS, expression);
    }

    /**
     * A dialog survives a cancelled configure, so it is released here as well before the base
     * release.
     */
    public void release() {
        if (dialog != null) {
            dialog.release();
        }
        super.release();
    }

    @AForm(name = "Group Assertions", description = "", helpUrl = "http://www.docs.example/Functional-Testing/assertion-test-step.html")
    protected interface GroupAssertionLConfigDialog {
        @AField(name = "Group Name", description = "Group name", type = AField.AFieldType.STRING)
        public final static String GROUP_NAME = "Group Name";

        @AField(name = "Operation", description = "Boolean Operation", type = AField.AFieldType.ENUMERATION)
        public final static String BOOLEAN_OPERATION = "Operation";

        @AField(name = "Expression", description = "Assertions", type = AField.AFieldType.STRINGAREA, enabled = false)
        public final static String ASSERTIONS = "Expression";
    }

    /**
     * Registers the group under ID in the GROUPING category.
     */
    public static class Factory extends AbstractTestAssertionFactory {
        public Factory() {
            super(ID, LABEL, GroupAssertion.class);
        }

        @Override
        public String getCategory() {
            return "GROUPING";
        }

        public Class<? extends WsdlMessageAssertion> getAssertionClassType() {
            return GroupAssertion.class;
        }

        public AssertionListEntry getAssertionListEntry() {
            return new AssertionListEntry(ID, LABEL, DESCRIPTION);
        }
    }

    public enum BooleanOperator {
        AND, OR
    }

    public GroupAssertionListConfig getGroupAssertionListConfig() {
        return groupAssertionListConfig;
    }

    /**
     * Checks direct children only.
     */
    public boolean containsAssertion(AssertionEntry assertionEntry) {
        return assertionEntries.contains(assertionEntry);
    }

    public List<AssertionEntry> getAssertionList() {
        return assertionEntries;
    }

    /**
     * Searches only inside child groups, delegating to each group entry; a direct child of this
     * group yields null here.
     */
    public AssertionEntry getParentForEntry(AssertionEntry assertionEntry) {
        for (AssertionEntry entry : assertionEntries) {
            if (entry.isGroup() && entry.getChildList() != null) {
                AssertionEntry parent = entry.getParentForEntry(assertionEntry);
                if (parent != null) {
                    return parent;
                }
            }
        }
        return null;
    }

    public void fireAssertionEntryAdded(AssertionEntry assertionEntry, AssertionEntryMarker sourceEntry) {
        for (AssertionEntryListener listener : listeners) {
            listener.assertionEntryAdded(assertionEntry, sourceEntry);
        }
    }

    public void fireAssertionEntryRemoved(AssertionEntry assertionEntry, AssertionEntryMarker sourceEntry) {
        for (AssertionEntryListener listener : listeners) {
            listener.assertionEntryRemoved(assertionEntry, sourceEntry);
        }
    }

    public void addAssertionEntryListener(AssertionEntryListener listener) {
        listeners.add(listener);
    }

    public void removeAssertionEntryListener(AssertionEntryListener listener) {
        listeners.remove(listener);
    }

    /**
     * Collects, depth first, the names of nested groups that do not directly contain the given
     * entry. It recurses only into those groups, so a group that does hold the entry is skipped
     * along with its subgroups.
     */
    public List<? extends String> getGroupNames(AssertionEntry assertionEntry) {
        List<String> groupNames = new ArrayList<String>();
        for (AssertionEntry entry : getAssertionList()) {
            if (entry.isGroup() && !((GroupAssertion) entry.getAssertion()).containsAssertion((assertionEntry))) {
                groupNames.add(entry.getAssertion().getName());
                groupNames.addAll(((GroupAssertion) entry.getAssertion()).getGroupNames(assertionEntry));
            }
        }
        return groupNames;
    }

    /**
     * Depth-first search by assertion name: a direct match wins, otherwise the first match found
     * inside a child group in list order wins; returns null if nothing matches.
     */
    public AssertionEntry getAssertionForName(String name) {
        AssertionEntry entry = null;
        for (AssertionEntry assertionEntry : getAssertionList()) {
            if (name.equals(assertionEntry.getAssertion().getName())) {
                entry = assertionEntry;
                break;
            }
            if (assertionEntry.isGroup()
                    && (entry = ((GroupAssertion) assertionEntry.getAssertion()).getAssertionForName(name)) != null) {
                break;
            }
        }
        return entry;
    }

    /**
     * Looks at direct children only; nested groups are not searched.
     */
    public List<AssertionEntry> getAssertionChildEntriesBySourceId(String sourceStepId) {
        List<AssertionEntry> assertionEntries = new ArrayList<AssertionEntry>();
        for (AssertionEntry entry : getAssertionList()) {
            if (entry.getSourceId().equals(sourceStepId)) {
                assertionEntries.add(entry);
            }
        }
        return assertionEntries;
    }

    /**
     * Disabling propagates to every entry and, for child groups, to the group assertion itself,
     * which recurses further.
     */
    @Override
    public void setDisabled(boolean disabled) {
        super.setDisabled(disabled);
        for (AssertionEntry entry : assertionEntries) {
            entry.setDisabled(disabled);
            if (entry.isGroup()) {
                entry.getAssertion().setDisabled(disabled);
            }
        }
    }

    /**
     * Recomputes this group's status from the children's stored statuses without rerunning them,
     * using the same AND/OR fold and failure message as assertGroup; nested groups are not
     * re-evaluated.
     */
    public void reevalute() {
        boolean valid = getBooleanOperator() == BooleanOperator.AND;
        AssertionStatus prevStatus = assertionStatus;

        ImageIcon prevIcon = getIcon();
        for (AssertionEntry assertionEntry : assertionEntries) {
            if (assertionEntry.isDisabled()) {
                continue;
            }
            if (getBooleanOperator() == BooleanOperator.AND) {
                valid = valid && (assertionEntry.getStatus() == AssertionStatus.VALID);
            } else if (getBooleanOperator() == BooleanOperator.OR) {
                valid = valid || (assertionEntry.getStatus() == AssertionStatus.VALID);
            }
        }
        if (!valid) {
            AssertionException assertionException = new AssertionException(
                    new com.eviware.soapui.model.testsuite.AssertionError("Group named '"
                            + this.getAssertable().getModelItem().getName() + "' falied"));
            assertionStatus = AssertionStatus.FAILED;
            this.assertionErrors = assertionException.getErrors();
        } else {
            assertionStatus = AssertionStatus.VALID;
            this.assertionErrors = null;
        }

        notifyPropertyChanged(STATUS_PROPERTY, prevStatus, assertionStatus);
        notifyPropertyChanged(ICON_PROPERTY, prevIcon, getIcon());
    }

    /**
     * Sums each entry's own count as reported by AssertionEntry, disabled entries included.
     */
    public int getAssertionCount() {
        int count = 0;
        for (AssertionEntry assertionEntry : assertionEntries) {
            count += assertionEntry.getAssertionCount();
        }
        return count;
    }

    /**
     * Counts failed leaf assertions, recursing into enabled child groups; disabled entries are
     * skipped together with their subtrees.
     */
    public int getFailedAssertionCount() {
        int sum = 0;
        for (AssertionEntry assertionEntry : getAssertionList()) {
            if (assertionEntry.isDisabled()) {
                continue;
            }

            if (assertionEntry.isGroup()) {
                sum += ((GroupAssertion) assertionEntry.getAssertion()).getFailedAssertionCount();
                continue;
            }

            if (assertionEntry.getStatus() == AssertionStatus.FAILED) {
                sum++;
            }
        }
        return sum;
    }

    /**
     * Child groups are asked to prune themselves. Matching direct leaves are collected first and
     * removed afterwards, so the list is not changed while it is being iterated. Removing the last
     * leaf also removes this group via sourceEntry.
     */
    public void removeAssertionEntriesBySourceId(String sourceStepId, AssertionEntry sourceEntry) {
        List<AssertionEntry> entriesForRemoval = new ArrayList<AssertionEntry>();
        for (AssertionEntry assertionEntry : getAssertionList()) {
            if (assertionEntry.isGroup()) {
                assertionEntry.removeAssertionEntriesBySourceId(sourceStepId);
            } else {
                if (assertionEntry.getSourceId().equals(sourceStepId)) {
                    entriesForRemoval.add(assertionEntry);
                }
            }
        }

        for (AssertionEntry assertionEntry : entriesForRemoval) {
            removeEntry(assertionEntry, sourceEntry);
        }
    }

    /**
     * Writes each entry's current config back into the config list at the same index, refreshing
     * child groups first. It relies on both lists having the same length and order.
     */
    public void updateConfig() {
        for (int i = 0; i < groupAssertionListConfig.getAssertionsList().size(); i++) {
            if (assertionEntries.get(i).isGroup()) {
                assertionEntries.get(i).updateConfig();
            }
            groupAssertionListConfig.getAssertionsList().set(i, assertionEntries.get(i).getConfig());
        }
    }

    /**
     * Registered on every child assertion added through addAssertionEntry; any property change on
     * the child resyncs this group's config.
     */
    private class InternalAssertionPropertyChangeListener implements PropertyChangeListener {

        private GroupAssertion assertion = GroupAssertion.this;

        @Override
        public void propertyChange(PropertyChangeEvent arg0) {
            assertion.updateConfig();
        }
    }

    /**
     * Works on the group held by parent rather than on this instance. It removes leaf entries
     * whose source step lies at least maxSteps positions after testStepIndex, that is, where
     * uaStepIndex - testStepIndex >= maxSteps. For example, with testStepIndex 2 and maxSteps 3, a
     * source at index 5 is removed and one at index 4 is kept. Child groups are then processed
     * over a snapshot, because an emptied child group removes itself from this list.
     */
    public void getAndRemoveEntriesAssertingAfterSteps(TestCase testCase, AssertionEntry parent, int testStepIndex,
                                                       int maxSteps) {
        GroupAssertion group = (GroupAssertion) parent.getAssertion();
        List<AssertionEntry> entriesForRemoval = new ArrayList<AssertionEntry>();
        for (int i = 0; i < group.getAssertionList().size(); i++) {
            AssertionEntry assertionEntry = group.getAssertionList().get(i);
            if (assertionEntry.isGroup()) {
                continue;
            }
            if (!(assertionEntry.getSource() instanceof TestStep)) {
                continue;
            }

            int uaStepIndex = testCase.getTestStepIndexByName(assertionEntry.getSource().getName());
            if (-testStepIndex >= maxSteps - uaStepIndex) {
                entriesForRemoval.add(assertionEntry);
            }

        }
        for (AssertionEntry assertionEntry : entriesForRemoval) {
            group.removeEntry(assertionEntry, parent);
        }

        entriesForRemoval.clear();

        for (AssertionEntry assertionEntry : new ArrayList<AssertionEntry>(group.getAssertionList())) {
            if (!assertionEntry.isGroup()) {
                continue;
            }
            getAndRemoveEntriesAssertingAfterSteps(testCase, assertionEntry, testStepIndex, maxSteps);
        }
    }

    /**
     * Counts the leaves whose source equals the given item, across the given group and all of its
     * nested groups.
     */
    public int getAssertionsCountForSource(TestModelItem source, GroupAssertion group) {
        int i = 0;
        for (AssertionEntry entry : group.getAssertionList()) {
            if (entry.isGroup()) {
                i += getAssertionsCountForSource(source, (GroupAssertion) entry.getAssertion());
                continue;
            }
            if (source.equals(entry.getSource())) {
                i++;
            }
        }
        return i;
    }

    /**
     * Counts direct children only, disabled ones included; a child group counts once, by its own
     * status.
     */
    public int getNumberOfPassedAssertions() {
        int i = 0;
        for (AssertionEntry entry : getAssertionList()) {
            if (entry.getStatus() == AssertionStatus.VALID) {
                i++;
            }
        }
        return i;
    }

    /**
     * Uses the same scope as the passed count: direct children only, with a child group counted
     * once by its own status.
     */
    public int getNumberOfFailedAssertions() {
        int i = 0;
        for (AssertionEntry entry : getAssertionList()) {
            if (entry.getStatus() == AssertionStatus.FAILED) {
                i++;
            }
        }
        return i;
    }
}
