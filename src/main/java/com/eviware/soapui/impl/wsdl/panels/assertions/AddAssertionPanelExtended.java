/*
 * Extends the add-assertion panel with a source selector and a property selector above the
 * inherited category and assertion tables, to add an assertion entry to an assertion test step or
 * to a group assertion. The source list holds a no-source entry, the project, test suite and test
 * case, then the enabled non-assertion steps placed before the owning step. Choosing a source
 * refills the property combo, and each source or property change recomputes the assertable through
 * AssertionEntrySupport, then either renders and unlocks the tables or locks them and disables the
 * add action. handleOk turns the chosen assertion, source and property into an AssertionEntry and
 * stores it where the entry marker points.
 */
package com.eviware.soapui.impl.wsdl.panels.assertions;

import com.eviware.soapui.impl.wsdl.panels.assertions.support.AssertionEntrySupport;
import com.eviware.soapui.impl.wsdl.panels.assertions.support.ComboBoxRenderer;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.GroupAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntryMarker;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntrySource;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AddAssertionPanelExtended extends AddAssertionPanel
{

    private JComboBox sourceCombo;
    private JComboBox propertyCombo;
    private AssertionTestStep testStep;

    /**
     * Kept as fields so release can remove the same listener instances that buildContent adds.
     */
    private SourceComboItemListener sourceListener = new SourceComboItemListener();
    private PropertiesComboItemListener propertiesListener = new PropertiesComboItemListener();
    private JPanel selectorPanel;
    /**
     * Where the new entry goes: the assertion test step itself, or an assertion entry whose
     * assertion is a group assertion.
     */
    private AssertionEntryMarker entryMarker;
    public final static String NO_SOURCE_SELECTED = "<Select Source>";

    /**
     * Shown as the only property when the chosen source has none; like the placeholder, it blocks
     * assertion selection for sources that are not a WsdlTestStep.
     */
    public final static String MISSING_PROPERTY = "Missing property";

    public AddAssertionPanelExtended(AssertionTestStep testStep, AssertionEntryMarker entryMarker)
    {
        super(testStep);
        this.entryMarker = entryMarker;
        this.testStep = testStep;

        // Replaces the inherited selection listener so the add action follows how many assertion
        // rows are selected.
        setSelectionListener(new InternalListSelectionListener());
    }

    protected Component buildContent()
    {
        JPanel mainTopPanel = new JPanel(new BorderLayout());

        selectorPanel = new JPanel();
        selectorPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        selectorPanel.setLayout(new BoxLayout(selectorPanel, BoxLayout.Y_AXIS));

        FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT, 5, 20);
        JPanel topPanel = new JPanel(flowLayout);
        topPanel.add(new JLabel("Source:"));

        // The first source is null, the no-source choice, so the renderer has to cope with a null
        // item.
        sourceCombo = new JComboBox(getAvailableSources().toArray());
        sourceCombo.setPreferredSize(new Dimension(200, 25));

        ComboBoxRenderer comboBoxRenderer = new ComboBoxRenderer();
        sourceCombo.setRenderer(comboBoxRenderer);

        sourceCombo.addItemListener(sourceListener);

        topPanel.add(sourceCombo);

        // Starts with only the placeholder and disabled, until a source with properties is chosen.
        propertyCombo = new JComboBox(new String[] {"<Select Property>"});
        propertyCombo.addItemListener(propertiesListener);
        propertyCombo.setPreferredSize(new Dimension(200, 25));
        propertyCombo.setEnabled(false);

        topPanel.add(new JLabel("    "));
        topPanel.add(new JLabel("Property:"));
        topPanel.add(propertyCombo);

        selectorPanel.add(topPanel);
        mainTopPanel.add(selectorPanel, BorderLayout.NORTH);

        // The inherited tables go below the selectors and stay unselectable until a source and
        // property make them usable.
        Component tablePanel = super.buildContent();
        mainTopPanel.add(tablePanel, BorderLayout.CENTER);

        getCategoriesListTable().setSelectable(false);
        getAssertionsTable().setSelectable(false);

        return mainTopPanel;
    }

    // Sources: none, project, test suite, test case and the enabled non-assertion steps before this one
    private List<TestModelItem> getAvailableSources()
    {
        List testStepList = testStep.getTestCase().getTestStepList();

        List sourceList = new ArrayList();

        // The null entry stands for no source.
        sourceList.add(null);

        sourceList.add(testStep.getTestCase().getTestSuite().getProject());

        sourceList.add(testStep.getTestCase().getTestSuite());

        sourceList.add(testStep.getTestCase());

        // Only steps before this one are offered: with the owning step at index 3, steps 0 to 2
        // are checked.
        int items = testStep.getTestCase().getIndexOfTestStep(testStep);
        for (int i = 0; i < items; i++)
        {
            TestStep testStepItem = (TestStep) testStepList.get(i);
            if (!(testStepItem instanceof AssertionTestStep))
            {
                if (!testStepItem.isDisabled())
                {
                    sourceList.add(testStepItem);
                }
            }
        }
        return sourceList;
    }

    protected String getSelectedPropertyName()
    {
        // The combo only ever holds strings: the placeholder, the missing-property text or
        // property names.
        return (String) propertyCombo.getSelectedItem();
    }

    /**
     * Null when the no-source entry is selected.
     */
    protected TestModelItem getSelectedSource()
    {
        return (TestModelItem) sourceCombo.getSelectedItem();
    }

    protected void renderAssertions()
    {
        // Points the assertion renderer at the assertable computed from the current source and
        // property.
        getAssertionEntryRenderer().setAssertable(getAssertable());
    }

    protected boolean isAssertionApplicable(String name)
    {
        // Uses the current combo selections as the source and property.
        return isAssertionApplicable(name, getSelectedSource(), getSelectedPropertyName());
    }

    protected boolean isAssertionApplicable(String name, ModelItem modelItem, String propertyName)
    {
        // Evaluated in order: false for the placeholder or missing-property text; false when there
        // is no assertable or it is an assertion test step; when the assertable is an assertion
        // entry source and the model item a test model item, the registry checks the name against
        // that item and property; otherwise it checks the name against the assertable alone.
        return (("<Select Property>".equals(propertyName) || MISSING_PROPERTY.equals(propertyName))) ? false
                : ((getAssertable() == null || getAssertable() instanceof AssertionTestStep) ? false
                        : ((getAssertable() instanceof AssertionEntrySource && modelItem instanceof TestModelItem) ? TestAssertionRegistry
                                .getInstance().canAssert(name, (TestModelItem) modelItem, propertyName)
                                : TestAssertionRegistry.getInstance().canAssert(name, getAssertable())));
    }

    protected boolean handleOk()
    {
        // The panel is hidden before any rename prompt or configuration dialog below appears.
        setVisible(false);
        int valueAt = getAssertionsTable().getSelectedRow();
        // Column 0 of the assertions table holds an AssertionListEntry whose name is looked up in
        // the registry to find the assertion type.
        String name = ((AssertionListEntry) getAssertionsTable().getModel().getValueAt(valueAt, 0)).getName();

        if (name == null)
            return false;

        String type = TestAssertionRegistry.getInstance().getAssertionTypeForName(name);
        String suggestedName = name;
        // A name already unique in the step skips the prompt; otherwise the user is asked until
        // the name is unique, with the name plus a suggested number as default, and cancelling
        // returns false without adding anything.
        while (!testStep.checkForUniqueName(suggestedName))
        {
            suggestedName = UISupport.prompt("Specify unique name of Assertion", "Rename Assertion", name
                    + testStep.suggestNumberAfterName(type));
            if (suggestedName == null)
                return false;
        }
        TestModelItem selectedSource = getSelectedSource();
        String propertyName = getSelectedPropertyName();
        // The entry records the chosen source and property, which may be null or a placeholder
        // text, along with the owning step and the marker.
        AssertionEntry assertionEntry = AssertionEntry.buildAssertionEntry(type, suggestedName, false, testStep,
                selectedSource, propertyName, entryMarker);

        // A marker that is the assertion test step takes the entry directly; any other marker is
        // cast to an assertion entry wrapping a group assertion, which adds the entry under that
        // marker.
        if (entryMarker instanceof AssertionTestStep)
        {
            AssertionTestStep ts = (AssertionTestStep) entryMarker;
            ts.addAssertionEntry(assertionEntry);
        }
        else
        {
            ((GroupAssertion) ((AssertionEntry) entryMarker).getAssertion()).addAssertionEntry(assertionEntry,
                    entryMarker);
        }

        WsdlMessageAssertion assertion = assertionEntry.getAssertion();

        // Configurable assertions open their configuration right after being added.
        if (assertion.isConfigurable())
        {
            assertion.configure();
        }

        // Remembered as recently used under the registry name, not the possibly changed unique
        // name.
        recentAssertionHandler.add(name);

        return true;
    }

    @Override
    public void release()
    {
        super.release();

        // Detaches the combo listeners added in buildContent.
        sourceCombo.removeItemListener(sourceListener);
        propertyCombo.removeItemListener(propertiesListener);
    }

    /**
     * A source change fires DESELECTED for the previous item when there was one and SELECTED for
     * the new item when it is not null, so both branches rebuild the property choice and table
     * state.
     */
    private class SourceComboItemListener implements ItemListener
    {

        public void itemStateChanged(ItemEvent e)
        {
            if (e.getStateChange() == ItemEvent.DESELECTED)
            {
                // Resets the property combo to the placeholder; adding the first item to an
                // emptied combo selects it, so the property listener runs during this rebuild as
                // well.
                propertyCombo.removeAllItems();
                propertyCombo.addItem("<Select Property>");
                propertyCombo.setEnabled(false);

                TestModelItem source = getSelectedSource();
                String property = getSelectedPropertyName();

                // Rule shared by all three evaluations: no source gives false; a source that is
                // not a WsdlTestStep needs a real property name selected; a WsdlTestStep source
                // always counts as selected. Example: choosing the test case leaves the
                // placeholder selected, so the tables are locked.
                boolean propertySelected = false;
                if (source == null)
                {
                    propertySelected = false;
                }
                else
                if (!(getSelectedSource() instanceof WsdlTestStep))
                {
                    boolean sourceSelected = source != null;
                    String sp = (String) propertyCombo.getSelectedItem();

                    propertySelected = (!sp.equals("<Select Property>") && !sp.equals(MISSING_PROPERTY));
                    propertySelected = propertySelected && (sourceSelected);
                    propertySelected = propertySelected && (!(getSelectedSource() instanceof WsdlTestStep));
                }
                else
                {
                    propertySelected = true;
                }

                // The assertable is recomputed from the source and property before any rendering
                // uses it.
                if (source != null)
                    setAssertable(AssertionEntrySupport.getAssertable(source, property, testStep));
                if (propertySelected)
                {
                    // Renders the categories, selects the first one, renders the assertions for it
                    // and unlocks the category list.
                    renderCategoriesTable();
                    getCategoriesListTable().getSelectionModel().setSelectionInterval(0, 0);
                    renderAssertionsTable();
                    getCategoriesListTable().setSelectable(true);
                    if (!propertyCombo.getSelectedItem().equals("<Select Property>")
                            && !propertyCombo.getSelectedItem().equals(MISSING_PROPERTY))
                    {
                        // Category row 1 is selectable only while a real property is chosen;
                        // boxing the 1 makes remove take it as a value, not as a list position.
                        java.util.List<Integer> indexes = getCategoriesListTable().getSelectableIndexes();
                        indexes.add(new Integer(1));
                        getCategoriesListTable().setSelectableIndexes(indexes);
                    }
                    else
                    {
                        java.util.List<Integer> indexes = getCategoriesListTable().getSelectableIndexes();
                        indexes.remove(new Integer(1));
                        getCategoriesListTable().setSelectableIndexes(indexes);
                    }

                    getAssertionsTable().setSelectable(true);
                }
                else
                {
                    // Locks both tables, disables adding and clears any selected assertion row.
                    getCategoriesListTable().setSelectable(false);
                    getAssertionsTable().setSelectable(false);
                    getAddAssertionAction().setEnabled(false);

                    int selectedRow = getAssertionsTable().getSelectedRow();
                    getAssertionsTable().getSelectionModel().removeSelectionInterval(selectedRow, selectedRow);
                }
            }
            else
            {
                TestModelItem selectedSource = getSelectedSource();
                if (selectedSource != null)
                {
                    // A source with properties lists them all; sources that are not test steps get
                    // the placeholder first, so no property is chosen until the user picks one.
                    Map<String, TestProperty> sourceMap = selectedSource.getProperties();
                    if (!sourceMap.isEmpty())
                    {
                        propertyCombo.removeAllItems();

                        if (!(selectedSource instanceof TestStep))
                            propertyCombo.addItem("<Select Property>");

                        for (TestProperty testProperty : sourceMap.values())
                        {
                            propertyCombo.addItem(testProperty.getName());
                        }

                        // A test step with a Response property has it preselected, which lets its
                        // assertions show at once.
                        if ((selectedSource instanceof TestStep) && selectedSource.hasProperty("Response"))
                        {
                            propertyCombo.setSelectedItem("Response");
                        }
                        else
                            propertyCombo.setSelectedItem("<Select Property>");

                        propertyCombo.setEnabled(true);
                    }
                    else
                    {
                        // No properties: only the missing-property text is listed, and the combo
                        // is not re-enabled here.
                        propertyCombo.removeAllItems();
                        propertyCombo.addItem(MISSING_PROPERTY);
                    }

                    // Same evaluation as in the DESELECTED branch, now against the refilled combo.
                    boolean propertySelected = false;

                    TestModelItem source = getSelectedSource();
                    String property = getSelectedPropertyName();
                    if (source == null)
                    {
                        propertySelected = false;
                    }
                    else
                    if (!(getSelectedSource() instanceof WsdlTestStep))
                    {
                        boolean sourceSelected = source != null;
                        String sp = (String) propertyCombo.getSelectedItem();

                        propertySelected = (!sp.equals("<Select Property>") && !sp.equals(MISSING_PROPERTY));
                        propertySelected = propertySelected && (sourceSelected);
                        propertySelected = propertySelected && (!(getSelectedSource() instanceof WsdlTestStep));
                    }
                    else
                    {
                        propertySelected = true;
                    }

                    if (source != null)
                        setAssertable(AssertionEntrySupport.getAssertable(source, property, testStep));
                    if (propertySelected)
                    {
                        renderCategoriesTable();
                        getCategoriesListTable().getSelectionModel().setSelectionInterval(0, 0);
                        renderAssertionsTable();
                        getCategoriesListTable().setSelectable(true);
                        if (!propertyCombo.getSelectedItem().equals("<Select Property>")
                                && !propertyCombo.getSelectedItem().equals(MISSING_PROPERTY))
                        {
                            java.util.List<Integer> indexes = getCategoriesListTable().getSelectableIndexes();
                            indexes.add(new Integer(1));
                            getCategoriesListTable().setSelectableIndexes(indexes);
                        }
                        else
                        {
                            java.util.List<Integer> indexes = getCategoriesListTable().getSelectableIndexes();
                            indexes.remove(new Integer(1));
                            getCategoriesListTable().setSelectableIndexes(indexes);
                        }

                        getAssertionsTable().setSelectable(true);
                    }
                    else
                    {
                        getCategoriesListTable().setSelectable(false);
                        getAssertionsTable().setSelectable(false);
                        getAddAssertionAction().setEnabled(false);

                        int selectedRow = getAssertionsTable().getSelectedRow();
                        getAssertionsTable().getSelectionModel().removeSelectionInterval(selectedRow, selectedRow);
                    }
                }
                else
                {
                    // A null source empties the property choice back to the placeholder and
                    // disables the combo.
                    propertyCombo.removeAllItems();
                    propertyCombo.addItem("<Select Property>");
                    propertyCombo.setEnabled(false);
                }
            }
        }
    }

    private class PropertiesComboItemListener implements ItemListener
    {

        public void itemStateChanged(ItemEvent e)
        {
            // Only the newly selected property is evaluated, so each property change runs this
            // once.
            if (e.getStateChange() == ItemEvent.DESELECTED)
                return;

            TestModelItem source = getSelectedSource();
            String property = getSelectedPropertyName();

            boolean propertySelected = false;
            if (source == null)
            {
                propertySelected = false;
            }
            else
            if (!(getSelectedSource() instanceof WsdlTestStep))
            {
                boolean sourceSelected = source != null;
                String sp = (String) propertyCombo.getSelectedItem();

                propertySelected = (!sp.equals("<Select Property>") && !sp.equals(MISSING_PROPERTY));
                propertySelected = propertySelected && (sourceSelected);
                propertySelected = propertySelected && (!(getSelectedSource() instanceof WsdlTestStep));
            }
            else
            {
                propertySelected = true;
            }

            // Recomputes the assertable for the new property before the tables are rendered.
            if (source != null)
                setAssertable(AssertionEntrySupport.getAssertable(source, property, testStep));

            if (propertySelected)
            {
                renderCategoriesTable();
                getCategoriesListTable().getSelectionModel().setSelectionInterval(0, 0);
                renderAssertionsTable();
                getCategoriesListTable().setSelectable(true);
                if (!propertyCombo.getSelectedItem().equals("<Select Property>")
                        && !propertyCombo.getSelectedItem().equals(MISSING_PROPERTY))
                {
                    java.util.List<Integer> indexes = getCategoriesListTable().getSelectableIndexes();
                    indexes.add(new Integer(1));
                    getCategoriesListTable().setSelectableIndexes(indexes);
                }
                else
                {
                    java.util.List<Integer> indexes = getCategoriesListTable().getSelectableIndexes();
                    indexes.remove(new Integer(1));
                    getCategoriesListTable().setSelectableIndexes(indexes);
                }

                getAssertionsTable().setSelectable(true);
            }
            else
            {
                // As in the source listener, an unusable property locks both tables and disables
                // adding.
                getCategoriesListTable().setSelectable(false);
                getAssertionsTable().setSelectable(false);
                getAddAssertionAction().setEnabled(false);

                int selectedRow = getAssertionsTable().getSelectedRow();
                getAssertionsTable().getSelectionModel().removeSelectionInterval(selectedRow, selectedRow);
            }
        }
    }

    private class InternalListSelectionListener implements ListSelectionListener
    {

        public void valueChanged(ListSelectionEvent e)
        {
            getAddAssertionAction().setEnabled(false);

            // Exactly one selected assertion row enables adding; none or several keep it disabled.
            if (getAssertionsTable().getSelectedRowCount() == 1)
            {
                getAddAssertionAction().setEnabled(true);
            }
            else
            {
                getAddAssertionAction().setEnabled(false);
            }
        }
    }
}
