/*
 * Swing panel for choosing a destination project, test suite and optionally test case from
 * cascading combo boxes, where every list ends with a create-new entry backed by a null wrapper.
 * Selecting a project rebuilds the suite list and selects its first entry, which in turn rebuilds
 * the case list. Callers first build the panel with createHelperDestinationPanel, then call
 * generateNewNodeNames to prompt for the names of any create-new levels, and then call a
 * getRealTarget method, which returns the selected item or creates the missing project, suite or
 * case under those names. The wrapper lists are shared state, read directly by the custom combo
 * models and refilled by the selection listeners.
 */
package com.eviware.soapui.impl.actions.multi.soapuing;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.actions.multi.MultiDestinationPanelBase;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.SoapUITools;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class MultiSoapUINGDestinationPanel extends MultiDestinationPanelBase {

    /**
     * Sets how deep generateNewNodeNames goes: project only, project and suite, or down to test
     * case.
     */
    public static enum GENERATE_NAME_LEVEL {
        PROJECT_LEVEL, TEST_SUITE_LEVEL, TEST_CASE_LEVEL
    }

    ;

    private JComboBox testSuiteComboBox;
    protected JComboBox testCaseComboBox;

    public static final MessageSupport messages = MessageSupport.getMessages(MultiSoapUINGDestinationPanel.class);

    /**
     * Read live by the combo models; cleared and refilled each time the selection above them
     * changes.
     */
    private ArrayList<TestSuiteWrapper> testSuiteWrappers = new ArrayList<TestSuiteWrapper>();
    private ArrayList<TestCaseWrapper> testCaseWrappers = new ArrayList<TestCaseWrapper>();

    /**
     * Decide which rows buildDestinationPanel adds; set only by the constructor.
     */
    private boolean testSuiteEnabled = false;
    private boolean testCaseEnabled = false;

    /**
     * Set by generateNewNodeNames; null means that level uses an existing item or was not asked
     * for.
     */
    private String newProjectName = null;
    private String newTestSuiteName = null;
    private String newTestCaseName = null;

    private static final ImageIcon testSuiteIcon = UISupport.createImageIcon("/test_suite.png");
    private static final ImageIcon testCaseIcon = UISupport.createImageIcon("/test_case.png");

    private static final String TEST_SUITE_NAME_KEY = "MultiSoapUINGDestinationPanel.name.testsuite";
    private static final String TEST_CASE_NAME_KEY = "MultiSoapUINGDestinationPanel.name.testcase";
    private static final String CREATE_NEW_KEY = "MultiSoapUINGDestinationPanel.name.createnew";
    private static final String NEW_TEST_SUITE_DESCRIPTION_KEY = "MultiSoapUINGDestinationPanel.dialog.new_testsuite_name.description";
    private static final String NEW_TEST_SUITE_DEFAULT_KEY = "MultiSoapUINGDestinationPanel.dialog.new_testsuite_name.default_value";
    private static final String NEW_TEST_CASE_DESCRIPTION_KEY = "MultiSoapUINGDestinationPanel.dialog.new_testcase_name.description";
    private static final String NEW_TEST_CASE_DEFAULT_KEY = "MultiSoapUINGDestinationPanel.dialog.new_testcase_name.default_value";

    /**
     * Replaced by addRow each time a row is wrapped around it, so it always refers to the
     * outermost panel.
     */
    JPanel contentPanel;

    public MultiSoapUINGDestinationPanel(boolean testSuiteEnabled, boolean testcaseEnabled) {
        super();
        this.testSuiteEnabled = testSuiteEnabled;
        this.testCaseEnabled = testcaseEnabled;
    }

    /**
     * The project list must be filled before initComboBoxes, because that method selects index 0;
     * the appended create-new entry ensures that index exists.
     */
    protected JPanel createHelperDestinationPanel() {
        refreshProjects();
        initComboBoxes();

        return buildDestinationPanel();
    }

    /**
     * Same as the plain variant, but then preselects the project, suite and case that hold the
     * first given step.
     */
    protected JPanel createHelperDestinationPanel(List<WsdlTestStep> testSteps) {

        refreshProjects();
        initComboBoxes();
        selectStepTarget(testSteps);

        return buildDestinationPanel();
    }

    /**
     * Also returns null when the create-new entry is selected, since that wrapper holds no
     * project.
     */
    public WsdlProject getSelectedProject() {
        if (projectsComboBox != null)
            return ((ProjectWrapper) projectsComboBox.getSelectedItem()).getBaseProject();
        else
            return null;
    }

    public WsdlTestSuite getSelectedTestSuite() {
        if (testSuiteComboBox != null)
            return ((TestSuiteWrapper) testSuiteComboBox.getSelectedItem()).getBaseTestSuite();
        else
            return null;
    }

    public WsdlTestCase getSelectedTestCase() {
        if (testCaseComboBox != null)
            return ((TestCaseWrapper) testCaseComboBox.getSelectedItem()).getBaseTestCase();
        else
            return null;
    }

    /**
     * Builds the three combos and wires the cascade: a project selection refills the suites, and a
     * suite selection refills the cases.
     */
    private void initComboBoxes() {

        this.projectsComboBox = new JComboBox(new ProjectsComboBoxModel());
        this.projectsComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent event) {

                // Only SELECTED events are handled, so the DESELECTED event of the old item does
                // not trigger a second refresh.
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    testSuiteWrappers.clear();
                    testCaseWrappers.clear();

                    refreshTestSuites(((ProjectWrapper) event.getItem()).getBaseProject());
                }

            }
        });

        this.testSuiteComboBox = new JComboBox(new TestSuiteComboBoxModel());
        this.testSuiteComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent event) {

                if (event.getStateChange() == ItemEvent.SELECTED) {

                    testCaseWrappers.clear();
                    refreshTestCases(((TestSuiteWrapper) event.getItem()).getBaseTestSuite());
                }

            }
        });

        this.testCaseComboBox = new JComboBox(new TestCaseComboBoxModel());

        // Selecting the first project fires the listener above, which fills the suite list,
        // selects its first entry and so fills the case list too.
        this.projectsComboBox.setSelectedIndex(0);
    }

    /**
     * Rows are stacked bottom-up: the first row becomes the content, and each later row is wrapped
     * above it. With both levels enabled the final order from top to bottom is project, suite,
     * case. The case row appears only when both the suite and case levels are enabled.
     */
    private JPanel buildDestinationPanel() {
        contentPanel = new JPanel(new BorderLayout());

        if (testSuiteEnabled && testCaseEnabled) {
            JPanel testCaseRow = createLabeledRow(testCaseIcon, messages.get(TEST_CASE_NAME_KEY), testCaseComboBox);
            addRow(testCaseRow, true);
        }

        if (testSuiteEnabled) {
            JPanel testSuiteRow = createLabeledRow(testSuiteIcon, messages.get(TEST_SUITE_NAME_KEY), testSuiteComboBox);
            // The suite row is the first insert only when no case row was added before it.
            addRow(testSuiteRow, !testCaseEnabled);
        }

        JPanel projectRow = createLabeledRow(PROJECT_ICON, messages.get("name.project"), projectsComboBox);
        addRow(projectRow, false);
        return contentPanel;
    }

    private JPanel createLabeledRow(ImageIcon image, String label, JComboBox combo) {
        JPanel comboLabelPanel = new JPanel(new BorderLayout());
        JPanel leftPanel = new JPanel(new BorderLayout());

        // A fixed width of 80 keeps the combos of all rows aligned behind their icons and labels.
        leftPanel.setPreferredSize(new Dimension(80, 10));
        leftPanel.add(new JLabel(image), BorderLayout.WEST);

        JLabel comboLabel = new JLabel(label);
        comboLabel.setBorder(new EmptyBorder(0, 3, 0, 0));

        leftPanel.add(comboLabel);
        comboLabelPanel.add(leftPanel, BorderLayout.WEST);
        comboLabelPanel.add(combo);

        return comboLabelPanel;
    }

    /**
     * Each row gets a 5-pixel top gap. A first insert goes into the current content; any other row
     * goes to the top of a new panel that holds the old content below it.
     */
    private void addRow(JPanel row, boolean firstInsert) {
        JPanel tmpPanel = new JPanel(new BorderLayout());
        tmpPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
        if (firstInsert) {
            tmpPanel.add(row);
            contentPanel.add(tmpPanel);
        } else {
            tmpPanel.add(row, BorderLayout.NORTH);
            tmpPanel.add(contentPanel);
            contentPanel = tmpPanel;
        }
    }

    /**
     * Lists only open projects; the null wrapper appended last is the create-new entry, so the
     * list is never empty.
     */
    private void refreshProjects() {
        this.projectsList.clear();
        this.testSuiteWrappers.clear();
        this.testCaseWrappers.clear();

        for (Project wsdlProject : SoapUI.getWorkspace().getProjectList()) {
            if (wsdlProject.isOpen())
                this.projectsList.add(new ProjectWrapper((WsdlProject) wsdlProject));
        }

        this.projectsList.add(new ProjectWrapper(null));
    }

    /**
     * A null project, meaning create-new, leaves only the create-new suite entry in the list.
     */
    private void refreshTestSuites(WsdlProject project) {
        testSuiteWrappers.clear();
        if (project != null) {
            for (WsdlTestSuite testSuite : (List<WsdlTestSuite>) (List) project.getTestSuiteList())
                testSuiteWrappers.add(new TestSuiteWrapper(testSuite));
        }

        testSuiteWrappers.add(new TestSuiteWrapper(null));

        // The size is always at least one because of the create-new entry; selecting index 0 fires
        // the suite listener and rebuilds the test cases.
        if (testSuiteComboBox.getModel().getSize() > 0)
            testSuiteComboBox.setSelectedIndex(0);
        // The models fire no list events, so updateUI is used to refresh the combo after its list
        // was rebuilt.
        testSuiteComboBox.updateUI();
    }

    /**
     * Clears earlier names, then prompts level by level for each create-new selection and stops at
     * the requested level. Returns false as soon as a prompt gives an empty or null name. For
     * example, at TEST_SUITE_LEVEL with create-new project selected, the suite combo only holds
     * create-new, so both a project name and a suite name are asked for.
     */
    public boolean generateNewNodeNames(GENERATE_NAME_LEVEL level, Workspace workspace,
                                        String dialog_captionID) {
        this.newProjectName = null;
        this.newTestSuiteName = null;
        this.newTestCaseName = null;

        WsdlProject selectedProject = getSelectedProject();

        if (selectedProject == null) {
            this.newProjectName = SoapUITools.askUserForNewProjectName(dialog_captionID, workspace);
            if (StringUtils.isNullOrEmpty(newProjectName))
                return false;
        }

        if (level == GENERATE_NAME_LEVEL.PROJECT_LEVEL)
            return true;

        WsdlTestSuite selectedTestSuite = getSelectedTestSuite();

        if (selectedTestSuite == null) {
            // The suggestion is built from the default text and the selected project's suites, or
            // from an empty list when the project is yet to be created.
            String suggestName = ModelItemNamer.createName(messages.get(NEW_TEST_SUITE_DEFAULT_KEY),
                    selectedProject != null ? selectedProject.getTestSuiteList() : new StringList());

            this.newTestSuiteName = SoapUITools.askUserForNewObjectName(
                    messages.get(NEW_TEST_SUITE_DESCRIPTION_KEY), dialog_captionID, suggestName);

            if (StringUtils.isNullOrEmpty(newTestSuiteName))
                return false;
        }

        if (level == GENERATE_NAME_LEVEL.TEST_SUITE_LEVEL)
            return true;

        // selectedTestSuite is null here when the suite is to be created, so the suggestion then
        // uses an empty list.
        if (getSelectedTestCase() == null) {
            String suggestName = ModelItemNamer.createName(messages.get(NEW_TEST_CASE_DEFAULT_KEY),
                    selectedTestSuite != null ? selectedTestSuite.getTestCaseList() : new StringList());

            this.newTestCaseName = SoapUITools.askUserForNewObjectName(
                    messages.get(NEW_TEST_CASE_DESCRIPTION_KEY), dialog_captionID, suggestName);

            if (StringUtils.isNullOrEmpty(newTestCaseName))
                return false;
        }
        return true;
    }

    public String getTestCaseName() {
        return this.newTestCaseName;
    }

    public String getTestSuiteName() {
        return this.newTestSuiteName;
    }

    public String getProjectName() {
        return this.newProjectName;
    }

    /**
     * Needs generateNewNodeNames to have run first, since a new project is created under the name
     * it stored. If creation fails the error is shown and null is returned.
     */
    public WsdlProject getRealTargetProject(WorkspaceImpl workspace) {
        WsdlProject targetProject = getSelectedProject();
        if (targetProject != null) {
            return targetProject;
        }
        try {
            targetProject = workspace.createProject(getProjectName(), null);
        } catch (SoapUIException ex) {
            UISupport.showErrorMessage(ex);
        }

        return targetProject;
    }

    /**
     * The project is resolved first, so a create-new project is created even before the suite is
     * looked at; an existing suite is returned unchanged.
     */
    public WsdlTestSuite getRealTargetTestSuite(WorkspaceImpl workspace) {
        WsdlProject targetProject = getRealTargetProject(workspace);
        WsdlTestSuite targetTestSuite = getSelectedTestSuite();
        if (targetTestSuite != null) {
            return targetTestSuite;
        }
        if (targetProject == null) {
            return null;
        }
        // The new suite takes the name stored by generateNewNodeNames.
        return targetProject.addNewTestSuite(getTestSuiteName());

    }

    /**
     * Resolves the suite and, through it, the project before checking the selected case, so the
     * missing parents are created first.
     */
    public WsdlTestCase getRealTargetTestCase(WorkspaceImpl workspace) {
        WsdlTestSuite targetTestSuite = getRealTargetTestSuite(workspace);
        WsdlTestCase targetTestCase = getSelectedTestCase();
        if (targetTestCase != null) {
            return targetTestCase;
        }
        if (targetTestSuite == null) {
            return null;
        }
        return targetTestSuite.addNewTestCase(getTestCaseName());
    }

    /**
     * Like refreshTestSuites one level down; a null suite leaves only the create-new case entry.
     */
    private void refreshTestCases(WsdlTestSuite testSuite) {
        testCaseWrappers.clear();

        if (testSuite != null) {
            for (WsdlTestCase testCase : (List<WsdlTestCase>) (List) testSuite.getTestCaseList())
                testCaseWrappers.add(new TestCaseWrapper(testCase));

        }
        testCaseWrappers.add(new TestCaseWrapper(null));

        if (testCaseComboBox.getModel().getSize() > 0)
            testCaseComboBox.setSelectedIndex(0);
        testCaseComboBox.updateUI();
    }

    /**
     * A null test suite stands for the create-new entry; toString supplies the text shown in the
     * combo.
     */
    private class TestSuiteWrapper {
        private WsdlTestSuite testSuite;

        TestSuiteWrapper(WsdlTestSuite testSuite) {
            this.testSuite = testSuite;
        }

        public WsdlTestSuite getBaseTestSuite() {
            return testSuite;
        }

        @Override
        public String toString() {
            return (testSuite == null ? messages.get(CREATE_NEW_KEY) : testSuite.getName());
        }
    }

    /**
     * Keeps the selection apart from the list and reads the shared wrapper list on every call; it
     * fires no change events itself.
     */
    private class TestSuiteComboBoxModel extends AbstractListModel implements ComboBoxModel {
        private TestSuiteWrapper selectedWrapper = null;

        @Override
        public void setSelectedItem(Object anItem) {
            selectedWrapper = (TestSuiteWrapper) anItem;
        }

        @Override
        public Object getSelectedItem() {
            return selectedWrapper;
        }

        @Override
        public int getSize() {
            return testSuiteWrappers.size();
        }

        @Override
        public Object getElementAt(int index) {
            return testSuiteWrappers.get(index);
        }
    }

    /**
     * A null test case stands for the create-new entry, shown with the create-new text.
     */
    private class TestCaseWrapper {
        private WsdlTestCase testCase;

        TestCaseWrapper(WsdlTestCase testCase) {
            this.testCase = testCase;
        }

        public WsdlTestCase getBaseTestCase() {
            return testCase;
        }

        @Override
        public String toString() {
            return (testCase == null ? messages.get(CREATE_NEW_KEY) : testCase.getName());
        }
    }

    private class TestCaseComboBoxModel extends AbstractListModel implements ComboBoxModel {
        private TestCaseWrapper selectedWrapper = null;

        @Override
        public void setSelectedItem(Object anItem) {
            selectedWrapper = (TestCaseWrapper) anItem;
        }

        @Override
        public Object getSelectedItem() {
            return selectedWrapper;
        }

        @Override
        public int getSize() {
            return testCaseWrappers.size();
        }

        @Override
        public Object getElementAt(int index) {
            return testCaseWrappers.get(index);
        }
    }

    /**
     * Resets to the first project, then selects the step's project, which refills the lists so
     * that the suite and case can be picked by index. Those indices match the combo positions
     * because the wrappers are built in the same order as the model lists.
     */
    private void selectStepTarget(List<WsdlTestStep> testSteps) {
        this.projectsComboBox.setSelectedIndex(0);
        final WsdlTestStep step = getFirstStep(testSteps);

        if (step != null) {
            final WsdlProject targetProject = (WsdlProject) ModelSupport.getModelItemProject(step);
            if (targetProject != null) {
                this.projectsComboBox.setSelectedItem(findProjectWrapper(targetProject));
                final WsdlTestCase testCase = step.getTestCase();
                if (testCase != null) {
                    final WsdlTestSuite testSuite = testCase.getTestSuite();
                    if (testSuite != null) {
                        this.testSuiteComboBox.setSelectedIndex(targetProject.getIndexOfTestSuite(testSuite));
                        this.testCaseComboBox.setSelectedIndex(testSuite.getIndexOfTestCase(testCase));
                    }
                }
            }
        }
    }

    /**
     * Returns null for a null or empty list, which leaves the reset selection in place.
     */
    private WsdlTestStep getFirstStep(final List<WsdlTestStep> testSteps) {
        WsdlTestStep step = null;
        if (testSteps != null && !testSteps.isEmpty() && ((List<?>) testSteps).get(0) instanceof WsdlTestStep)
            step = testSteps.get(0);

        return step;
    }

    /**
     * Falls back to the first wrapper when no match is found or the target is null. Entries that
     * are null or hold no project, such as create-new, are skipped, and the others are matched
     * with equals.
     */
    private ProjectWrapper findProjectWrapper(final Project targetProject) {
        ProjectWrapper projectWrapper = null;
        if (this.projectsList != null && !this.projectsList.isEmpty())
            projectWrapper = this.projectsList.get(0);

        if (targetProject == null)
            return projectWrapper;

        for (ProjectWrapper pw : this.projectsList) {
            if (pw == null)
                continue;

            final WsdlProject project = pw.getBaseProject();
            if (project == null)
                continue;

            if (targetProject.equals(project))
                return pw;
        }
        return projectWrapper;
    }
}
