/*
 * Toolbar action that deletes the selected row of a table whose model is a
 * KafkaMetadataTableModel; for any other model type it does nothing.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters;

import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class RemoveParameterAction extends AbstractAction implements Releasable {
    private static final String ACTION_NAME = "Remove selected parameter";
    private static final String ACTION_DESCRIPTION = "Remove";

    private final ImageIcon icon;
    private JTable table;

    public RemoveParameterAction(JTable table) {
        super(ACTION_NAME);
        this.icon = UISupport.createImageIcon("/remove.svg");
        this.table = table;

        putValue(AbstractAction.SMALL_ICON, icon);
        putValue(AbstractAction.SHORT_DESCRIPTION, ACTION_DESCRIPTION);

        // Starts disabled; EventDrivenParamsTablePanel enables it from a selection listener only
        // while a row is selected, so actionPerformed normally receives a valid index.
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TableModel model = table.getModel();

        if (model instanceof KafkaMetadataTableModel) {
            ((KafkaMetadataTableModel)model).removeRow(table.getSelectedRow());
        }
    }

    @Override
    public void release() {
        // Drops the table reference, after which actionPerformed has no table to read.
        table = null;
    }
}
