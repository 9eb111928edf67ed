/*
 * Builds a single-selection services table for the service type a subclass returns from
 * getServiceType, and ties a ServicesTableModel, a styled JXTable and an EditServiceValuesAction
 * together. A double-click on a selected row, the toolbar button and the model's edit cell all run
 * the same edit action. Callers set the environment, pass the selected service to
 * setSelectedService so the action is enabled only when there is a selection, and call release
 * when finished. getComponent places the toolbar above the table and wraps the result in scroll
 * panes.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.wsdl.actions.environment.EditServiceValuesAction;
import com.eviware.soapui.impl.wsdl.panels.environment.CustomEditColumnRenderer;
import com.eviware.soapui.impl.wsdl.panels.environment.EnvironmentTableUIUtils;
import com.eviware.soapui.impl.wsdl.panels.environment.InternalHeaderCellRenderer;
import com.eviware.soapui.impl.wsdl.panels.environment.InternalRowCellRenderer;
import com.eviware.soapui.impl.wsdl.panels.environment.ServicesTableModel;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.Service;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.EditColumnRenderer;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.swing.JTableFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXTable;

public abstract class AbstractServicesEnvironmentTable {
    private static final MessageSupport messages = MessageSupport.getMessages(AbstractServicesEnvironmentTable.class);

    private ServicesTableModel tableModel;
    private JXTable table;
    private EditServiceValuesAction editAction;
    private EditColumnRenderer editRenderer;

    public AbstractServicesEnvironmentTable(String title) {
        // getServiceType is abstract and is called during construction, before a subclass's fields
        // are initialized, so overrides must not depend on instance state.
        tableModel = new ServicesTableModel(getServiceType());
        table = JTableFactory.getInstance().makeJXTable(tableModel);
        EnvironmentTableUIUtils.customizeTable(table);
        editAction = new EditServiceValuesAction(table, title);

        editRenderer = new CustomEditColumnRenderer(table, ServicesTableModel.EDIT_COLUMN_INDEX,
                messages.get("AbstractServicesEnvironmentTable.EditColumn.Label"));
        // initTable uses the model, the table, the action and the renderer, so it runs only after
        // all four exist.
        initTable();
    }

    private void initTable() {
        tableModel.setEditServiceAction(editAction);
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Single clicks only select a row; the action runs on a click count of 2 or more.
                if (e.getClickCount() < 2) {
                    return;
                }

                int row = table.getSelectedRow();
                // With no row selected, for example after a double-click on empty space below the
                // rows, nothing happens.
                if (row == -1) {
                    return;
                }

                editAction.actionPerformed(null);
            }
        });

        InternalHeaderCellRenderer headerCellRenderer = new InternalHeaderCellRenderer();
        ServicesInternalRowCellRenderer internalRowRenderer = new ServicesInternalRowCellRenderer();
        // Every column shares one header renderer. The edit column is fixed at 81 pixels because
        // its minimum and maximum widths are equal, and the other columns share one row renderer.
        for (int i = 0; i < table.getColumnCount(); i++) {
            table.getColumn(i).setHeaderRenderer(headerCellRenderer);
            if (i == ServicesTableModel.EDIT_COLUMN_INDEX) {
                table.getColumn(i).setMinWidth(EnvironmentsEditorStyle.CONFIGURE_COLUMN_WIDTH);
                table.getColumn(i).setMaxWidth(EnvironmentsEditorStyle.CONFIGURE_COLUMN_WIDTH);
                table.getColumn(i).setCellRenderer(editRenderer);
            } else {
                table.getColumn(i).setCellRenderer(internalRowRenderer);
            }
        }

        // Single selection makes the selected row name exactly one service for the edit action.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    public void addListSelectionListener(ListSelectionListener listener) {
        table.getSelectionModel().addListSelectionListener(listener);
    }

    public void removeListSelectionListener(ListSelectionListener listener) {
        table.getSelectionModel().removeListSelectionListener(listener);
    }

    public abstract ServiceConfig.Type.Enum getServiceType();

    public Component getComponent() {
        JPanel panel = new JPanel(new BorderLayout());
        JXToolBar toolbar = UISupport.createToolbar();
        toolbar.add(UISupport.createToolbarButton(editAction));
        toolbar.setBorder(EnvironmentsEditorStyle.TOOLBAR_MARGIN_BORDER);

        panel.add(toolbar, BorderLayout.NORTH);
        JScrollPane scrollPane = new CommonJScrollPane(table);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        panel.add(scrollPane, BorderLayout.CENTER);
        // The panel holding the toolbar and the table's scroll pane is itself wrapped in another
        // scroll pane.
        return new CommonJScrollPane(panel);
    }

    public void release() {
        if (editRenderer != null) {
            // Only the edit renderer holds something to release here.
            editRenderer.release();
        }
    }

    public void setEnvironment(Environment environment) {
        tableModel.setEnvironment(environment);
        // Firing a data change makes the table ask again for the row count and all values of the
        // new environment.
        tableModel.fireTableDataChanged();
    }

    /**
     * The selected row converted to the model row, which is the service's index; -1 when no row is
     * selected.
     */
    public int getSelectedRow() {
        int row = table.getSelectedRow();
        // The view row is converted so that sorting or filtering in the JXTable does not shift
        // which service is chosen.
        return row < 0 ? row : table.convertRowIndexToModel(row);
    }

    public void setSelectedService(Service service) {
        if (service != null) {
            // The service is passed with the table's currently selected row, and the action is
            // enabled so that the toolbar button and double-clicks work.
            editAction.setSelectedService(service, table.getSelectedRow());
            editAction.setEnabled(true);
        } else {
            editAction.setEnabled(false);
        }
    }

    /**
     * Masks values in columns whose editor is a password field and shows the full text as a
     * tooltip in the other columns.
     */
    private static class ServicesInternalRowCellRenderer extends InternalRowCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object object, boolean selected, boolean hasFocus, int row, int column) {
            Component comp;
            DefaultCellEditor editor = (DefaultCellEditor) table.getCellEditor(row, column);
            // A non-empty string in a password column always shows eight asterisks whatever its
            // length, so "secret" also shows as "********". An empty string is rendered as it is.
            if (editor.getComponent() instanceof JPasswordField && object instanceof String) {
                if (object != null && ((String) object).length() > 0) {
                    comp = super.getTableCellRendererComponent(table, "********", selected, hasFocus, row, column);
                } else {
                    comp = super.getTableCellRendererComponent(table, object, selected, hasFocus, row, column);
                }
            } else {
                comp = super.getTableCellRendererComponent(table, object, selected, hasFocus, row, column);
            }
            if (comp instanceof JComponent) {
                // The tooltip is cleared in every other case because a renderer is reused across
                // cells, and a tooltip left over from an earlier cell would otherwise stay.
                if (object != null && StringUtils.hasContent(object.toString()) && !(editor.getComponent() instanceof JPasswordField)) {
                    ((JComponent) comp).setToolTipText(object.toString());
                } else {
                    ((JComponent) comp).setToolTipText(null);
                }
            }
            return comp;
        }
    }
}
