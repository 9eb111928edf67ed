/*
 * Gives environment tables a shared look. customizeTable sets the font, the colors, the row
 * height, the margins and the grid lines on any JTable, and adds rollover and per-column
 * highlighters when the table is a JXTable. createHighlighters builds one conditional highlighter
 * for each of the four ServicesTableModel column indices. setAdditionalBorder is separate: it adds
 * left padding around whatever border a renderer component already has.
 */
package com.eviware.soapui.impl.wsdl.panels.environment;

import com.eviware.soapui.impl.wsdl.panels.project.EnvironmentsEditorStyle;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.FontFactory;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterPipeline;

public class EnvironmentTableUIUtils {
    public static void customizeTable(JTable resourcesTable) {
        resourcesTable.getTableHeader().setBorder(EnvironmentsEditorStyle.HEADER_BORDER);
        resourcesTable.setFont(FontFactory.createRegular());
        resourcesTable.setSelectionBackground(GlobalStyles.Common.BACKGROUND_SELECTED_COLOR);
        resourcesTable.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
        resourcesTable.setRowHeight(EnvironmentsEditorStyle.TABLE_ROW_HEIGHT);
        // CELL_MARGIN is 1, so rows are separated by one pixel, matching the one-pixel grid lines
        // drawn below.
        resourcesTable.setRowMargin(EnvironmentsEditorStyle.CELL_MARGIN);
        resourcesTable.setGridColor(GlobalStyles.Common.LIGHT_BORDER_COLOR);
        // Rollover, highlighters and column margin exist only on JXTable, so a plain JTable gets
        // only the common styling.
        if (resourcesTable instanceof JXTable) {
            JXTable xTable = (JXTable) resourcesTable;
            xTable.setRolloverEnabled(true);
            xTable.setHighlighters(createHighlighters());
            xTable.setColumnMargin(EnvironmentsEditorStyle.CELL_MARGIN);
        }
        resourcesTable.setShowVerticalLines(true);
        resourcesTable.setShowHorizontalLines(true);
        // The viewport size is taken from the table's preferred size at this moment and stored as
        // a fixed value, so later row changes do not resize it.
        resourcesTable.setPreferredScrollableViewportSize(resourcesTable.getPreferredSize());
    }

    private static HighlighterPipeline createHighlighters() {
        HighlighterPipeline highlighters = new HighlighterPipeline();

        // Pipeline order follows the column order, and only the edit column is created with the
        // flag set to true.
        highlighters.addHighlighter(new EnvironmentTableConditionalHighlighter(
                ServicesTableModel.NAME_COLUMN_INDEX, false));
        highlighters.addHighlighter(new EnvironmentTableConditionalHighlighter(
                ServicesTableModel.ENDPOINT_COLUMN_INDEX, false));
        highlighters.addHighlighter(new EnvironmentTableConditionalHighlighter(
                ServicesTableModel.AUTH_PROFILE_COLUMN_INDEX, false));
        highlighters.addHighlighter(new EnvironmentTableConditionalHighlighter(
                ServicesTableModel.EDIT_COLUMN_INDEX, true));

        return highlighters;
    }

    public static void setAdditionalBorder(JComponent rendererComponent) {
        // The existing border stays outside and the 3-pixel left padding goes inside it. A second
        // call on the same component nests the padding again.
        rendererComponent.setBorder(BorderFactory.createCompoundBorder(rendererComponent.getBorder(),
                EnvironmentsEditorStyle.ADDITIONAL_PROPERTIES_TABLE_CELL_BORDER));
    }
}
