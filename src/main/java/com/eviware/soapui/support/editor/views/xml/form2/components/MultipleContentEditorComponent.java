/*
 * Edits a particle that holds a list of string values: a JList backed directly by the particle,
 * with Add, Edit and Delete buttons that open a prompt matched to the schema type. The panel is
 * built lazily on the first getComponent call and wrapped with the particle's documentation. The
 * list model reads size and values straight from the particle, so each action changes the particle
 * through the model, and the model's events redraw the list. Add and Delete set Add to disabled
 * once the value count reaches the particle's maximum.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components;

import com.eviware.soapui.impl.wsdl.support.xsd.SchemaUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.form2.EditorComponentFactory;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.editor.views.xml.form2.model.MultipleContentEditorParticle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Multiple value version of SingleContentEditorComponent
 */

public class MultipleContentEditorComponent extends AbstractContentEditorComponent<MultipleContentEditorParticle> {
    /**
     * Holds the documentation wrapper after getComponent, not the bare list panel. It is null
     * until getComponent has run.
     */
    private JComponent panel;
    private JButton addButton;

    JButton editButton;
    JButton deleteButton;

    JList list;

    private MultipleContentEditorListModel listModel;

    public MultipleContentEditorComponent(MultipleContentEditorParticle particle, FormEditorComponent parentComponent,
                                          EditorComponentFactory componentFactory) {
        super(particle, parentComponent, componentFactory);
    }

    @Override
    public JComponent getComponent() {
        // Built once; later calls return the same wrapper.
        if (panel == null) {
            JPanel panel = new JPanel(new BorderLayout());
            panel.setBackground(Color.WHITE);
            panel.setOpaque(true);

            listModel = new MultipleContentEditorListModel();
            list = new JList(listModel);
            JScrollPane scrollPane = new JScrollPane(list);
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            scrollPane.setPreferredSize(new Dimension(200, 60));
            panel.add(scrollPane, BorderLayout.CENTER);

            JXToolBar toolbar = UISupport.createToolbar();
            addButton = new JButton(new AddElementAction());
            toolbar.addFixed(addButton);
            toolbar.addRelatedGap();

            editButton = new JButton(new EditElementAction());
            toolbar.addFixed(editButton);
            toolbar.addRelatedGap();

            deleteButton = new JButton(new DeleteElementAction());
            toolbar.addFixed(deleteButton);
            toolbar.setPreferredSize(new Dimension(20, 20));

            panel.add(toolbar, BorderLayout.PAGE_START);

            // Edit and Delete follow the selection: an index of -1 means nothing is selected and
            // disables both.
            list.addListSelectionListener(new ListSelectionListener() {

                public void valueChanged(ListSelectionEvent e) {
                    editButton.setEnabled(list.getSelectedIndex() != -1);
                    deleteButton.setEnabled(list.getSelectedIndex() != -1);
                }
            });

            this.panel = panel;
            // The border is read from the bare panel before it is wrapped below.
            setComponentBorder(this.panel.getBorder());

            // The inner panel starts disabled. setEnabled later acts on the wrapper stored in
            // panel, not on this inner panel.
            this.panel.setEnabled(false);

            this.panel = createDocumentationWrapper(getParticle().getDescription(), this.panel);
        }

        return panel;
    }

    /**
     * Relies on getComponent having assigned panel first.
     */
    public void setEnabled(boolean enabled) {
        panel.setEnabled(enabled);
    }

    /**
     * No single ContentEditor backs a list of values, so none is returned.
     */
    public ContentEditor getEditorComponent() {
        return null;
    }

    /**
     * Holds no values of its own. Every read goes to the particle, so the list shows the
     * particle's current values.
     */
    private class MultipleContentEditorListModel extends AbstractListModel {
        public int getSize() {
            return getParticle().getValueCount();
        }

        public Object getElementAt(int index) {
            return getParticle().getValueAt(index);
        }

        public void addValue(String value) {
            getParticle().addValue(value);
            // Reports the whole range as changed, since the list redraws every row from the
            // particle.
            fireContentsChanged(this, 0, getSize());
        }

        public void setValueAt(String value, int index) {
            getParticle().setValueAt(index, value);
            fireContentsChanged(this, 0, getSize());
        }

        public void removeValueAt(int selectedIndex) {
            getParticle().removeValueAt(selectedIndex);
            // The removal event for the single index comes first, then a change event for the rows
            // that moved up.
            fireIntervalRemoved(this, selectedIndex, selectedIndex);
            fireContentsChanged(this, 0, getSize());
        }
    }

    public class AddElementAction extends AbstractAction {

        public AddElementAction() {
            super("Add");
        }

        public void actionPerformed(ActionEvent e) {
            String message = "";
            String title = "Add";
            String result = null;

            // The prompt kind is chosen in order: enumerated options first, then boolean as
            // true/false, then binary types as a file chooser whose absolute path becomes the
            // value, and free text otherwise.
            String[] options = getParticle().getOptions();
            if (options.length > 0) {
                result = (String) UISupport.prompt("Select value", title, options, message);
            } else if (BOOLEAN_QNAME.equals(getParticle().getSchemaType().getName())) {
                result = (String) UISupport.prompt("Select value", title, new String[]{"true", "false"},
                        message);
            } else if (SchemaUtils.isBinaryType(getParticle().getSchemaType())) {
                File file = UISupport.getFileDialogs().open(null, "Select File", null, null, message);
                result = file == null ? null : file.getAbsolutePath();
            } else {
                result = UISupport.prompt("Enter value", title, message);
            }

            // A null result means the dialog was cancelled, and the list is left alone.
            if (result != null) {
                listModel.addValue(result);
            }

            // For example, with maxValues 3, the third added value leaves size 3 and disables Add.
            addButton.setEnabled(listModel.getSize() < getParticle().getMaxValues());
        }
    }

    public class EditElementAction extends AbstractAction {

        public EditElementAction() {
            super("Edit");
        }

        public void actionPerformed(ActionEvent e) {
            int selectedIndex = list.getSelectedIndex();
            if (selectedIndex == -1) {
                return;
            }
            // The current value is passed to the prompt, and for binary types to the file dialog,
            // in place of the empty message Add uses.
            String selectedValue = (String) listModel.getElementAt(selectedIndex);
            String title = "Edit";
            String result;

            String[] options = getParticle().getOptions();
            if (options.length > 0) {
                result = (String) UISupport.prompt("Select value", title, options, selectedValue);
            } else if (BOOLEAN_QNAME.equals(getParticle().getSchemaType().getName())) {
                result = (String) UISupport.prompt("Select value", title, new String[]{"true", "false"},
                        selectedValue);
            } else if (SchemaUtils.isBinaryType(getParticle().getSchemaType())) {
                File file = UISupport.getFileDialogs().open(null, "Select File", null, null, selectedValue);
                result = file == null ? null : file.getAbsolutePath();
            } else {
                result = UISupport.prompt("Enter value", title, selectedValue);
            }

            // A null result from cancelling leaves the stored value unchanged.
            if (result != null) {
                listModel.setValueAt(result, selectedIndex);
            }
        }
    }

    public class DeleteElementAction extends AbstractAction {

        public DeleteElementAction() {
            super("Delete");
        }

        public void actionPerformed(ActionEvent e) {
            int selectedIndex = list.getSelectedIndex();
            // Confirmation is asked only when a row is selected.
            if (selectedIndex != -1 && UISupport.confirm("Delete selected value?", "Delete")) {
                listModel.removeValueAt(selectedIndex);

                // Removing a value can bring the count back below maxValues and re-enable Add.
                addButton.setEnabled(listModel.getSize() < getParticle().getMaxValues());
            }
        }
    }

    /**
     * True as soon as the particle holds one value, even if that value is an empty string.
     */
    public boolean hasData() {
        if (getParticle().getValueCount() > 0) {
            return true;
        }

        return false;
    }

}
