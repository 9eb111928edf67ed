/*
 * Renders a model item in a combo box list as its icon plus a label naming its kind, such as "Step
 * 3 [name ]", with the full label as tooltip and a shortened label when it is long. A null value
 * stands for no source chosen and shows a placeholder without icon or tooltip. One JLabel is
 * reused for every cell, so all its properties are reset on each call.
 */
package com.eviware.soapui.impl.wsdl.panels.assertions.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ComboBoxRenderer extends JLabel implements ListCellRenderer {

    public ComboBoxRenderer() {
        setOpaque(true);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {

        if (value == null) {
            this.setText("<Select Source>");
            this.setIcon(null);
            this.setToolTipText(null);
        } else {
            ModelItem modelItem = (ModelItem) value;
            StringBuffer toolTipBuf = new StringBuffer();

            if (modelItem instanceof Project) {
                toolTipBuf.append("Project [");
            } else if (modelItem instanceof TestSuite) {
                toolTipBuf.append("TestSuite [");
            } else if (modelItem instanceof TestCase) {
                toolTipBuf.append("TestCase [");
            } else if (modelItem instanceof TestStep) {
                TestCase testCase = ((TestStep) modelItem).getTestCase();
                // The test case index is zero-based, so the first step shows as "Step 1".
                int stepIndex = testCase.getIndexOfTestStep((TestStep) modelItem) + 1;
                toolTipBuf.append("Step ").append(stepIndex).append(" [");
            }

            toolTipBuf.append(modelItem.getName()).append(" ]");
            this.setToolTipText(toolTipBuf.toString());

            this.setIcon(modelItem.getIcon());
            // Labels over 30 characters keep their first 27 plus "...", so a 35-character label
            // displays as exactly 30 characters while the tooltip keeps the full text.
            if (toolTipBuf.length() > 30) {
                this.setText(toolTipBuf.substring(0, 27) + "...");
            } else {
                this.setText(toolTipBuf.toString());
            }
        }

        // Colours are taken from the list on each call because the same label serves selected and
        // unselected rows.
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        return this;
    }
}
