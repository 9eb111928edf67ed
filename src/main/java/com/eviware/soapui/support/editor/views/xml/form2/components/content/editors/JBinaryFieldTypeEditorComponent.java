/*
 * Edits a binary-content field as a panel holding an editable combo box of the particle's options
 * plus Browse.. and Clear buttons. The field value is the combo's selected item. The shared
 * updating flag keeps programmatic selections, made through setFieldValue, from being reported to
 * listeners. It also stops a listener-triggered change from re-entering the notification. After a
 * file is attached or the value is cleared, listeners are notified and the combo model is then
 * rebuilt from the particle's options.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.editors;

import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.form2.components.SingleContentEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentValueListener;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.swing.JTextComponentPopupMenu;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

public class JBinaryFieldTypeEditorComponent extends JPanel implements ContentEditor {
    /**
     * A HashSet, so adding the same listener twice has no effect and notification order is not
     * fixed.
     */
    private Set<ContentValueListener> listeners = new HashSet<ContentValueListener>();
    private JComboBox comboBox = new JComboBox();
    private JButton attachButton;
    private JButton clearButton;
    private SingleContentEditorComponent contentComponent;
    /**
     * True while a selection is being set or reported. It suppresses nested item events in both
     * directions.
     */
    private boolean updating;

    public JBinaryFieldTypeEditorComponent(SingleContentEditorComponent contentComponent) {
        this.contentComponent = contentComponent;
        setBackground(Color.WHITE);
        setOpaque(true);

        // The initial choices are the particle's options. The combo is editable, so any typed text
        // is also accepted as a value.
        comboBox.setModel(new DefaultComboBoxModel(contentComponent.getParticle().getOptions()));
        comboBox.setEditable(true);

        comboBox.setPreferredSize(new Dimension(150, 20));
        comboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent arg0) {
                // Only item changes made while no programmatic update is running reach the
                // listeners.
                if (!updating) {
                    updating = true;
                    fireFieldValueChanged();
                    updating = false;
                }
            }
        });

        JPopupMenu popup = new JPopupMenu();
        JTextField textField = (JTextField) comboBox.getEditor().getEditorComponent();
        // Adds the property-expansion popup to the combo's text editor, bound to the model item of
        // the parent particle's editor model.
        PropertyExpansionPopupListener.enable(textField, contentComponent.getParent().getParticle().getEditorModel()
                .getModelItem(), popup);
        JTextComponentPopupMenu.add(textField);

        ButtonBarBuilder builder = new ButtonBarBuilder(this);

        builder.addFixed(comboBox);
        builder.addUnrelatedGap();
        attachButton = new JButton(new AttachFileAction());
        builder.addFixed(attachButton);
        builder.addUnrelatedGap();
        clearButton = new JButton(new ClearAction());
        builder.addFixed(clearButton);
        builder.addUnrelatedGap();
    }

    /**
     * Enables or disables the three child controls only.
     */
    public void setEnabled(boolean b) {
        comboBox.setEnabled(b);
        attachButton.setEnabled(b);
        clearButton.setEnabled(b);
    }

    public String getFieldValue() {
        return String.valueOf(comboBox.getSelectedItem());
    }

    /**
     * A null value is replaced by an empty string before it reaches the combo.
     */
    public void setFieldValue(String value) {
        if (value == null) {
            value = "";
        }

        // Sets updating first, so the item event raised by setSelectedItem is not sent on to
        // listeners. As a result, setFieldValue alone never notifies them.
        if (!updating) {
            updating = true;
            comboBox.setSelectedItem(value);
            updating = false;
        }
    }

    public void addContentValueListener(ContentValueListener listener) {
        listeners.add(listener);
    }

    public void removeContentValueListener(ContentValueListener listener) {
        listeners.remove(listener);
    }

    /**
     * A value that StringUtils.hasContent rejects is passed to listeners as null, so a cleared
     * field is reported as null rather than as an empty string.
     */
    public void fireFieldValueChanged() {
        String value = getFieldValue();

        if (value != null && !StringUtils.hasContent(value))
            value = null;

        for (ContentValueListener listener : listeners) {
            listener.contentValueChanged(this, value);
        }
    }

    public void setInvalid(boolean invalid, String message) {
        comboBox.setBackground(invalid ? ERROR_COLOR : Color.WHITE);
        comboBox.setToolTipText(message);
    }

    /**
     * Asks for confirmation, then empties the field, notifies listeners, and reloads the combo
     * choices from the particle.
     */
    public class ClearAction extends AbstractAction {
        private JBinaryFieldTypeEditorComponent owner;

        public ClearAction() {
            super("Clear");
            owner = JBinaryFieldTypeEditorComponent.this;
        }

        public void actionPerformed(ActionEvent arg0) {
            if (UISupport.confirm("Clear attachment?", "Clear")) {
                owner.setFieldValue("");
                owner.fireFieldValueChanged();
                // The model is rebuilt after listeners are notified, so it reflects the particle's
                // options as they stand at that point.
                owner.comboBox.setModel(new DefaultComboBoxModel(owner.contentComponent
                        .getParticle().getOptions()));
            }
        }
    }

    /**
     * Prompts with the current value. A cancelled prompt returns null and leaves the value
     * unchanged. Because it goes through setFieldValue, listeners are not notified.
     */
    public class EditAction extends AbstractAction {
        private JBinaryFieldTypeEditorComponent owner;

        public EditAction() {
            super("Edit");
            owner = JBinaryFieldTypeEditorComponent.this;
        }

        public void actionPerformed(ActionEvent arg0) {
            String value = UISupport.prompt("Edit data", "Edit", owner.getFieldValue());
            if (value != null) {
                owner.setFieldValue(value);
            }
        }
    }

    public class AttachFileAction extends AbstractAction {
        /**
         * Created on first use and kept, so later openings reuse the same chooser and its current
         * directory.
         */
        private JFileChooser fileChooser;
        private JBinaryFieldTypeEditorComponent owner;

        public AttachFileAction() {
            super("Browse..");
            owner = JBinaryFieldTypeEditorComponent.this;
        }

        public void actionPerformed(ActionEvent arg0) {
            if (fileChooser == null) {
                fileChooser = new JFileChooser();
            }

            int answer = fileChooser.showOpenDialog(UISupport.getMainFrame());
            if (answer == JFileChooser.APPROVE_OPTION) {
                // Stores the absolute path of the chosen file as the field value, then notifies
                // listeners explicitly, since setFieldValue does not.
                owner.setFieldValue(fileChooser.getSelectedFile().getAbsolutePath());
                owner.fireFieldValueChanged();
                owner.comboBox.setModel(new DefaultComboBoxModel(owner.contentComponent
                        .getParticle().getOptions()));
                // setModel replaces the selection, so the particle's current value is selected
                // again in the rebuilt model.
                owner.comboBox.setSelectedItem(owner.contentComponent.getParticle()
                        .getValue());
            }
        }
    }
}
