/*
 * Wraps a parameters table with its header and, when a test step is given, an add/remove toolbar
 * and a Get Data cell in column 2. The remove action is enabled only while a row is selected.
 * Without a step only the bare table and header are shown.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.kafka.publish;

import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters.AddParameterAction;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters.KafkaGetDataCell;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters.RemoveParameterAction;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;

public class EventDrivenParamsTablePanel extends JPanel {

    private static final String PANEL_NAME = "EventDrivenParamsTablePanelName";
    /**
     * Value getSelectedRow returns when nothing is selected.
     */
    private static final int NO_SELECTION = -1;
    /**
     * Column that gets the Get Data renderer and editor; the model must have at least three
     * columns when a step is given.
     */
    private static final int GET_DATA_COLUMN = 2;

    protected final JTable paramsTable;

    private final MultiConfigurationTestStep step;

    private AddParameterAction addAction;
    private RemoveParameterAction removeAction;


    public EventDrivenParamsTablePanel(JTable paramsTable) {
        // No step means no toolbar and no Get Data column.
        this(paramsTable, null);
    }

    public EventDrivenParamsTablePanel(JTable paramsTable, ProMultiConfigurationTestStep testStep) {
        setLayout(new BorderLayout());
        this.paramsTable = paramsTable;
        this.step = testStep;

        init();
    }

    protected Component buildToolbarPanel() {
        Border emptyLeftBorder = BorderFactory.createEmptyBorder(0, GlobalStyles.Gap.BASE, 0, 0);
        Border bottomBorder = BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.Borders.DEFAULT_COLOR);

        JXToolBar headerToolbar = UISupport.createToolbar();

        headerToolbar.setBorder(BorderFactory.createCompoundBorder(bottomBorder, emptyLeftBorder));
        headerToolbar.setPreferredSize(new Dimension(headerToolbar.getPreferredSize().width, 30));
        headerToolbar.add(UISupport.createToolbarButton(addAction));
        headerToolbar.addSpace(GlobalStyles.Gap.HALF);
        headerToolbar.add(UISupport.createToolbarButton(removeAction));

        return headerToolbar;
    }

    protected void init() {
        paramsTable.setName(PANEL_NAME);
        // Makes JTable end an in-progress edit when focus moves outside the table.
        paramsTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Must run before the selection listener is added, since the listener reads removeAction.
        createActions();
        paramsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Runs on every selection change, so the remove button tracks the current selection.
        paramsTable.getSelectionModel().addListSelectionListener(event -> {
            int row = paramsTable.getSelectedRow();

            removeAction.setEnabled(row != NO_SELECTION);
        });


        JPanel tablePanel = new JPanel(new BorderLayout());

        // The table is not inside a scroll pane, so its header has to be placed by hand.
        tablePanel.add(paramsTable.getTableHeader(), BorderLayout.NORTH);
        tablePanel.add(paramsTable);

        if (step != null) {
            // One object serves as both renderer and editor for the column.
            KafkaGetDataCell getDataAction = new KafkaGetDataCell(step);

            paramsTable.getColumnModel().getColumn(GET_DATA_COLUMN).setCellRenderer(getDataAction);
            paramsTable.getColumnModel().getColumn(GET_DATA_COLUMN).setCellEditor(getDataAction);

            add(buildToolbarPanel(), BorderLayout.NORTH);
        }

        add(tablePanel);
    }

    private void createActions() {
        addAction = new AddParameterAction(paramsTable);
        removeAction = new RemoveParameterAction(paramsTable);
    }

    public void release() {
        addAction = null;
        removeAction = null;
    }
}
