/*
 * One object serves as both renderer and editor for the parameter value column. Rendering goes
 * through a plain DefaultTableCellRenderer. Editing reuses a single borderless text field that has
 * the property expansion popup enabled for the given step, and pressing Enter commits the edit.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationTestStep;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;

/**
 * Value cell of the message parameters: edited in a text field whose popup menu inserts property
 * expansions ("Get Data") of the step.
 */
public class KafkaGetDataCell extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {

    private final JTextField editorField = new JTextField();
    private final DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();

    public KafkaGetDataCell(MultiConfigurationTestStep step) {
        editorField.setBorder(null);
        editorField.addActionListener(e -> stopCellEditing());
        PropertyExpansionPopupListener.enable(editorField, step);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        return renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The same field serves every edited cell, so its text is reset each time, and a null
        // value starts as an empty field.
        editorField.setText(value == null ? "" : value.toString());
        return editorField;
    }

    @Override
    public Object getCellEditorValue() {
        // Always returns a String, whatever type the cell held before editing.
        return editorField.getText();
    }
}
