/*
 * Edits a field as an editable combo box that reports selection changes to content listeners and
 * runs the editor model's default action when Enter is typed. An empty selection is reported as
 * null. The updating flag keeps setFieldValue's own selection from being reported and blocks
 * re-entrant notifications. The popupOpen flag keeps Enter used to pick from the drop-down from
 * also triggering the default action.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.editors;

import com.eviware.soapui.support.editor.views.xml.form2.components.SingleContentEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentValueListener;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.swing.JTextComponentPopupMenu;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.xmlbeans.SchemaType;

public class JComboBoxTypeEditorComponent extends JComboBox implements ContentEditor, ItemListener {
    private Set<ContentValueListener> listeners = new HashSet<ContentValueListener>();
    private boolean updating;
    /**
     * Supplies the editor model, used both for the property-expansion popup and for the default
     * action run on Enter.
     */
    private final SingleContentEditorComponent particleComponent;
    // set while the drop-down is visible, so Enter there does not trigger the default action
    boolean popupOpen;

    public JComboBoxTypeEditorComponent(SingleContentEditorComponent particleComponent, Object[] options,
                                        final SchemaType type) {
        // The given options form the initial combo model.
        super(options);
        this.particleComponent = particleComponent;

        JPopupMenu popup = new JPopupMenu();

        setEditable(true);
        addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuCanceled(PopupMenuEvent arg0) {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0) {
                // The reset is deferred to a later event-queue turn, so the Enter key event that
                // closes the popup still sees popupOpen as true.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        popupOpen = false;
                    }
                });
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {
                popupOpen = true;
            }
        });

        JTextField textField = ((JTextField) getEditor().getEditorComponent());
        PropertyExpansionPopupListener.enable(textField, particleComponent.getParticle().getEditorModel().getModelItem(),
                popup);
        JTextComponentPopupMenu.add(textField);

        textField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                // Enter runs the editor model's default action with a null event, but only when
                // the drop-down is not showing and such an action exists.
                if (e.getKeyChar() == '\n') {
                    if (!popupOpen) {
                        Action defaultAction = JComboBoxTypeEditorComponent.this.particleComponent
                                .getParticle().getEditorModel().getDefaultAction();
                        if (defaultAction != null)
                            defaultAction.actionPerformed(null);
                    }
                }
            }
        });
    }

    public String getFieldValue() {
        Object item = getSelectedItem();
        // An empty string is turned into null, so "" and no selection read the same.
        if (item != null && item.toString().length() == 0)
            item = null;

        return item == null ? null : item.toString();
    }

    public void setFieldValue(String value) {
        // Forces editable mode on every call, so a value that is not among the options can still
        // be shown.
        setEditable(true);

        // Sets updating so the item event from setSelectedItem is not passed on to listeners.
        if (!updating) {
            updating = true;
            setSelectedItem(value);
            updating = false;
        }
    }

    public void addContentValueListener(ContentValueListener listener) {
        // The component registers itself as an item listener when the first content listener
        // arrives and removes itself when the last one goes.
        if (listeners.isEmpty())
            addItemListener(this);

        listeners.add(listener);
    }

    public void removeContentValueListener(ContentValueListener listener) {
        listeners.remove(listener);

        if (listeners.isEmpty())
            removeItemListener(this);
    }

    public void fireFieldValueChanged(String value) {
        for (ContentValueListener listener : listeners) {
            listener.contentValueChanged(this, value);
        }
    }

    public void itemStateChanged(ItemEvent arg0) {
        // The guard stops listeners from being notified while a value is being set, or again from
        // inside their own notification.
        if (!updating) {
            updating = true;
            fireFieldValueChanged(getFieldValue());
            updating = false;
        }
    }

    @Override
    public void setInvalid(boolean invalid, String message) {
        setBackground(invalid ? ERROR_COLOR : Color.WHITE);
        setToolTipText(message);
    }
}
