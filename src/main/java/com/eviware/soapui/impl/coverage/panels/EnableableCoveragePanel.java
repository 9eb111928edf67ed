/*
 * Adds an "Enable Coverage" check box to the coverage panel toolbar. Checking it while the report
 * is uninitialized runs the report's init, shows any error and records an analytics action. The
 * box starts checked when the project's "Auto Prepare" setting is true, and that change itself
 * runs initialization through the same listener.
 */
package com.eviware.soapui.impl.coverage.panels;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.SoapUIActions;
import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

public class EnableableCoveragePanel extends CoveragePanel {
    /**
     * Created in addToolbarButtons, which the superclass constructor calls, so it exists before
     * this class's constructor bodies run.
     */
    private JCheckBox enableCheckBox;

    public EnableableCoveragePanel(ProjectCoverage report, boolean filteredContent, String helpUrl) {
        super(report, filteredContent, helpUrl);
    }

    public EnableableCoveragePanel(ProjectCoverage report, boolean filteredContent) {
        this(report, filteredContent, null);
    }

    /** The panel of a named tool, such as the SOAP monitor; the name is shown on the check box tooltip. */
    public EnableableCoveragePanel(ProjectCoverage report, boolean filteredContent, String helpUrl, String toolName) {
        this(report, filteredContent, helpUrl);
        // Works because the superclass constructor has already created the check box through
        // addToolbarButtons.
        enableCheckBox.setToolTipText("Enable coverage in " + toolName);
    }

    @Override
    protected void addToolbarButtons(JXToolBar tbar) {
        enableCheckBox = new JCheckBox("Enable Coverage");
        enableCheckBox.setOpaque(false);
        tbar.addFixed(UISupport.setFixedSize(enableCheckBox, 130, 20));

        enableCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                // Only switching to checked on an uninitialized report does anything; unchecking
                // leaves an initialized report as it is.
                if (!getReport().isInitialized() && enableCheckBox.isSelected()) {
                    try {
                        UISupport.setHourglassCursor();
                        getReport().init();
                        Analytics.trackAction(SoapUIActions.ENABLE_COVERAGE.getActionName());
                    } catch (Exception e) {
                        UISupport.showErrorMessage(e);
                    } finally {
                        UISupport.resetCursor();
                    }
                }
            }
        });
        // The superclass buttons (clear and options) are added after the check box.
        super.addToolbarButtons(tbar);

        // Set after the listener is attached, so a true setting switches the box on and
        // initializes the report during construction.
        enableCheckBox.setSelected(getReport().getModelItem().getSettings().getBoolean("Auto Prepare"));
    }

    /**
     * Reports the check box state, not whether the report has been initialized.
     */
    public boolean isCoverageEnabled() {
        return enableCheckBox.isSelected();
    }

}
