/*
 * Edits a boolean field as a check box whose text value is "true" or "false". It registers itself
 * as its own change listener only while at least one content listener is attached, and forwards
 * state changes only while enabled.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.editors;

import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentValueListener;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JCheckBoxTypeEditorComponent extends JCheckBox implements ContentEditor, ChangeListener {
    private Set<ContentValueListener> listeners = new HashSet<ContentValueListener>();

    public JCheckBoxTypeEditorComponent() {
    }

    public String getFieldValue() {
        if (isSelected()) {
            return "true";
        } else {
            return "false";
        }
    }

    public void setFieldValue(String value) {
        // Only the exact string "true" selects the box. Null, "TRUE" or "1" all leave it
        // unchecked.
        setSelected("true".equals(value));
    }

    public void addContentValueListener(ContentValueListener listener) {
        // The self-registration happens when the first listener arrives and is undone when the
        // last one is removed below, so the box only reacts while someone is listening.
        if (listeners.isEmpty())
            addChangeListener(this);

        listeners.add(listener);
    }

    public void removeContentValueListener(ContentValueListener listener) {
        listeners.remove(listener);

        if (listeners.isEmpty())
            removeChangeListener(this);
    }

    public void fireFieldValueChanged(String value) {
        for (ContentValueListener listener : listeners) {
            listener.contentValueChanged(this, value);
        }
    }

    /**
     * A ChangeEvent fires on any button model change, such as pressing or rollover, not only on
     * selection. Listeners can therefore receive the same value several times in a row.
     */
    public void stateChanged(ChangeEvent e) {
        String value = null;
        if (isEnabled()) {
            fireFieldValueChanged(isSelected() ? "true" : "false");
        }
    }

    @Override
    public void setInvalid(boolean invalid, String message) {
        setBackground(invalid ? ERROR_COLOR : Color.WHITE);
        setToolTipText(message);
    }
}
