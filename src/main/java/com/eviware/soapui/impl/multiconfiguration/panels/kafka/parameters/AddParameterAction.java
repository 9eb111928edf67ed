/*
 * Adds a default parameter row to the Kafka metadata table through a toolbar-style action that has
 * the add icon and an "Add" tooltip. The table's model is read at click time, so the action
 * follows whatever model the table holds when it fires. release drops the table reference, so the
 * action is meant to fire only before release.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters;

import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * <p>
 * Add parameter action
 * </p>
 *
 */
public class AddParameterAction extends AbstractAction implements Releasable {
    private static final String NEW_PARAMETER_NAME = "Add new parameter";
    private static final String ADD_LABEL = "Add";

    private final ImageIcon smallIcon;
    private JTable table;

    public AddParameterAction(JTable table) {
        super(NEW_PARAMETER_NAME);
        smallIcon = UISupport.createImageIcon("/add_item.svg");

        this.table = table;
        putValue(SMALL_ICON, smallIcon);
        putValue(SHORT_DESCRIPTION, ADD_LABEL);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Models other than KafkaMetadataTableModel are ignored, and the click then does nothing.
        TableModel model = table.getModel();
        if (model instanceof KafkaMetadataTableModel)
            ((KafkaMetadataTableModel) model).addDefaultTableParameter();

    }

    @Override
    public void release() {
        table = null;
    }
}
