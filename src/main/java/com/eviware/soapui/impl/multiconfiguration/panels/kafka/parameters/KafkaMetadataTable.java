/*
 * A JTable for Kafka metadata parameters: single selection, no grid, 24-pixel rows and header, the
 * shared cell renderer for String and KafkaParameterType columns, an undoable text field as the
 * String editor and a combo of type names for column 1.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters;

import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaParameterType;
import com.eviware.soapui.support.components.JUndoableTextField;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class KafkaMetadataTable extends JTable {

    public KafkaMetadataTable(TableModel tableModel) {
        super(tableModel);

        configureTable();
    }

    private void configureTable() {
        setRowHeight(24);
        setShowGrid(false);
        setIntercellSpacing(GlobalStyles.Table.EMPTY_DIMENSION);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        KafkaMetadataTableCellRenderer renderer = new KafkaMetadataTableCellRenderer();
        final JUndoableTextField cellTextField = new JUndoableTextField(true);
        final DefaultCellEditor cellEditor = new DefaultCellEditor(cellTextField);

        // isShowing here is the table's; once the table is no longer on screen, losing focus
        // commits the edit instead of leaving it open.
        cellTextField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if (!isShowing()) {
                    cellEditor.stopCellEditing();
                }
            }
        });

        setDefaultRenderer(String.class, renderer);
        setDefaultEditor(String.class, cellEditor);

        setDefaultRenderer(KafkaParameterType.class, renderer);
        // Requires the model to supply at least two columns at construction; the combo edits type
        // names as strings, which the model turns back into a KafkaParameterType.
        getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JComboBox(KafkaParameterType.getNames())));

        JTableHeader tableHeader = getTableHeader();

        tableHeader.setPreferredSize(
                new Dimension(tableHeader.getPreferredSize().width, 24)
        );
        // Column order is fixed, so model indexes and view indexes stay equal.
        tableHeader.setReorderingAllowed(false);
        tableHeader.setDefaultRenderer(new KafkaHeaderCellRenderer());
    }
}
