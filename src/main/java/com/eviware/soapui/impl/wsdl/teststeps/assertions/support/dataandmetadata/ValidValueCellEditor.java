/*
 * Supplies the Swing table cell editor for a data-and-metadata outline table. A row whose tree
 * node has a JSON path, and whose element uses the data-type check operator, is edited with a
 * combo box of the DataType values; every other row goes to a general cell editor.
 * getTableCellEditorComponent stores the row's operator in currentOperator, and getCellEditorValue
 * reads it to pick which component's value to return. So the value must be read after the
 * component was requested for that same row.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata;

import com.eviware.soapui.assertion.datametadata.DataAndMetadataContent;
import com.eviware.soapui.assertion.datametadata.DataAndMetadataElement;
import com.eviware.soapui.assertion.datametadata.DataAndMetadataOperator;
import com.eviware.soapui.assertion.datametadata.DataType;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.editor.views.xml.outline.support.AbstractOutlineTreeTable;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonTreeNode;
import com.welvitro.soapui.ui.common.cellrenderer.CommonTableGetDataCell;
import com.welvitro.soapui.ui.components.combobox.ComboBox;
import com.welvitro.soapui.ui.components.combobox.ComboBoxFactory;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreePath;
import javax.validation.constraints.NotNull;

public class ValidValueCellEditor extends AbstractCellEditor implements TableCellEditor {
    /**
     * Passed to the factory as the combo box's name.
     */
    private final String dataTypeComboBoxName = "Data Type combobox";
    private final DataAndMetadataContent content;
    /**
     * Built from the model item and used for every row that does not get the combo box.
     */
    private final CommonTableGetDataCell defaultCellEditor;
    private final ComboBox dataTypeComboBox;
    private DataAndMetadataOperator currentOperator;

    public ValidValueCellEditor(@NotNull DataAndMetadataContent content, ModelItem modelItem) {
        defaultCellEditor = new CommonTableGetDataCell(modelItem);
        this.content = content;
        // One combo box is reused across rows, and its model holds every DataType constant in
        // declaration order.
        this.dataTypeComboBox = ComboBoxFactory.createTableComboBox(dataTypeComboBoxName, new DefaultComboBoxModel<>(DataType.values()));
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Cleared first so that a data-type row edited earlier cannot send a later plain row's
        // value to the combo box.
        currentOperator = null;
        TreePath pathForRow = null;
        // Only outline tree tables give a tree path; with any other JTable the path stays null and
        // the default editor is used.
        if (table instanceof AbstractOutlineTreeTable) {
            AbstractOutlineTreeTable treeTable = (AbstractOutlineTreeTable) table;
            pathForRow = treeTable.getPathForRow(row);
        }

        if (pathForRow != null) {
            Object lastPathComponent = pathForRow.getLastPathComponent();
            String path = "";
            if (lastPathComponent instanceof JsonTreeNode) {
                path = ((JsonTreeNode) lastPathComponent).getJsonPath();
                // A null content or an empty path skips the lookup, so the row falls through to
                // the default editor.
                if (content != null && !StringUtils.isNullOrEmpty(path)) {
                    DataAndMetadataElement jsonValue = content.getByPath(path);
                    if (jsonValue != null) {
                        DataAndMetadataOperator operator = jsonValue.getOperator();
                        // getCellEditorValue reads this to know which component produced the
                        // edited value. It is cleared for every row and set when an element is found.
                        currentOperator = operator;
                        // data type checks are edited with a combo box of the known data types
                        if (operator == DataAndMetadataOperator.IS_DATA_TYPE) {
                            // The element's stored data type is preselected so that editing starts
                            // from the current value.
                            dataTypeComboBox.setSelectedItem(jsonValue.getCurrentDataType());
                            return dataTypeComboBox;
                        }
                    }
                }
            }
        }

        // Reached when there is no path, the node is not a JSON node, no element is found, or the
        // operator is anything other than IS_DATA_TYPE.
        return defaultCellEditor.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    @Override
    public Object getCellEditorValue() {
        // For an IS_DATA_TYPE row this returns the selected DataType object rather than text; for
        // example, a row with any other operator returns whatever the default editor holds.
        return currentOperator == DataAndMetadataOperator.IS_DATA_TYPE ?
                dataTypeComboBox.getSelectedItem() :
                defaultCellEditor.getCellEditorValue();
    }

}
