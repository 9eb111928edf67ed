/*
 * Collects, per test step, a list of labelled parameters (label, property name, XPath) for
 * security scans, in a Swing panel with a toolbar and a table. The external step chooser calls
 * valueChanged, which points currentProperties at that step's list in parametersToAdd and gathers
 * the step's request-part property names. WizardTableModel renders currentProperties. The toolbar
 * actions add parameters through a form dialog, remove selected rows, or pull parameters from
 * ParameterExtractor. Each successful add or removal rewrites the chooser option's parameter
 * count, and callers read the result through getSeparateParamsForTestStep, getSetTestStep and
 * getNoParamsForStep.
 */
package com.eviware.soapui.security.actions.wizard;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.security.support.ParameterExtractor;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.soapui.support.components.JUndoableTextArea;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodePathSelectDialog;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.support.xml.XmlObjectTreeModel;
import com.eviware.soapui.support.xml.XmlUtils;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;
import com.eviware.x.impl.swing.JComboBoxFormField;
import com.eviware.x.impl.swing.JFormDialog;
import com.eviware.x.impl.swing.JTextFieldFormField;
import com.eviware.x.impl.swing.SwingXFormDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;

public class SecurityParameterTableWizard extends JPanel implements XFormFieldListener {

    private WsdlTestCase testCase;
    private JXTable table;
    private JUndoableTextArea xPathTextArea;
    private WizardTableModel tableModel;
    private XFormDialog addParameterDialog;
    /**
     * The list the table shows. After an add it is the same object as the map entry for
     * selectedStepName, so edits reach both. It is null after switching to a step that has no
     * entry yet.
     */
    protected ArrayList<WizardParameter> currentProperties = new ArrayList<WizardParameter>();
    /**
     * Keyed by the step name taken from the chooser option. Choosing the prompt option also stores
     * the current list under the prompt text itself.
     */
    protected Map<String, ArrayList<WizardParameter>> parametersToAdd = new HashMap<String, ArrayList<WizardParameter>>();
    /**
     * Names of the selected step's request-part properties, which are offered as the Parameter
     * Name choices in the add dialog.
     */
    private ArrayList<String> requestParts = new ArrayList<String>();
    private JButton selectXPathButton;
    private String selectedStepName;
    private JComboBoxFormField stepChooser;
    private JButton addButton;
    private JButton removeButton;
    private JTextFieldFormField labelField;
    private JButton extractButton;


    /**
     * The listener is registered before the UI is built, and selectedStepName stays null until the
     * chooser first reports a change.
     */
    public SecurityParameterTableWizard(WsdlTestCase testCase, JComboBoxFormField fStepChooser) {
        this.testCase = testCase;
        fStepChooser.addFormFieldListener(this);
        tableModel = new WizardTableModel();
        this.stepChooser = fStepChooser;
        buildWizard();
    }

    private void buildWizard() {
        this.setLayout(new BorderLayout());
        JXToolBar toolBar = UISupport.createToolbar();

        addButton = UISupport.createToolbarButton(new AddNewParameterAction());
        toolBar.add(addButton);
        removeButton = UISupport.createToolbarButton(new RemoveParameterAction());
        toolBar.add(removeButton);
        extractButton = UISupport.createToolbarButton(new ExtractParameterAction());
        toolBar.add(extractButton);

        this.add(toolBar, BorderLayout.NORTH);

        table = JTableFactory.getInstance().makeJXTable(tableModel);
        this.add(new JScrollPane(table), BorderLayout.CENTER);

        // One text area is created here and placed into each newly built add dialog, so its text
        // carries over between dialogs unless an action clears it.
        xPathTextArea = new JUndoableTextArea();
    }

    /**
     * Appends without clearing, so callers clear requestParts first; a null step adds nothing.
     */
    private void collectRequestParts(TestStep ts) {
        if (ts != null) {
            for (TestProperty tp : ts.getPropertyList()) {
                if (tp.isRequestPart()) {
                    requestParts.add(tp.getName());
                }
            }
        }
    }

    @Override
    public void valueChanged(XFormField xFormField, String newValue, String oldValue) {
        // The prompt text is kept whole; any other option has everything from its last "("
        // removed, e.g. "Login (A, 2 parameters )" gives "Login".
        if (newValue.equals("Select which TestStep to add parameters to...")) {
            selectedStepName = newValue;
        } else {
            selectedStepName = newValue.substring(0, newValue.lastIndexOf("(")).trim();
        }
        if (selectedStepName.equals("Select which TestStep to add parameters to...")) {
            // The list being left is saved under the prompt key, and an empty list is shown while
            // no real step is chosen.
            parametersToAdd.put(selectedStepName, currentProperties);
            requestParts.clear();
            currentProperties = new ArrayList<WizardParameter>();
            tableModel.fireTableDataChanged();
        } else {
            // This may yield null for a step with no parameters yet; getRowCount then reports zero
            // and addParameter creates the list.
            currentProperties = parametersToAdd.get(selectedStepName);
            requestParts.clear();
            collectRequestParts(testCase.getTestStepByName(selectedStepName));
        }
        tableModel.updateTable();
    }

    /**
     * A read-only three-column view (Label, Name, Path) over the wizard's currentProperties, which
     * it reads fresh on every call.
     */
    private class WizardTableModel extends AbstractTableModel {
        final private String[] columnNames = {"Label", "Name", "Path"};
        private SecurityParameterTableWizard wizard = SecurityParameterTableWizard.this;

        public String getColumnName(int column) {
            return columnNames[column];
        }

        public void updateTable() {
            wizard.tableModel.fireTableDataChanged();
        }

        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        @Override
        public int getRowCount() {
            if (wizard.currentProperties == null) {
                return 0;
            }
            return wizard.currentProperties.size();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            WizardParameter parameter = wizard.currentProperties.get(rowIndex);
            switch (columnIndex) {
                case 0:
                    return parameter.getLabel();
                case 1:
                    return parameter.getName();
                case 2:
                    return parameter.getXPath();
                default:
                    return null;
            }
        }

        /**
         * Rows are resolved to objects before removing, because removing by index one at a time
         * would shift the later indexes. WizardParameter does not override equals, so removeAll
         * matches the same instances.
         */
        public void removeRows(int[] selectedRows) {
            if (wizard.currentProperties == null) {
                return;
            }
            ArrayList<WizardParameter> selectedParameters = new ArrayList<WizardParameter>();
            for (int row : selectedRows) {
                selectedParameters.add(wizard.currentProperties.get(row));
            }
            wizard.currentProperties.removeAll(selectedParameters);

            // The trimmed list is stored back for the step, and the chooser count is refreshed to
            // match.
            wizard.parametersToAdd.put(selectedStepName, currentProperties);
            tableModel.fireTableDataChanged();
            updateChooserOptions();
        }

        /**
         * Labels must be unique within the step's list. A duplicate returns false and changes
         * nothing, e.g. adding "user" twice leaves one entry. The step's list is created on first
         * use, and currentProperties is repointed to it so the table and the map share one list.
         */
        public boolean addParameter(String label, String name, String xPath) {
            boolean insert = true;
            WizardParameter parameter = new WizardParameter(label, name, xPath);
            if(wizard.parametersToAdd.get(selectedStepName) ==null){
                wizard.parametersToAdd.put(wizard.selectedStepName,new ArrayList<WizardParameter>());
            }
            for (WizardParameter wizardParameter : wizard.parametersToAdd.get(wizard.selectedStepName)) {
                if (wizardParameter != null && wizardParameter.getLabel().equals(label)) {
                    insert = false;
                    break;
                }
            }
            if (insert) {
                wizard.parametersToAdd.get(wizard.selectedStepName).add(parameter);
                wizard.currentProperties = wizard.parametersToAdd.get(wizard.selectedStepName);
                updateTable();
                updateChooserOptions();
            }
            return insert;
        }
    }

    /**
     * Rewrites only the option whose text before its last "(" equals selectedStepName. It keeps
     * everything before the last comma and appends the current count, e.g. "Login (A, 1 parameters
     * )" with three parameters becomes "Login (A, 3 parameters )".
     */
    public void updateChooserOptions() {
        Object[] all = stepChooser.getOptions();
        int[] allSelected = stepChooser.getSelectedIndexes();
        for (int i = 0; i < all.length; i++) {
            String opt = (String) all[i];
            if (opt.lastIndexOf("(") >= 0 && opt.substring(0, opt.lastIndexOf("(")).trim().equals(selectedStepName)) {
                StringBuilder newOpt =
                        new StringBuilder(opt.substring(0, opt.lastIndexOf(","))).append(", ").append(parametersToAdd.containsKey(selectedStepName) ? parametersToAdd.get(selectedStepName).size() : 0).append(" parameters )");
                all[i] = newOpt.toString();
            }
        }
        // Selected indexes were read before the rewrite so the selection can be restored by the
        // new strings, which no longer equal the old ones.
        ArrayList<Object> selected = new ArrayList<Object>();
        for (int i : allSelected) {
            selected.add(all[i]);
        }
        stepChooser.setOptions(all);
        stepChooser.setSelectedOptions(selected.toArray(new String[0]));

    }

    private class AddNewParameterAction extends AbstractAction {
        private SecurityParameterTableWizard wizard = SecurityParameterTableWizard.this;

        public AddNewParameterAction() {
            putValue(SMALL_ICON, UISupport.createImageIcon("/add_property.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Adds a parameter to security scan");

        }

        @Override

        public void actionPerformed(ActionEvent e) {
            // The step check only blocks while the chooser is enabled; with it disabled,
            // parameters are stored under whatever selectedStepName holds, null included.
            if ((wizard.selectedStepName == null || wizard.selectedStepName.equals("Select which TestStep to add parameters to...")) && wizard.stepChooser.isEnabled()) {
                UISupport.showErrorMessage("Choose valid TestStep first!");
            } else {
                // The dialog is rebuilt on each use so its name choices reflect the current
                // requestParts.
                wizard.addParameterDialog = createAddParameterDialog();
                wizard.addParameterDialog.show();
                tableModel.fireTableDataChanged();
            }
        }
    }

    private class RemoveParameterAction extends AbstractAction {
        private SecurityParameterTableWizard wizard = SecurityParameterTableWizard.this;

        public RemoveParameterAction() {
            putValue(SMALL_ICON, UISupport.createImageIcon("/remove_property.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Removes parameter from security scan");

        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Removal also refreshes the chooser counts through removeRows.
            tableModel.removeRows(wizard.table.getSelectedRows());
            tableModel.fireTableDataChanged();
        }
    }

    /**
     * Form definition for the add dialog; the constants equal the field names used to look fields
     * up, and PATH is a component field filled with the XPath panel.
     */
    @AForm(description = "Add New Security Test Step Parameter", name = "Configure Security Test Step Parameters", helpUrl = "http://www.soapui.org/Security/security-scans-overview.html")

    interface AddParameterDialog {

        @AField(name = "Parameter Name", description = "Parameter Name", type = AField.AFieldType.ENUMERATION)
        public final static String NAME = "Parameter Name";

        @AField(name = "Parameter Label", description = "Parameter Label", type = AField.AFieldType.STRING)
        public final static String LABEL = "Parameter Label";

        @AField(name = "XPath", description = "Parameter XPath", type = AField.AFieldType.COMPONENT)
        public final static String PATH = "XPath";
    }

    /**
     * Add is registered as the default action. The actions receive the dialog only after the
     * builder has created it from them. Label, XPath and the XPath picker start disabled until a
     * real property is chosen.
     */
    protected XFormDialog createAddParameterDialog() {
        DefaultActionList actions = new DefaultActionList();

        AddAction addAction = new AddAction();
        actions.addAction(addAction, true);

        AddAndCopy addAndCopy = new AddAndCopy();
        actions.addAction(addAndCopy);

        Close close = new Close();
        actions.addAction(close);

        addParameterDialog = ADialogBuilder.buildDialog(AddParameterDialog.class, actions, false);

        XFormField xPathField = addParameterDialog.getFormField("XPath");

        JPanel panel = new JPanel(new BorderLayout());
        JXToolBar toolBar = UISupport.createToolbar();
        toolBar.addRelatedGap();
        panel.add(toolBar, BorderLayout.NORTH);

        selectXPathButton = toolBar.addFixed(UISupport.createToolbarButton(new SelectSourceXPathAction()));
        selectXPathButton.setEnabled(false);
        panel.add(new JScrollPane(xPathTextArea), BorderLayout.CENTER);

        panel.setBorder(BorderFactory.createEmptyBorder(0, 3, 3, 3));

        // Installs the toolbar and the shared text area as the content of the XPath component
        // field.
        xPathField.setProperty("component", panel);

        close.setDialog(addParameterDialog);
        addAction.setDialog(addParameterDialog);
        addAndCopy.setDialog(addParameterDialog);

        labelField = (JTextFieldFormField) addParameterDialog.getFormField(AddParameterDialog.LABEL);
        labelField.getComponent().setColumns(30);
        labelField.setEnabled(false);
        final JComboBoxFormField nameField = (JComboBoxFormField) addParameterDialog.getFormField(AddParameterDialog.NAME);
        xPathTextArea.setEnabled(false);
        nameField.addFormFieldListener(new XFormFieldListener() {
            public void valueChanged(XFormField sourceField, String newValue, String oldValue) {
                // Any choice other than the prompt entry at index 0 enables the label, XPath and
                // picker controls; choosing the prompt disables them again.
                if (!newValue.equals("Choose Test Property")) {
                    selectXPathButton.setEnabled(true);
                    labelField.setEnabled(true);
                    xPathTextArea.setEnabled(true);
                    
                } else {
                    selectXPathButton.setEnabled(false);
                    labelField.setEnabled(false);
                    xPathTextArea.setEnabled(false);
                }
            }
        });
        // The prompt is inserted at index 0 of a copy, so requestParts itself is unchanged and
        // AddAction can reset the choice to index 0.
        ArrayList<String> availableNames = new ArrayList<String>(requestParts);
        availableNames.add(0, "Choose Test Property");
        nameField.setOptions(availableNames.toArray(new String[]{}));

        ((JFormDialog) this.addParameterDialog).getDialog().setResizable(false);
        return this.addParameterDialog;
    }

    /**
     * Validates that the label is not blank, adds the parameter, and on success resets the name,
     * label and XPath so the open dialog is ready for another entry.
     */
    private class AddAction extends AbstractAction {
        private XFormDialog dialog;
        private SecurityParameterTableWizard wizard = SecurityParameterTableWizard.this;

        public AddAction() {
            super("Add");
        }

        public void setDialog(XFormDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (dialog.getValue(AddParameterDialog.LABEL) == null || (dialog.getValue(AddParameterDialog.LABEL).trim()).length() == 0) {
                UISupport.showErrorMessage("Label is required!");
            } else {
                boolean inserted = wizard.tableModel.addParameter(dialog.getValue(AddParameterDialog.LABEL),
                        dialog.getValue(AddParameterDialog.NAME),
                        wizard.xPathTextArea.getText());
                if (inserted) {
                    JComboBoxFormField names = (JComboBoxFormField) dialog.getFormField(AddParameterDialog.NAME);
                    names.setSelectedOptions(new Object[]{names.getOptions()[0]});
                    dialog.setValue(AddParameterDialog.LABEL, "");
                    wizard.xPathTextArea.setText("");

                } else {
                    UISupport.showErrorMessage("Label have to be unique!");
                }
            }

        }
    }

    private class Close extends AbstractAction {
        private XFormDialog dialog;
        private SecurityParameterTableWizard wizard = SecurityParameterTableWizard.this;

        public Close() {
            super("Close");
        }

        public void setDialog(XFormDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Clears the shared XPath text so the next dialog starts empty, then hides the dialog.
            if (dialog != null) {
                wizard.xPathTextArea.setText("");
                ((SwingXFormDialog) dialog).setReturnValue(2);
                dialog.setVisible(false);

            }
        }
    }

    /**
     * Same validation and insert as AddAction, but the form fields are left filled so a similar
     * parameter can be entered by changing only the label.
     */
    public class AddAndCopy extends AbstractAction {
        private XFormDialog dialog;
        private SecurityParameterTableWizard wizard = SecurityParameterTableWizard.this;

        public AddAndCopy() {
            super("Add&Copy");
        }

        public void setDialog(XFormDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (dialog.getValue(AddParameterDialog.LABEL) == null || (dialog.getValue(AddParameterDialog.LABEL).trim()).length() == 0) {
                UISupport.showErrorMessage("Label is required!");
                return;
            }
            boolean inserted = wizard.tableModel.addParameter(dialog.getValue(AddParameterDialog.LABEL),
                    dialog.getValue(AddParameterDialog.NAME),
                    wizard.xPathTextArea.getText());
            if (!inserted) {
                UISupport.showErrorMessage("Label have to be unique!");
            }
        }
    }

    /**
     * Lets the user pick an XPath from the chosen property's XML value and suggests a label from
     * the picked node.
     */
    private class SelectSourceXPathAction extends AbstractAction {
        private SecurityParameterTableWizard wizard = SecurityParameterTableWizard.this;

        public SelectSourceXPathAction() {
            putValue(SMALL_ICON, UISupport.createImageIcon("/select_xpath.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Prompts to select the source XPath expression if the specified " +
                    "property holds an XML Value");
        }

        public void actionPerformed(ActionEvent e) {
            String selectedName = wizard.addParameterDialog.getValue(AddParameterDialog.NAME);
            String sourceValue;
            TestProperty property = null;
            // With no real step selected, every step is searched and the last one holding the
            // property name wins.
            if (wizard.selectedStepName != null && !wizard.selectedStepName.equals("Select which TestStep to add parameters to...")) {
                WsdlTestStep selectedStep = wizard.testCase.getTestStepByName(wizard.selectedStepName);
                property = selectedStep.getProperty(selectedName);
            } else {
                for (TestStep ts : wizard.testCase.getTestStepList()) {
                    if (ts.getProperties().containsKey(selectedName)) {
                        property = ts.getProperty(selectedName);
                    }
                }
            }

            sourceValue = property == null ? null : property.getValue();
            // An empty current value falls back to the default value, used only if the user
            // confirms.
            if (StringUtils.isNullOrEmpty(sourceValue)) {
                sourceValue = property == null ? null : property.getDefaultValue();
                if (StringUtils.isNullOrEmpty(sourceValue)) {
                    UISupport.showErrorMessage("Missing property value to select from");
                    return;
                } else if (!UISupport.confirm("Use default property value for selection instead?",
                        "Missing Property Value")) {
                    return;
                }
            }

            try {
                // check if we have a valid XML, will fail with exception if not
                XmlUtils.createXmlObject(sourceValue);

                String xPath = NodePathSelectDialog.selectNodePath("Select Source XPath", "Select XPath expression " +
                        "for source property", sourceValue, wizard.xPathTextArea.getText(), PathLanguage.XPATH);
                if (xPath != null) {
                    wizard.xPathTextArea.setText(xPath);
                    // try to set default label
                    XmlObjectTreeModel model = new XmlObjectTreeModel(XmlUtils.createXmlObject(sourceValue));
                    // The label is filled only if blank, using the first matched node's name
                    // without its prefix, e.g. "ns:userName" gives "userName".
                    XmlObjectTreeModel.XmlTreeNode[] nodes = model.selectTreeNodes(xPath);
                    if (nodes.length > 0) {
                        String name = nodes[0].getNodeName();
                        if (name.contains(":")) {
                            name = nodes[0].getNodeName().substring(name.indexOf(":") + 1);
                        }
                        if (wizard.labelField.getValue() == null || wizard.labelField.getValue().trim().length() == 0) {
                            wizard.labelField.setValue(name);
                        }
                    }
                }
            } catch (Exception ex) {
                UISupport.showErrorMessage("Failed to select XPath for source property value [" + sourceValue + "]");
            }
        }
    }

    /**
     * Adds every parameter ParameterExtractor finds for the selected step through addParameter, so
     * labels already present are skipped without a message.
     */
    class ExtractParameterAction extends AbstractAction {
        private SecurityParameterTableWizard wizard = SecurityParameterTableWizard.this;

        public ExtractParameterAction() {
            putValue(SMALL_ICON, UISupport.createImageIcon("/extract-parameters.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Extract all parameters");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if ((wizard.selectedStepName == null || wizard.selectedStepName.equals("Select which TestStep to add parameters to...")) && wizard.stepChooser.isEnabled()) {
                UISupport.showErrorMessage("Choose valid TestStep first!");
            } else {
                ArrayList<WizardParameter> parameters = ParameterExtractor.extract(wizard.testCase.getTestStepByName(wizard.selectedStepName));
                for (WizardParameter parameter : parameters) {
                    wizard.tableModel.addParameter(parameter.getLabel(), parameter.getName(), parameter.getXPath());
                }
                tableModel.fireTableDataChanged();
            }
        }
    }


    /**
     * Holds one parameter's label, property name and XPath, set only through the constructor;
     * equality is by instance.
     */
    public static class WizardParameter {
        private String label;
        private String name;
        private String xPath;

        public WizardParameter(String label, String name, String xPath) {
            this.label = label;
            this.name = name;
            this.xPath = xPath;
        }

        public String getXPath() {
            return xPath;
        }

        public String getName() {
            return name;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Returns null for a step that never had a list.
     */
    public ArrayList<WizardParameter> getSeparateParamsForTestStep(String step) {
        return parametersToAdd.get(step);
    }

    /**
     * Includes every step that ever got a list, even one later emptied, plus the prompt key if it
     * was stored; the order follows the HashMap.
     */
    public String[] getSetTestStep() {
        return new ArrayList<String>(parametersToAdd.keySet()).toArray(new String[]{});
    }

    /**
     * Disabling the panel alone leaves its child components active, so the buttons and the table
     * are switched as well.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        addButton.setEnabled(enabled);
        removeButton.setEnabled(enabled);
        table.setEnabled(enabled);
        extractButton.setEnabled(enabled);
    }

    public int getNoParamsForStep(String stepName) {
        if(parametersToAdd.containsKey(stepName)) {
            return parametersToAdd.get(stepName).size();
        }else {
            return 0;            
        }
    }
}
