/*
 * A base for actions that work on several REST resources at once. perform keeps only the targets
 * that are RestResource instances in sourceResources and passes the param to showDialog, which
 * subclasses override to open their dialog. BaseResourceDialog builds the shared source panel, a
 * two-column table of name and full path backed by sourceResources, and leaves the destination
 * panel to subclasses through destinationHelper. The table model reads sourceResources live, so
 * perform fills the list before any dialog is shown.
 */
package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.impl.actions.multi.MultiBaseAction;
import com.eviware.soapui.impl.actions.multi.MultiBaseDialog;
import com.eviware.soapui.impl.rest.actions.resource.multi.MultiRestDestinationPanel;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.MessageSupport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

public class MultiRestResourceBaseAction extends MultiBaseAction {
    public static final MessageSupport messages = MessageSupport.getMessages(MultiRestResourceBaseAction.class);
    /**
     * Filled by perform and shared with the dialogs and the table model; the same list is reused
     * across calls rather than replaced.
     */
    protected List<RestResource> sourceResources;
    private static String columnNameId = "sourcetable.columnname";
    private static String columnPathId = "sourcetable.columnpath";


    public MultiRestResourceBaseAction(String name, String caption, String description) {
        super(name, caption, description);
    }

    public void perform(ModelItem[] targets, Object param) {
        // Created lazily and cleared on every call, so a second invocation does not keep resources
        // from the first. Targets that are not resources are skipped; for example, three targets
        // of which one is not a resource give two rows.
        if (sourceResources == null) {
            sourceResources = new ArrayList<>();
        }
        sourceResources.clear();
        for (ModelItem target : targets) {
            if (applies(target)) {
                sourceResources.add((RestResource) target);
            }
        }

        showDialog(param);
    }

    public boolean applies(ModelItem target) {
        return target instanceof RestResource;
    }

    /**
     * Empty by default; without an override the action collects its sources and shows nothing.
     */
    protected void showDialog(Object param) {
    }

    @SuppressWarnings("unused")
    protected class BaseResourceDialog extends MultiBaseDialog {

        /**
         * Null until buildSourcePanel runs, and setSourceManagerCaption does nothing in that case.
         */
        private TitledBorder sourceManagerBorder;
        protected MultiRestDestinationPanel destinationHelper;


        BaseResourceDialog(Frame owner, String title) {
            super(owner, title);
            setSize(430, 380);

            setBackground(Color.WHITE);

        }

        public void setSourceManagerCaption(String caption) {
            if (sourceManagerBorder != null) {
                sourceManagerBorder.setTitle(caption);
            }
        }

        @Override
        protected JPanel buildSourcePanel() {

            SourceTableModel sourceTableModel = new SourceTableModel();
            JTable sourceTable = new JTable(sourceTableModel);
            // Column 0 holds the name and gets a narrow preferred width; AUTO_RESIZE_LAST_COLUMN
            // gives any extra width to the path column.
            sourceTable.getColumnModel().getColumn(0).setPreferredWidth(60);
            sourceTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            sourceTable.setOpaque(false);
            sourceTable.setBackground(Color.WHITE);
            sourceTable.getTableHeader().setBackground(new Color(225, 225, 225));

            JScrollPane scroller = new JScrollPane(sourceTable);
            scroller.setOpaque(false);
            scroller.getViewport().setOpaque(false);
            scroller.setBackground(Color.WHITE);

            // Starts untitled; the visible caption is set later through setSourceManagerCaption.
            sourceManagerBorder = new TitledBorder("");
            scroller.setBorder(sourceManagerBorder);

            JPanel result = new JPanel(new BorderLayout());
            result.add(scroller);
            return result;
        }

        protected void setDestinationObject(Object destinationObject) {
            // A null destination, or a dialog whose destinationHelper has not been created yet, is
            // ignored.
            if (destinationObject != null && destinationHelper != null) {
                destinationHelper.setDestinationObject(destinationObject);
            }
        }
    }

    @SuppressWarnings("unused")
    private class SourceTableModel extends AbstractTableModel {

        @Override
        public int getRowCount() {
            return sourceResources.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            switch (columnIndex) {
                case 0: {
                    return sourceResources.get(rowIndex).getName();
                }
                case 1: {
                    return sourceResources.get(rowIndex).getFullPath(true);
                }
                default: {
                    return messages.get(SOURCE_TABLE_UNKNOWN_VALUE_ID);
                }
            }
        }

        @Override
        public String getColumnName(int column) {
            switch (column) {
                case 0: {
                    return messages.get(columnNameId);
                }
                case 1: {
                    return messages.get(columnPathId);
                }
                default: {
                    return messages.get(SOURCE_TABLE_COLUMN_UNKNOWN_ID);
                }
            }
        }
    }
}
