/*
 * Removes the selected row from the Kafka metadata table through its model, then makes sure at
 * least one row is left. The action starts disabled, so other code has to enable it. release
 * clears the table reference, so the action is meant to fire only before release.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters;

import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaMetadataParameter;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaParameterType;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * <p>
 * Remove parameter action
 * </p>
 *
 */
public class RemoveParameterAction extends AbstractAction implements Releasable {
    private static final String NEW_PARAMETER_NAME = "Remove selected parameter";
    private static final String REMOVE_LABEL = "Remove";

    private final ImageIcon smallIcon;
    private JTable table;

    public RemoveParameterAction(JTable table) {
        super(NEW_PARAMETER_NAME);
        smallIcon = UISupport.createImageIcon("/remove.svg");

        this.table = table;
        putValue(SMALL_ICON, smallIcon);
        putValue(SHORT_DESCRIPTION, REMOVE_LABEL);
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TableModel model = table.getModel();
        if (model instanceof KafkaMetadataTableModel) {
            KafkaMetadataTableModel kafkaMetadataTableModel = (KafkaMetadataTableModel) model;
            // The row index is the table's current selection at the moment of the click.
            kafkaMetadataTableModel.removeRow(table.getSelectedRow());
            // If the last row was removed (one row before the click, zero after), a blank HEADER
            // parameter with an empty name and a null value is added back.
            if (kafkaMetadataTableModel.getRowCount() == 0)
                kafkaMetadataTableModel.addKafkaMetadataParameter(new KafkaMetadataParameter("", KafkaParameterType.HEADER, null));
        }

    }

    @Override
    public void release() {
        table = null;
    }
}
