/*
 * Shows the XML report templates of an XmlTemplateHolder in a single-selection, two-column table
 * of name and scope. When the holder is a MutableTestPropertyHolder, toolbar actions can also add,
 * remove, rename, clone and save templates. The table model keeps only a snapshot of the holder's
 * names, which is rebuilt whenever the registered holder listener hears of a change, and each cell
 * looks its template up by name. The selected row is mirrored into selectedTemplate, which the
 * actions read, and is published to outside listeners as a "selected" property change. Dropped
 * properties become property expansions, and release must be called when the panel is discarded.
 */
package com.eviware.soapui.impl.wsdl.panels.reports;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionImpl;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.tree.nodes.PropertyTreeNode;
import com.eviware.soapui.reporting.engine.jasper.XmlTemplate;
import com.eviware.soapui.reporting.engine.jasper.XmlTemplateHolder;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class XmlTemplateHolderTable extends JPanel {

    /**
     * Source of every row: the model stores only names and looks each template up here on every
     * read, and all actions change templates through it.
     */
    final XmlTemplateHolder holder;
    PropertiesModel propertiesModel;
    private RemovePropertyAction removePropertyAction;
    private AddPropertyAction addPropertyAction;
    private InternalTestPropertyListener testPropertyListener;
    JTable propertiesTable;
    private JXToolBar toolbar;
    /**
     * Template of the last selected row, shared by the selection listener and the actions. Remove
     * and clearSelection set it to null. It is not cleared when the table merely loses its
     * selection, so rename, clone and save still see the last template.
     */
    XmlTemplate selectedTemplate;

    /**
     * Carries the "selected" events to listeners added through this panel's
     * addPropertyChangeListener override; it is a separate object from the change support the
     * component uses for its own properties.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * Supplies the editor text that the save action copies into the selected template, and is the
     * parent of the save file chooser.
     */
    private TemplatesReportPanel reportPanel;

    private RenameTemplateAction renameTemplateAction;


    private CloneTemplateAction cloneTemplateAction;


    private SaveXmlTemplateAction saveXmlTemplateAction;


    /**
     * The holder listener is registered before the table is built, so later holder changes reach
     * the model's name snapshot; release removes it again.
     */
    public XmlTemplateHolderTable(XmlTemplateHolder holder, TemplatesReportPanel reportPanel) {
        super(new BorderLayout());
        this.holder = holder;
        this.reportPanel = reportPanel;

        testPropertyListener = new InternalTestPropertyListener();
        holder.addTestPropertyListener(testPropertyListener);

        JScrollPane propertiesScrollPane = new JScrollPane(buildPropertiesTable());
        // Drop targets are installed only when the holder has a model item, because isAcceptable
        // compares the dragged property's model item with it and asks PropertyExpansionUtils
        // whether the property can be expanded there.
        if (getHolder().getModelItem() != null) {
            DropTarget panelTarget = new DropTarget(propertiesScrollPane, new PropertyHolderTablePropertyExpansionDropTarget());
            panelTarget.setDefaultActions(DnDConstants.ACTION_COPY_OR_MOVE);
        }
        add(propertiesScrollPane, BorderLayout.CENTER);
        toolbar = UISupport.createSmallToolbar();

        // All five actions are created only for a mutable holder. For any other holder the action
        // fields stay null and the toolbar is added empty, which is why the first selection
        // listener null-checks each action.
        if (holder instanceof MutableTestPropertyHolder) {
            removePropertyAction = new RemovePropertyAction();
            addPropertyAction = new AddPropertyAction();
            renameTemplateAction = new RenameTemplateAction();
            cloneTemplateAction = new CloneTemplateAction();
            saveXmlTemplateAction = new SaveXmlTemplateAction();

            JButton addButton = UISupport.createToolbarButton(addPropertyAction);
            toolbar.add(addButton);

            JButton removeButton = UISupport.createToolbarButton(removePropertyAction);
            toolbar.add(removeButton);

            JButton renameButton = UISupport.createToolbarButton(renameTemplateAction);
            toolbar.add(renameButton);

            JButton cloneButton = UISupport.createToolbarButton(cloneTemplateAction);
            toolbar.add(cloneButton);

            JButton saveButton = UISupport.createToolbarButton(saveXmlTemplateAction);
            toolbar.add(saveButton);


        }

        add(toolbar, BorderLayout.NORTH);
    }

    /**
     * The model must exist before the table is created, because the PropertiesHolderJTable
     * constructor hands propertiesModel to the JTable super constructor.
     */
    protected JTable buildPropertiesTable() {
        propertiesModel = new PropertiesModel();
        propertiesTable = new PropertiesHolderJTable();
        propertiesTable.setSurrendersFocusOnKeystroke(true);

        // Makes JTable end an active cell edit when focus leaves the table instead of leaving the
        // editor open.
        propertiesTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Enables the row-bound actions only while a row is selected; for example, a cleared
        // selection (row -1) disables remove, clone, save and rename.
        propertiesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int selectedRow = propertiesTable.getSelectedRow();
                if (removePropertyAction != null) {
                    removePropertyAction.setEnabled(selectedRow != -1);
                }

                if (cloneTemplateAction != null) {
                    cloneTemplateAction.setEnabled(selectedRow != -1);
                }

                if (saveXmlTemplateAction != null) {
                    saveXmlTemplateAction.setEnabled(selectedRow != -1);
                }

                if (renameTemplateAction != null) {
                    renameTemplateAction.setEnabled(selectedRow != -1);
                }

                // A template of global scope cannot be removed, saved or renamed from here, though
                // clone stays enabled. The check reads selectedTemplate, which the second
                // selection listener below keeps up to date.
                if (selectedTemplate != null && ScopeTypeConfig.GLOBAL.equals(selectedTemplate.getScope())) {
                    removePropertyAction.setEnabled(false);
                    saveXmlTemplateAction.setEnabled(false);
                    renameTemplateAction.setEnabled(false);
                }
            }
        });

        // TransferHandler("testProperty") exports the table's testProperty bean property, that is,
        // the PropertyModelItem that getTestProperty builds for the selected row, so a row can be
        // dragged to other drop targets.
        propertiesTable.setDragEnabled(true);
        propertiesTable.setTransferHandler(new TransferHandler("testProperty"));

        if (getHolder().getModelItem() != null) {
            DropTarget panelTarget = new DropTarget(propertiesTable, new PropertyHolderTablePropertyExpansionDropTarget());
            panelTarget.setDefaultActions(DnDConstants.ACTION_COPY_OR_MOVE);
        }
        // Mirrors the selected row into selectedTemplate and fires "selected" with the old and new
        // values; PropertyChangeSupport skips the event when both are the same non-null template.
        propertiesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (propertiesTable.getSelectedRow() >= 0) {
                    XmlTemplate old = selectedTemplate;
                    selectedTemplate = (XmlTemplate) holder.getPropertyAt(propertiesTable.getSelectedRow());
                    propertyChangeSupport.firePropertyChange("selected", old, selectedTemplate);
                }
                // Then re-selects the row of selectedTemplate. When the selection is emptied, for
                // example by a full table refresh, this puts the last template's row back. When
                // that row is already selected, nothing changes.
                int index = holder.getIndex(selectedTemplate);
                propertiesTable.getSelectionModel().setSelectionInterval(index, index);
            }
        });


        return propertiesTable;
    }

    /**
     * Single-selection table bound to propertiesModel, with Mac-specific striping and no grid,
     * that exposes the selected row as a draggable property item.
     */
    public class PropertiesHolderJTable extends JTable {

        private XmlTemplateHolderTable owner;

        public PropertiesHolderJTable() {
            super(propertiesModel);

            owner = XmlTemplateHolderTable.this;

            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            setSurrendersFocusOnKeystroke(true);

            setRowHeight(19);

            // On Mac the grid is dropped and replaced by striped rows, which prepareRenderer
            // applies per row; getShowVerticalLines hides vertical lines there as well.
            if (UISupport.isMac()) {
                setShowGrid(false);
                setIntercellSpacing(new Dimension(0, 0));
            }
        }

        @Override
        public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
            Component c = super.prepareRenderer(renderer, row, column);

            if (UISupport.isMac()) {
                JTableFactory.applyStripesToRenderer(row, c);
            }

            return c;
        }

        @Override
        public boolean getShowVerticalLines() {
            return !UISupport.isMac();
        }

        /**
         * Read through the TransferHandler's testProperty bean property when a drag starts.
         * Returns null with no selected row; otherwise it wraps the template of the selected row,
         * looked up by name from the model's snapshot.
         */
        public PropertyTreeNode.PropertyModelItem getTestProperty() {
            int ix = getSelectedRow();
            if (ix == -1) {
                return null;
            }

            TestProperty testProperty = owner.propertiesModel.getPropertyAtRow(ix);
            return new PropertyTreeNode.PropertyModelItem(testProperty, true);
        }

    }

    public JXToolBar getToolbar() {
        return toolbar;
    }

    public JTable getPropertiesTable() {
        return propertiesTable;
    }

    /**
     * Releases all subscribed listeners; this should be called if the instance
     * of this panel is no longer used to avoid leaking a PropertyHolder
     */

    public void release() {
        // Ends an open cell edit first, so its value is committed while the holder still reports
        // changes to this panel.
        if (propertiesTable.isEditing()) {
            propertiesTable.getCellEditor().stopCellEditing();
        }

        holder.removeTestPropertyListener(testPropertyListener);
    }

    /**
     * Switches the table, the panel and every toolbar action together. It requires the actions to
     * exist, and the constructor creates them only for a MutableTestPropertyHolder.
     */
    public void setEnabled(boolean enabled) {
        addPropertyAction.setEnabled(enabled);
        removePropertyAction.setEnabled(enabled);
        propertiesTable.setEnabled(enabled);
        renameTemplateAction.setEnabled(enabled);
        cloneTemplateAction.setEnabled(enabled);
        saveXmlTemplateAction.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    /**
     * Refreshes the whole table on any holder event: each callback, while enabled, calls the
     * model's fireTableDataChanged, which re-reads the holder's names before notifying. JTable
     * clears its row selection on such a full refresh, and the second selection listener then
     * re-selects the row of selectedTemplate.
     */
    private final class InternalTestPropertyListener implements TestPropertyListener {
        /**
         * While false, holder events are ignored and the table keeps its last name snapshot until
         * the next full refresh.
         */
        private boolean enabled;

        private XmlTemplateHolderTable owner;

        private InternalTestPropertyListener() {
            owner = XmlTemplateHolderTable.this;

            enabled = true;
        }

        public final boolean isEnabled() {
            return enabled;
        }

        public final void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public final void propertyAdded(String name) {
            if (enabled) {
                owner.propertiesModel.fireTableDataChanged();
            }
        }


        public final void propertyRemoved(String name) {
            if (enabled) {
                owner.propertiesModel.fireTableDataChanged();
            }
        }


        public final void propertyRenamed(String oldName, String newName) {
            if (enabled) {
                owner.propertiesModel.fireTableDataChanged();
            }
        }


        public final void propertyValueChanged(String name, String oldValue, String newValue) {
            if (enabled) {
                owner.propertiesModel.fireTableDataChanged();
            }
        }

        public final void propertyMoved(String name, int oldIndex, int newIndex) {
            if (enabled) {
                owner.propertiesModel.fireTableDataChanged();
            }
        }

    }

    /**
     * Read-only, two-column model of name and scope over a snapshot of the holder's property
     * names. Rows follow the holder's name order as of the last refresh, and each cell fetches its
     * template by name.
     */
    class PropertiesModel extends AbstractTableModel {

        private StringList propertyNames = new StringList();

        private XmlTemplateHolderTable owner;

        public PropertiesModel() {
            owner = XmlTemplateHolderTable.this;

            // Initial snapshot; after later holder changes it stays stale until
            // fireTableDataChanged rebuilds it.
            propertyNames = new StringList(holder.getPropertyNames());
        }

        public int getRowCount() {
            return propertyNames.size();
        }

        public int getColumnCount() {
            return 2;
        }

        /**
         * Rebuilds the snapshot before notifying, so getRowCount already matches the holder when
         * the table re-reads. fireTableRowsInserted and fireTableRowsDeleted are not overridden
         * and leave the snapshot as it is.
         */
        @Override
        public void fireTableDataChanged() {
            propertyNames = new StringList(owner.holder.getPropertyNames());
            super.fireTableDataChanged();
        }

        public String getColumnName(int arg0) {
            switch (arg0) {
                case 0:
                    return "Name";
                case 1:
                    return "Scope";
            }

            return null;
        }

        /**
         * No cell is editable, so JTable never routes a user edit into setValueAt; that method
         * runs only when called directly.
         */
        public boolean isCellEditable(int arg0, int arg1) {
            return false;
        }

        /**
         * Column 0 renames the template unless another template already holds the new name;
         * renaming to its own name passes the check. Column 1 writes the template's value, not its
         * scope. The row indexes the snapshot, so the snapshot must be current.
         */
        public void setValueAt(Object newValue, int row, int col) {
            String name = propertyNames.get(row);
            XmlTemplate xmlTemplate = owner.holder.getProperty(name);


            switch (col) {
                case 0:
                    if (owner.holder instanceof MutableTestPropertyHolder) {
                        XmlTemplate foundProperty = owner.holder.getProperty(newValue.toString());
                        if (foundProperty != null && foundProperty != xmlTemplate) {
                            UISupport.showErrorMessage("Property name exists!");
                        } else {
                            ((MutableTestPropertyHolder) owner.holder).renameProperty(xmlTemplate.getName(), newValue
                                    .toString());
                        }
                    }
                    break;
                case 1:
                    xmlTemplate.setValue(newValue.toString());
                    break;
            }
        }

        public Class<?> getColumnClass(int columnIndex) {
            return String.class;
        }

        public TestProperty getPropertyAtRow(int row) {
            String name = propertyNames.get(row);
            XmlTemplate xmlTemplate = owner.holder.getProperty(name);

            return xmlTemplate;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            TestProperty testProperty = owner.holder.getProperty(propertyNames.get(rowIndex));
            // A name left in a stale snapshot may no longer have a template, in which case the row
            // shows empty cells instead of failing.
            if (testProperty == null) {
                return null;
            }

            switch (columnIndex) {
                case 0:
                    return testProperty.getName();
                case 1:
                    return ((XmlTemplate) testProperty).getScope();
            }

            return null;
        }

    }

    /**
     * Asks for a name and XML text, adds a template with project scope that holds the text, and
     * brings the new last row into view.
     */
    class AddPropertyAction extends AbstractAction {
        public AddPropertyAction() {
            putValue(Action.SMALL_ICON, UISupport.createImageIcon("/addToTestCase.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Add Xml Template");
        }

        public void actionPerformed(ActionEvent e) {
            AddTemplateDialog addTemplateDialog = new AddTemplateDialog();
            addTemplateDialog.setVisible(true);
            // Adds only when the name has content and the dialog was closed through OK, the only
            // path that sets confirmed. The dialog's fields are read after setVisible returns.
            if (StringUtils.hasContent(addTemplateDialog.getXmlName()) && addTemplateDialog.getStatus()) {
                if (holder.hasProperty(addTemplateDialog.getXmlName().trim())) {
                    UISupport.showErrorMessage("Xml template name [" + addTemplateDialog.getXmlName() + "] already exists..");
                    return;
                }

                XmlTemplate templateProperty = (XmlTemplate) ((MutableTestPropertyHolder) holder).addProperty(addTemplateDialog.getXmlName());
                // The scope is set after the template is created, and the dialog's XML text
                // becomes the template's value.
                templateProperty.setScope(ScopeTypeConfig.PROJECT);
                templateProperty.setValue(addTemplateDialog.getXmlText());

                // Assumes the new template is the holder's last name: with three templates before
                // the add, there are four names afterwards and i = 3, the row announced as
                // inserted and later scrolled to.
                final int i = holder.getPropertyNames().length - 1;
                propertiesModel.fireTableRowsInserted(i, i);

                // Focus and scrolling run after the current event finishes, and the edit is queued
                // one event later still, so it starts on a table that has already scrolled.
                // getEditorComponent returns null when editCellAt starts no editor, which the null
                // check covers.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        XmlTemplateHolderTable.this.requestFocusInWindow();

                        Rectangle rect = propertiesTable.getCellRect(i, 1, true);
                        XmlTemplateHolderTable.this.scrollRectToVisible(rect);
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                propertiesTable.editCellAt(i, 1);
                                Component ec = propertiesTable.getEditorComponent();
                                if (ec != null) {
                                    ec.requestFocusInWindow();
                                }
                            }
                        });
                    }
                });
            }
        }

        /**
         * Form with a name field and a ReportEditor for the XML body; confirmed records whether
         * the dialog was closed through OK.
         */
        private class AddTemplateDialog extends SimpleDialog {

            private boolean confirmed = false;

            protected JTextField name;


            protected ReportEditor editor;

            public AddTemplateDialog() {
                super("Add Template", "Adding Template Wizard", null, true);
            }

            @Override
            protected Component buildContent() {

                name = new JTextField(20);

                editor = new ReportEditor();
                editor.setPreferredSize(new Dimension(500, 150));

                SimpleForm panel = new SimpleForm();

                panel.addSpace(5);
                panel.append("Name", name);
                panel.append(new JScrollPane(editor));
                panel.addSpace(5);

                return panel.getPanel();

            }


            /**
             * Sets confirmed and returns true; closing the dialog any other way leaves confirmed
             * false, so AddPropertyAction adds nothing.
             */
            @Override
            protected boolean handleOk() {
                confirmed = true;
                return true;
            }

            public String getXmlText() {
                return editor.getText();
            }

            public String getXmlName() {
                return name.getText();
            }

            public boolean getStatus() {
                return confirmed;
            }
        }
    }

    /**
     * Removes the selected row's template after a confirmation, then clears selectedTemplate and
     * announces the empty selection. It starts disabled until the selection listener enables it.
     */
    private class RemovePropertyAction extends AbstractAction {

        private XmlTemplateHolderTable owner;

        public RemovePropertyAction() {
            owner = XmlTemplateHolderTable.this;

            putValue(Action.SMALL_ICON, UISupport.createImageIcon("/remove_property.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Removes the selected template from the template list");

            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e) {
            int ix = owner.propertiesTable.getSelectedRow();
            if (ix == -1) {
                return;
            }

            // Stops any cell edit before the row goes away, so no editor stays on a row index that
            // no longer exists.
            UISupport.stopCellEditing(owner.propertiesTable);

            // The name comes from column 0 of the model, which looks the template up by the row's
            // snapshot name.
            String propertyName = owner.propertiesModel.getValueAt(ix, 0).toString();
            if (UISupport.confirm("Remove template [" + propertyName + "]?", "Remove Template")) {
                ((MutableTestPropertyHolder) owner.holder).removeProperty(propertyName);
                owner.selectedTemplate = null;
                owner.propertiesModel.fireTableRowsDeleted(ix, ix);
                // PropertyChangeSupport fires even though the old and new values are both null,
                // since it only suppresses equal non-null values, so listeners learn that nothing
                // is selected.
                owner.propertyChangeSupport.firePropertyChange("selected", null, owner.selectedTemplate);
            }

        }
    }

    public TestPropertyHolder getHolder() {
        return holder;
    }

    public PropertiesModel getPropertiesModel() {
        return propertiesModel;
    }

    /**
     * Turns a property dragged from elsewhere into a property expansion. Dropped on a row, the
     * expansion becomes that row's value; dropped outside any row, it becomes the value of a new
     * template named by the user.
     */
    public final class PropertyHolderTablePropertyExpansionDropTarget implements DropTargetListener {

        private XmlTemplateHolderTable owner;

        public PropertyHolderTablePropertyExpansionDropTarget() {
            owner = XmlTemplateHolderTable.this;
        }

        /**
         * Checked on entry and on every move, because whether a drop is acceptable depends on the
         * row and column under the pointer.
         */
        public final void dragEnter(DropTargetDragEvent dtde) {
            if (!isAcceptable(dtde.getTransferable(), dtde.getLocation())) {
                dtde.rejectDrag();
            }
        }

        public final void dragExit(DropTargetEvent dte) {

        }

        public final void dragOver(DropTargetDragEvent dtde) {
            if (!isAcceptable(dtde.getTransferable(), dtde.getLocation())) {
                dtde.rejectDrag();
                return;
            }

            dtde.acceptDrag(dtde.getDropAction());
        }

        public final void drop(DropTargetDropEvent dtde) {
            if (!isAcceptable(dtde.getTransferable(), dtde.getLocation())) {
                dtde.rejectDrop();
                return;
            }

            try {
                Transferable tr = dtde.getTransferable();
                // Takes the data of the first offered flavor; anything other than a
                // PropertyModelItem is left without accepting or completing the drop.
                Object draggedData = tr.getTransferData(tr.getTransferDataFlavors()[0]);

                if (draggedData instanceof PropertyTreeNode.PropertyModelItem) {
                    dtde.acceptDrop(dtde.getDropAction());
                    PropertyTreeNode.PropertyModelItem draggedProperty = (PropertyTreeNode.PropertyModelItem) draggedData;
                    String xpath = draggedProperty.getXPath();
                    // A dragged item with no XPath whose value looks like XML lets the user pick
                    // an XPath, which is then shortened for the expansion; cancelling the picker
                    // leaves xpath null.
                    if (xpath == null && XmlUtils.seemsToBeXml(draggedProperty.getProperty().getValue())) {
                        xpath = UISupport.selectXPath("Create PropertyExpansion", "Select XPath below", draggedProperty
                                .getProperty().getValue(), null);
                        if (xpath != null) {
                            xpath = PropertyExpansionUtils.shortenXPathForPropertyExpansion(xpath, draggedProperty
                                    .getProperty().getValue());
                        }
                    }
                    PropertyExpansion expansion = new PropertyExpansionImpl(draggedProperty.getProperty(), xpath);
                    Point dragPoint = dtde.getLocation();
                    int targetColumn = owner.getPropertiesTable().columnAtPoint(dragPoint);
                    int targetRow = owner.getPropertiesTable().rowAtPoint(dragPoint);
                    // A point outside any row adds a new template, but only for a mutable holder.
                    if (targetRow == -1) {
                        if (owner.holder instanceof MutableTestPropertyHolder) {

                            MutableTestPropertyHolder holder = (MutableTestPropertyHolder) owner.holder;
                            String name = UISupport.prompt("Specify unique name of property", "Add Property",
                                    draggedProperty.getProperty().getName());
                            // Prompts until the name is unused or the user cancels; for example,
                            // dropping a property "id" when "id" already exists prompts again with
                            // "id" prefilled until a free name is entered.
                            while (name != null) { // interface was cancelled if null
                                if (holder.hasProperty(name)) {
                                    name = UISupport.prompt("Specify unique name of property", "Add Property",
                                            draggedProperty.getProperty().getName());
                                } else {
                                    holder.addProperty(name).setValue(expansion.toString());
                                    break;
                                }
                            }
                        }
                    } else {
                        // On a row, the expansion string passes through JTable.setValueAt to the
                        // model, where column 1 stores it as the template's value.
                        owner.getPropertiesTable().setValueAt(expansion.toString(), targetRow, targetColumn);
                    }
                    dtde.dropComplete(true);
                }
            } catch (Exception ex) {
                SoapUI.logError(ex);
            }
        }

        public final void dropActionChanged(DropTargetDragEvent dtde) {
        }

        /**
         * Accepts only where something can be stored, namely column 1 of an editable row, or any
         * point outside the rows when the holder is mutable. The dragged data must also pass the
         * flavor scan below.
         */
        public final boolean isAcceptable(Transferable transferable, Point dragPoint) {
            // drop outside any row means add new property
            int targetRow = owner.getPropertiesTable().rowAtPoint(dragPoint);
            if (targetRow >= 0) {
                // only drop on the second column
                int targetColumn = owner.getPropertiesTable().columnAtPoint(dragPoint);
                if (targetColumn != 1) {
                    return false;
                }
                // cell must be editable
                if (!owner.getPropertiesTable().isCellEditable(targetRow, targetColumn)) {
                    return false;
                }
            } else if (!(owner.getHolder() instanceof MutableTestPropertyHolder)) {
                // can't add
                return false;
            }

            // only from a compatible property
            DataFlavor[] flavors = transferable.getTransferDataFlavors();
            // Only JVM-local object references are considered. Non-PropertyModelItem payloads,
            // properties from this holder's own model item and flavors whose data throws are
            // skipped, and the first remaining item decides through canExpandProperty.
            for (int i = 0; i < flavors.length; i++) {
                DataFlavor flavor = flavors[i];
                if (flavor.isMimeTypeEqual("application/x-java-jvm-local-objectref")) {
                    try {
                        Object draggedData = transferable.getTransferData(flavor);
                        if (!(draggedData instanceof PropertyTreeNode.PropertyModelItem)) {
                            continue;
                        }
                        if (((PropertyTreeNode.PropertyModelItem) draggedData).getProperty().getModelItem() == owner.getHolder()
                                .getModelItem()) {
                            continue;
                        }
                        return PropertyExpansionUtils.canExpandProperty(owner.getHolder().getModelItem(),
                                ((PropertyTreeNode.PropertyModelItem) draggedData).getProperty());
                    } catch (Exception ex) {
                        SoapUI.logError(ex);
                    }
                }
            }
            return false;
        }
    }

    /**
     * Returns the last selected template; it is null after a removal or clearSelection and is not
     * cleared when the table selection is simply lost.
     */
    public XmlTemplate getSelected() {
        return selectedTemplate;
    }

    /**
     * Both this method and removePropertyChangeListener route listeners to the panel's own
     * support, so those listeners receive the "selected" events fired by the selection listener
     * and the remove action.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    @Override
    synchronized public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Opens a dialog prefilled with the selected template's name, warns while typing when the name
     * is taken, and renames on OK. It needs selectedTemplate to be set when the dialog builds its
     * content.
     */
    public class RenameTemplateAction extends AbstractAction {

        /**
         * Replaced by a fresh field each time the dialog builds its content, so handleOk reads the
         * field of the dialog that is currently shown.
         */
        protected JTextField jtextField = new JTextField(30);

        public RenameTemplateAction() {
            putValue(Action.SMALL_ICON, UISupport.createImageIcon("/rename.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Rename Report Template");
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent arg0) {

            SimpleDialog dialog = new SimpleDialog("Rename Report/Template", "Rename Report/Template", null, true) {

                @Override
                protected Component buildContent() {
                    SimpleForm panel = new SimpleForm();

                    jtextField = new JTextField(30);
                    jtextField.selectAll();
                    jtextField.setText(selectedTemplate.getName());
                    jtextField.selectAll();

                    jtextField.addKeyListener(new KeyAdapter() {

                        @Override
                        public void keyReleased(KeyEvent e) {
                            // Keys that type no character, such as arrows or Shift, leave the text as it was.
                            if (e.getKeyChar() == KeyEvent.CHAR_UNDEFINED)
                                return;
                            // The field already holds the edited text when the key is released.
                            // It only warns; the name is still checked again on OK.
                            String newName = jtextField.getText();
                            newName = newName.trim();
                            if (holder.hasProperty(newName)) {
                                UISupport.showErrorMessage("Duplicate report/subreport name");
                            }
                            return;
                        }
                    });

                    panel.addSpace(5);
                    panel.addComponent(jtextField);
                    panel.addSpace(5);

                    return panel.getPanel();
                }

                @Override
                protected boolean handleOk() {

                    // do the renaming.
                    if (selectedTemplate != null) {
                        // The name is trimmed before renaming and a false result is reported to
                        // the user; in either case the table is then fully refreshed and handleOk
                        // returns true.
                        boolean isRenamed = holder.renameProperty(selectedTemplate.getName(), jtextField.getText().trim());
                        if (!isRenamed) UISupport.showErrorMessage("Duplicate name. Item not renamed.");
                    }

                    propertiesModel.fireTableDataChanged();
                    return true;
                }
            };
            dialog.setVisible(true);
        }
    }

    /**
     * Adds a copy of the selected template with ".clone" appended to its name, so "invoice"
     * becomes "invoice.clone", keeping the same scope and value. No table event is fired here, so
     * the table learns of the new row only through the holder listener.
     */
    public class CloneTemplateAction extends AbstractAction {

        private XmlTemplateHolderTable owner;

        public CloneTemplateAction() {
            owner = XmlTemplateHolderTable.this;

            putValue(Action.SMALL_ICON, UISupport.createImageIcon("/clone_request.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Clone Report Template");
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e) {

            if (owner.selectedTemplate != null) {
                //cloning
                XmlTemplate clonedTemplate = (XmlTemplate) owner.holder.addProperty(owner.selectedTemplate.getName() + ".clone");
                clonedTemplate.setScope(owner.selectedTemplate.getScope());
                clonedTemplate.setValue(owner.selectedTemplate.getValue());
            }
        }
    }

    /**
     * Copies the report panel's editor text into the selected template; for scope value 2 it also
     * offers to write that text to a file.
     */
    public class SaveXmlTemplateAction extends AbstractAction {

        private XmlTemplateHolderTable owner;

        public SaveXmlTemplateAction() {
            owner = XmlTemplateHolderTable.this;

            putValue(Action.SMALL_ICON, UISupport.createImageIcon("/save_all.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Save XmlReport Template");
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e) {

            if (owner.selectedTemplate != null) {
                // Scope value 1 only updates the template; value 2 updates it and then asks for a
                // file; any other value does nothing.
                switch (owner.selectedTemplate.getScope().intValue()) {
                    case 1:
                        owner.selectedTemplate.setValue(owner.reportPanel.getEditorText());
                        break;
                    case 2:
                        // store to a file.
                        JFileChooser fc = new JFileChooser(System.getProperty("soapui.home"));
                        owner.selectedTemplate.setValue(owner.reportPanel.getEditorText());
                        int returnVal = fc.showSaveDialog(owner.reportPanel);

                        if (returnVal == JFileChooser.APPROVE_OPTION) {
                            // Overwrites the chosen file. A write failure is reported to the
                            // user; the template value has already been updated.
                            try (BufferedWriter writer = new BufferedWriter(new FileWriter(fc.getSelectedFile()))) {
                                // FileWriter encodes with the platform default charset, so the
                                // saved bytes depend on the machine that writes them.
                                writer.write(owner.selectedTemplate.getValue());
                            } catch (IOException e1) {
                                e1.printStackTrace();
                                UISupport.showErrorMessage("Failed to save template: " + e1.getMessage());
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * selectedTemplate is cleared before the table selection, so the re-select step in the
     * selection listener looks up null instead of the old template.
     */
    public void clearSelection() {
        selectedTemplate = null;
        propertiesTable.clearSelection();
    }

    /**
     * Reloads the holder's templates and rebuilds the name snapshot with a full refresh;
     * selectedTemplate is left as it was.
     */
    public void reset() {

        holder.clear();
        holder.populate();
        propertiesModel.fireTableDataChanged();

    }
}
