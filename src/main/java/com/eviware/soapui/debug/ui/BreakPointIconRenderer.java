package com.eviware.soapui.debug.ui;

import com.eviware.soapui.debug.BreakPoint;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.UISupport;
import com.l2fprod.common.swing.renderer.DefaultCellRenderer;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Renders the current state of a breakpoint as an ImageIcon in
 * a row in the Breakpoint panel.
 */
public class BreakPointIconRenderer extends DefaultCellRenderer {


    private WsdlTestCasePro testCase;

    public BreakPointIconRenderer(WsdlTestCasePro testCase){
        this.testCase = testCase;
    }

    /**
     *  If the column is the first column,
     *  it will return a new Image, with the correct icon depending on
     *  the state that the breakpoint on the testStep is currently in.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column)
    {

        // The default renderer's component is kept for every column except the first.
        JComponent comp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                row, column);

        // only want to manage the first column
        if (column == 0) {
            int modelRow = row;
            JLabel imageLabel = new JLabel();
            // The view row index is used directly as the test step's position in the test case.
            TestStep testStep = testCase.getTestStepAt(modelRow);
            // Breakpoints are keyed by test step id, not by row position.
            BreakPoint breakPoint = testCase.getBreakPoints().getBreakPoint(testStep.getId());

            String path = breakPoint.getIconPath();

            imageLabel.setIcon(UISupport.createImageIcon(path));

            // A fresh label replaces the default component, so this cell shows only the icon,
            // without the value text or the styling set up by super.
            comp= imageLabel;
        }

        return comp;
    }
}
