/*
 * Shows and edits the attachments bound to one attachment message part, as a read-only text field
 * plus Browse and Clear buttons laid out in a button bar. Both actions and activate() go through
 * the shared form model, which owns the attachments; each lookup uses the part's name as the key.
 * The buttons and field are enabled only while setMessage has been given a non-null message.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.part;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.EditorValidationError;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.XmlFormEditorModel;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.XmlFormEditorModel.ViewType;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.XmlFormEditorView;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.support.UISupport;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.xmlbeans.XmlObject;

/**
 * Validation always passes and view types are ignored, so getViewType returns null.
 */
public class AttachmentPartEditor extends JPanel implements PartEditor {
	private final MessagePart.AttachmentPart part;
	private JButton attachButton;
	private JButton clearButton;
	/**
	 * Not user-editable; its text is only set by activate() or after a file is attached.
	 */
	private JTextField attachmentField;
	private final XmlFormEditorModel model;
	private final XmlFormEditorView editorView;

	public AttachmentPartEditor(XmlFormEditorModel model,
			MessagePart.AttachmentPart part, XmlFormEditorView editorView) {
		// Sized at 20 columns; the button bar adds it with a fixed width.
		this.attachmentField = new JTextField(20);
		this.model = model;
		this.part = part;
		this.editorView = editorView;

		attachmentField.setEditable(false);

		ButtonBarBuilder builder = new ButtonBarBuilder(this);

		builder.addFixed(attachmentField);

		builder.addUnrelatedGap();

		attachButton = new JButton(new AttachFileAction());
		builder.addFixed(attachButton);

		builder.addUnrelatedGap();

		clearButton = new JButton(new ClearAction());
		builder.addFixed(clearButton);
	}

	public void cleanup() {
	}

	public boolean validate(List<EditorValidationError> errors) {
		return true;
	}

	/**
	 * A null message disables the buttons and the field together, so nothing can be attached or
	 * cleared without a message.
	 */
	public void setMessage(XmlObject message) {
		attachButton.setEnabled(message != null);
		clearButton.setEnabled(message != null);
		attachmentField.setEnabled(message != null);
	}

	public class ClearAction extends AbstractAction {
		public ClearAction() {
			super("Clear");
		}

		/**
		 * The confirm dialog appears only when the part has at least one attachment; with none,
		 * nothing is removed. The field is refreshed either way, so after a confirmed clear it
		 * becomes empty.
		 */
		public void actionPerformed(ActionEvent event) {
			Attachment[] attachments = model.getAttachmentsForPart(part
					.getName());
			if ((attachments.length > 0 && UISupport.confirm(
					"Clear attachment(s)?", "Clear"))) {
				for (Attachment attachment : attachments) {
					model.removeAttachment(attachment);
				}
			}

			activate();
		}
	}

	public class AttachFileAction extends AbstractAction {
		/**
		 * Created on first use and then kept, so later dialogs reopen with the same chooser state,
		 * such as the last directory.
		 */
		private JFileChooser fileChooser;

		public AttachFileAction() {
			super("Browse..");
		}

		public void actionPerformed(ActionEvent event) {
			if (fileChooser == null)
				fileChooser = new JFileChooser();
			if (fileChooser.showOpenDialog(UISupport.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
				File file = fileChooser.getSelectedFile();
				// The new attachment is bound to this part by its name, which is what
				// getAttachmentsForPart later matches on.
				Attachment attachment = model.attachFile(file, true);
				attachment.setPart(part.getName());
				// Shows only the chosen file's name, even if the part already had other
				// attachments; the next activate() lists them all.
				attachmentField.setText(file.getName());
			}
		}
	}

	public void activate() {
		// Joins every attachment name with a trailing space, e.g. "a.txt" and "b.png" give "a.txt
		// b.png "; with no attachments the field becomes empty.
		Attachment[] attachments = model.getAttachmentsForPart(part.getName());
		String text = "";
		for (Attachment attachment : attachments) {
			text += (attachment.getName() + " ");
		}
		attachmentField.setText(text);
	}

	public XmlFormEditorView getEditorView() {
		return editorView;
	}

	public void setEditable(boolean editable) {
	}
	
	public void setViewType(ViewType viewType) {
	}
	
	public ViewType getViewType() {
		return null;
	}

	public void dump(String indent, PrintStream out) {
		out.println(indent + "AttachmentPartEditor");
	}
}
