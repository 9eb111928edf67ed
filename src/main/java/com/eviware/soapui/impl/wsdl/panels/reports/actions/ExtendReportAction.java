/*
 * Creates a new main report template from a base template that a subclass supplies, then lets the
 * user attach subreports to it. actionPerformed opens a dialog for name, type and scope. On OK it
 * builds reportConfig, gathers the project's matching subreports, and shows a multi-select
 * chooser; apply() turns the chosen entries into subreport names on reportConfig. Subreports may
 * also be copied into the project at project level. Once the chooser's return value is 1, the
 * subclass's generateReport runs. The dialogs share state through fields: reportConfig,
 * availableSubReports (whose order matches the chooser's options) and subReportDialog, which
 * apply() reads.
 */
package com.eviware.soapui.impl.wsdl.panels.reports.actions;

import com.eviware.soapui.config.ReportLevelTypesConfig;
import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.reporting.engine.jasper.SoapUIJasperReportManager;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;
import com.eviware.x.form.support.XFormMultiSelectList;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public abstract class ExtendReportAction extends AbstractAction {
    private SoapUIJasperReportManager reportManager = SoapUIJasperReportManager.getInstance();
    /**
     * Rebuilt on each OK. Its order defines the chooser indexes that apply() maps back to
     * templates.
     */
    private List<ReportTemplate> availableSubReports;
    protected ReportTemplate reportConfig;
    /**
     * Copy of the template's subreport names taken before apply() adds any.
     */
    protected List<String> oldReports;
    private XFormDialog subReportDialog;
    private WsdlProjectPro project;
    /**
     * Assigned in buildContent and read in handleOk, so the dialog content must be built before OK
     * is handled.
     */
    public JComboBox reportScope;

    public ExtendReportAction(WsdlProjectPro project) {
        putValue(Action.SMALL_ICON, UISupport.createImageIcon("/addToTestCase.gif"));
        putValue(Action.SHORT_DESCRIPTION, "Extend Selected Report Template");
        this.availableSubReports = new ArrayList<ReportTemplate>();
        // Starts disabled; nothing in this class enables it.
        setEnabled(false);
        this.project = project;
    }

    public void actionPerformed(ActionEvent e) {
        SimpleDialog wizard = new ChooseReportName() {
            protected boolean handleOk()
            {
                // invalidName holds the result of the last keystroke check. Returning here leaves
                // reportConfig as it was.
                if (invalidName) {
                    UISupport.showErrorMessage("Invalid/Duplicate name for report. " +
                            "Report will not be created!");
                    return true;
                }

                // The key listener only catches duplicates, so a blank or whitespace-only name is
                // rejected here.
                if (name.getText() == null || name.getText().trim().length() == 0) {
                    UISupport.showErrorMessage("Invalid report name. Report will not be created!");
                    return true;
                }
                // The dialog's name, type and scope replace those of the subclass's base template,
                // and the level is forced to main report.
                reportConfig = new ReportTemplate(getXmlTemplate());
                reportConfig.setName(name.getText());
                reportConfig.setReportType((ReportTypeConfig.Enum) reportType.getSelectedItem());
                reportConfig.setScope((ScopeTypeConfig.Enum) reportScope.getSelectedItem());
                reportConfig.setReportLevel(ReportLevelTypesConfig.MAINREPORT);
                oldReports = new ArrayList<String>(reportConfig.getSubreportsList());

                // Cleared first so that a second OK does not keep entries from an earlier run.
                availableSubReports.clear();
                for (ReportTemplate config : reportManager.getSubReportsListForProject(project)) {
                    // Keeps subreports that have a known data source and whose type matches the
                    // new report or is COMMON. For example, a new TESTCASE report keeps TESTCASE
                    // and COMMON subreports and drops PROJECT ones.
                    if (config.getDataSource() != null && !config.getDataSource().equals("UNKNOWN") &&
                            (config.getReportType().equals(reportConfig.getReportType())
                            || ReportTypeConfig.COMMON.equals(config.getReportType()))) {
                        availableSubReports.add(config);
                    }
                }

                // Labels read "name ( dataSource )". They are in the same order as
                // availableSubReports, so selected index i maps to availableSubReports.get(i).
                String[] opts = new String[availableSubReports.size()];
                for (int i = 0; i < availableSubReports.size(); i++) {
                    opts[i] = availableSubReports.get(i).getName() + " ( " + availableSubReports.get(i).getDataSource() + " )";
                }
                subReportDialog =
                        ADialogBuilder.buildDialog(SubreportChooserForm.class);
                subReportDialog.setOptions("SubReports", opts);
                // apply() runs only when show returns true.
                if (subReportDialog.show()) {
                    apply();
                }
                // Checked separately from show's result, so generateReport depends only on the
                // dialog's return value.
                if (subReportDialog.getReturnValue() == 1) {
                    generateReport();
                }
                return true;
            }
        };
        wizard.setVisible(true);
    }

    protected abstract ReportTemplate getXmlTemplate();

    @AForm(description = "Choose SubReports for Report",
            name = "Choose SubReports",
            helpUrl = "http://www.soapui.org/Reporting/getting-started-with-reporting.html",
            icon = "/applications-system.png")
    public interface SubreportChooserForm {
        @AField(name = "SubReports",
                description = "SubReports to add",
                type = AField.AFieldType.MULTILIST)
        public final static String SUBREPORTS = "SubReports";

        @AField(name = "Create Project-level SubReports",
                description = "(check to create chosen SubReports at Project Level)",
                type = AField.AFieldType.BOOLEAN)
        public final static String CREATESUBREPORTS = "Create Project-level SubReports";
    }

    /**
     * Dialog that collects name, report type and scope. The anonymous subclass in actionPerformed
     * supplies handleOk.
     */
    private abstract class ChooseReportName extends SimpleDialog {
        protected JTextField name;
        protected JComboBox reportType;
        /**
         * Updated on each character key. It stays false if the user never types.
         */
        protected boolean invalidName = false;

        public ChooseReportName() {
            super("Extend Report", "Extend Report Wizard", null, true);
        }

        protected Component buildContent() {
            name = new JTextField(20);
            name.addKeyListener(
                    new KeyAdapter() {
                        public void keyReleased(KeyEvent key) {
                            // Keys that type no character, such as arrows or Shift, leave the text as it was.
                            if (key.getKeyChar() == KeyEvent.CHAR_UNDEFINED)
                                return;
                            // The field text already reflects the edit when keyReleased fires, so
                            // the trimmed field text is checked as is.
                            String name = ChooseReportName.this.name.getText();
                            name = name.trim();
                            // The check runs against the project on every character typed, so each
                            // keystroke that leaves a duplicate name shows the error again.
                            if (SoapUIJasperReportManager.getInstance().haveReportWithName(name, project)) {
                                invalidName = true;
                                UISupport.showErrorMessage("Duplicate report name");
                            } else
                                invalidName = false;
                        }
                    });

            reportType = new JComboBox(new ReportTypeConfig.Enum[]{
                    ReportTypeConfig.PROJECT, ReportTypeConfig.TESTSUITE, ReportTypeConfig.TESTCASE, ReportTypeConfig.LOADTEST,
                    ReportTypeConfig.COMMON});
            // Writes the outer action's reportScope field, which handleOk reads when building the
            // template.
            reportScope = new JComboBox(new ScopeTypeConfig.Enum[]{
                    ScopeTypeConfig.GLOBAL, ScopeTypeConfig.PROJECT});
            SimpleForm form = new SimpleForm();
            form.addSpace(5);
            form.append("Name", name);
            form.append("Report Type", reportType);
            form.append("Report Scope", reportScope);
            form.addSpace(5);
            return form.getPanel();
        }
    }

    public ReportTemplate getReportConfig() {
        return reportConfig;
    }

    public void setReportConfig(ReportTemplate reportConfig) {
        this.reportConfig = reportConfig;
    }

    protected abstract boolean generateReport();

    /**
     * Reads the project-level checkbox and the selected indexes, then adds one subreport name to
     * reportConfig per selection.
     */
    public void apply() {
        boolean createSubreports =
                subReportDialog.getBooleanValue(SubreportChooserForm.CREATESUBREPORTS);
        XFormMultiSelectList sublist = (XFormMultiSelectList) subReportDialog.getFormField(SubreportChooserForm.SUBREPORTS);
        int[] selectedIndexes = sublist.getSelectedIndexes();
        // If nothing is selected and the user declines to go on, the chooser reopens and apply()
        // runs again if it is accepted. The return then stops this call from adding anything
        // itself.
        if (selectedIndexes.length == 0) {
            boolean ok = false;
            if (!(ok = UISupport.confirm("No subreports choosed, ok?", "Subreport Chooser Warning"))) {
                if (subReportDialog.show())
                    apply();
                return;
            }
        }
        for (int i : selectedIndexes) {
            if (createSubreports) {
                // Copies the template, e.g. "Summary" in project "Shop" becomes "Summary-Shop".
                // The copy's name, not the original's, is what the main report references.
                ReportTemplate newSubReport = new ReportTemplate(availableSubReports.get(i));
                newSubReport.setName(newSubReport.getName().concat("-" + project.getName()));
                // The contains check keeps a name from being listed twice when it is already on
                // the template.
                if (!reportConfig.getSubreportsList().contains(newSubReport.getName())) {
                    reportConfig.addSubreports(newSubReport.getName());
                }
                // The copy is stored as a project-scoped subreport, and the manager's project
                // reports are refreshed after each copy.
                newSubReport.setReportLevel(ReportLevelTypesConfig.SUBREPORT);
                newSubReport.setScope(ScopeTypeConfig.PROJECT);
                project.addReport(newSubReport);
                reportManager.updateProjectReports(project);
            } else {
                // Without copying, the existing subreport is referenced by its own name.
                ReportTemplate srConfig = availableSubReports.get(i);
                if (!reportConfig.getSubreportsList().contains(srConfig.getName())) {
                    reportConfig.addSubreports(srConfig.getName());
                }
            }
        }
    }
}
