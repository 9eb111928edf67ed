/*
 * Wraps a single undoable text field as a content editor for one schema particle and reports its
 * text to registered ContentValueListener objects. A ContentTypeHandler chosen from the SchemaType
 * decides the field width and tooltip, and may add an edit button and a "Set Value" menu entry.
 * Typing, setFieldValue and propertyChange all pass through fireFieldValueChanged, which drops
 * repeats of the last value and sends empty text as null. The shared updating flag keeps a text
 * change made by setFieldValue from being reported a second time through the document listener.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.editors;

import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JUndoableTextField;
import com.eviware.soapui.support.editor.views.xml.form2.components.SingleContentEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentTypeHandler;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentValueListener;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.swing.JTextComponentPopupMenu;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.text.Document;

import org.apache.xmlbeans.SchemaType;

/**
 * Simple "text" value editor for XmlType
 * <p/>
 * the value can be manipulated using {@link #getFieldValue()} and
 * {@link #setFieldValue( String )},
 */
public class JTextFieldTypeEditorComponent extends JPanel implements ContentEditor, PropertyChangeListener {

	/**
	 * A HashSet, so a listener added twice is notified once per change, in no fixed order.
	 */
	private Set<ContentValueListener> contentValueListeners = new HashSet<ContentValueListener>();
	private final SingleContentEditorComponent contentEditor;

	private JTextField textField;
	/**
	 * Set while a change is being reported: the document listener and setFieldValue both skip
	 * their work while it is true.
	 */
	private boolean updating;
	private ContentTypeHandler typeHandler;
	/**
	 * Last value sent to listeners; it starts null, so the first value is always reported.
	 */
	private String lastValue;

	public JTextFieldTypeEditorComponent(SingleContentEditorComponent contentEditor, int columns, SchemaType type) {
		super(new BorderLayout());

		this.contentEditor = contentEditor;

		// The second argument is true when the particle is not required; a null handler means a
		// plain field with no type support.
		typeHandler = ContentTypeHandler.Factory.getTypeHandler(type, !(contentEditor.getParticle().isRequired()), this);

		JPopupMenu menu = new JPopupMenu();

		// With no handler the width comes from the columns argument; otherwise it comes from the
		// handler, which may also add a button and the "Set Value" menu entry.
		if (typeHandler == null) {
			textField = new JUndoableTextField(columns);
			textField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
				public void update(Document document) {
					if (!updating) {
						updating = true;
						fireFieldValueChanged(getText(document));
						updating = false;
					}
				}
			});
		} else {
			textField = new JUndoableTextField();
			textField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
				public void update(Document document) {
					if (!updating) {
						updating = true;
						fireFieldValueChanged(getText(document));
						updating = false;
					}
				}
			});

			textField.setColumns(typeHandler.getColumns());
			textField.setToolTipText(typeHandler.getTooltip());

			Action editAction = typeHandler.getEditAction();
			if (editAction != null) {
				JButton button = new JButton(editAction);
				JPanel buttonPanel = new JPanel(new BorderLayout());
				buttonPanel.setBackground(Color.WHITE);
				buttonPanel.add(button);
				// Leaves a 5-pixel gap between the text field and the button.
				buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
				add(buttonPanel, BorderLayout.EAST);
			}
			menu.add(new SetValueAction());
		}

		textField.setName(contentEditor.getParticle().getName());

		// The field is wrapped with the property-expansion popup for the model item and fills the
		// centre of the panel.
		add(PropertyExpansionPopupListener.addPropertyExpansionPopup(textField, menu,
				this.contentEditor.getParticle().getEditorModel().getModelItem()), BorderLayout.CENTER);
		JTextComponentPopupMenu.add(textField);

		textField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent event) {
				// Pressing Enter runs the editor model's default action with a null event, if the
				// model has one.
				if (event.getKeyChar() == KeyEvent.VK_ENTER) {
					Action defaultAction = contentEditor.getParticle().getEditorModel()
							.getDefaultAction();
					if (defaultAction != null) {
						defaultAction.actionPerformed(null);
					}
				}
			}
		});
	}

	@Override
	public String getFieldValue() {
		return textField.getText();
	}

	@Override
	public void setFieldValue(String value) {
		// Null is treated as empty text, and listeners then receive null for it.
		if (value == null) {
			value = "";
		}
		// A call made while a change is already being reported is ignored; otherwise setText's
		// document event is skipped and the value is reported once, directly.
		if (!updating) {
			updating = true;
			textField.setText(value);
			fireFieldValueChanged(value);
			updating = false;
		}
	}

	@Override
	public void addContentValueListener(ContentValueListener listener) {
		contentValueListeners.add(listener);
	}

	@Override
	public void removeContentValueListener(ContentValueListener listener) {
		contentValueListeners.remove(listener);
	}

	public void fireFieldValueChanged(String value) {
		// Drops repeats: if "abc" was the last value reported, reporting "abc" again notifies no
		// one.
		if (lastValue != null && lastValue.equals(value)) {
			return;
		}

		lastValue = value;

		for (ContentValueListener listener : contentValueListeners) {
			// Empty or null text reaches listeners as null.
			listener.contentValueChanged(this, value == null || value.length() == 0 ? null : value);
		}
	}

	@Override
	public void setInvalid(boolean invalid, String toolTip) {
		textField.setBackground(invalid ? ERROR_COLOR : Color.WHITE);
		// A null tooltip restores the handler's own tooltip when there is a handler.
		textField.setToolTipText(toolTip == null && typeHandler != null ? typeHandler.getTooltip() : toolTip);
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		try {
			// Returns early when both values are null, when the new value equals the old one, or
			// when a value is cleared to null; so old "1" and new null changes nothing.
			if (e.getNewValue() == null && e.getOldValue() == null) {
				return;
			}
			if (e.getNewValue() != null && e.getNewValue().equals(e.getOldValue())) {
				return;
			}
			if (e.getNewValue() == null && e.getOldValue() != null) {
				return;
			}

			// The text field itself is not updated here; only listeners and the handler's default
			// value see the new value.
			String value = typeHandler == null ? e.getNewValue().toString() : typeHandler.getString(e.getNewValue());
			fireFieldValueChanged(value);
			if (typeHandler != null) {
				typeHandler.setDefaultValue(value);
			}
			setInvalid(false, null);
		} catch (Exception e1) {
			// Any exception in conversion or notification puts the old value back into the field
			// as its text.
			textField.setText((String) e.getOldValue());
		}
	}

	private class SetValueAction extends AbstractAction {
		private JTextFieldTypeEditorComponent owner;

		public SetValueAction() {
			super("Set Value");
			this.owner = JTextFieldTypeEditorComponent.this;

			putValue(Action.SHORT_DESCRIPTION, "Sets the value of this field regardless of underlying datatype");
		}

		@Override
		public void actionPerformed(ActionEvent e) {

			// Shows a prompt that starts with the current text; a cancel (null) or an unchanged
			// answer does nothing, and any other answer goes through setFieldValue.
			String answer = UISupport.prompt("Set value for field [" + contentEditor.getParticle().getName() + "]",
					"Set Value", owner.getFieldValue());
			if (answer == null || answer.equals(owner.getFieldValue())) {
				return;
			}

			owner.setFieldValue(answer);
		}

	}

}
