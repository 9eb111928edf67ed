/*
 * Tree table node that wraps one ConditionalMatchingNodeModel. Its user object is a five-slot
 * array read by getValueAt. Slot 0 is a copy of the name, slot 1 is this node for the actions
 * column, and slots 2 to 4 hold the data model, which those columns' renderers and editors cast
 * and read. setValueAt sends edits back into the data model, and remove keeps the model's child
 * list in step with the tree.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;
import com.eviware.soapui.model.conditionalMatching.Operator;

import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;
import org.jdesktop.swingx.treetable.MutableTreeTableNode;

/**
 * Node containing data model. Overrides abstract methods for handling the updates
 * to underlying data structure.
 */

public class Node extends AbstractMutableTreeTableNode {

    private ConditionalMatchingNodeModel dataModel;

    public Node(ConditionalMatchingNodeModel node) {
        this(buildData(node));
        dataModel = node;
        // buildData is static and runs before this node exists, so slot 1 can only be filled with
        // this node here.
        getData()[1] = this;
    }

    public Node(Object[] data) {
        super(data);
    }

    private static Object[] buildData(ConditionalMatchingNodeModel node) {
        return new Object[] {node.getName(), node, node, node, node};
    }

    public Object[] getData() {
        return (Object[]) getUserObject();
    }

    public ConditionalMatchingNodeModel getDataModel() {
        return dataModel;
    }

    public void setDataModel(ConditionalMatchingNodeModel dataModel) {
        this.dataModel = dataModel;
    }

    @Override
    public Object getValueAt(int i) {
        return getData()[i];
    }

    @Override
    public int getColumnCount() {
        return getData().length;
    }

    @Override
    public void setValueAt(Object value, int column) {
        switch (column) {
            case ColumnLayout.NAME_COLUMN_INDEX:
                // The name is stored as a separate copy in the array, so both the array and the
                // model must be updated or the cell would keep showing the old name.
                getData()[column] = value;
                dataModel.setName((String) value);
                break;
            case ColumnLayout.CONDITION_COLUMN_INDEX:
                dataModel.setCondition((Operator) value);
                break;
            case ColumnLayout.VALID_VALUE_COLUMN_INDEX:
                // The editor returns the whole model, and only its valid value is copied; slot 3
                // still points at the same model.
                dataModel.setValidValue(((ConditionalMatchingNodeModel) value).getValidValue());
                break;
            case ColumnLayout.CASE_SENSITIVE_COLUMN_INDEX:
                dataModel.setCaseSensitive((Boolean) value);
                break;
            default:
                getData()[column] = value;
        }
    }

    @Override
    public void remove(MutableTreeTableNode node) {
        var childToRemove = (Node) node;
        dataModel.removeChild(childToRemove.getDataModel());
        super.remove(node);
    }
}
