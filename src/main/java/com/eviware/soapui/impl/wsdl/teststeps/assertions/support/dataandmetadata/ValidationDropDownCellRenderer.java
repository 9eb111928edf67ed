/*
 * Renders cells of a table's operator drop-down column through the parent drop-down renderer,
 * showing the no-operator choice for blank values and giving each cell a tooltip and a compound
 * border.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata;

import com.eviware.soapui.assertion.datametadata.DataAndMetadataOperator;
import com.welvitro.soapui.ui.common.cellrenderer.DropDownTableCellRenderer;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;

public class ValidationDropDownCellRenderer extends DropDownTableCellRenderer {
    private static final String CHOOSE_OPERATOR_TOOLTIP = "Choose Operator";

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // A value whose text is empty is passed on as the text of NO_OPERATOR, so a blank cell
        // reads as that choice; any other value is passed as its own text.
        Component tableCellRendererComponent = super.getTableCellRendererComponent(table, "".equals(value.toString()) ?
                DataAndMetadataOperator.NO_OPERATOR .toString() : value.toString(), isSelected, hasFocus, row, column);
        // Only a JComponent can take a tooltip and a border; any other component is returned
        // unchanged.
        if (tableCellRendererComponent instanceof JComponent) {
            JComponent castComponent = (JComponent) tableCellRendererComponent;
            castComponent.setToolTipText(CHOOSE_OPERATOR_TOOLTIP);
            // Wraps INNER_BORDER inside the outer border shared with
            // DataAndMetadataContentTreeCreator.
            castComponent.setBorder(BorderFactory.createCompoundBorder(DataAndMetadataContentTreeCreator.OUTSIDE_BORDER,
                    INNER_BORDER));
        }

        return tableCellRendererComponent;
    }
}
