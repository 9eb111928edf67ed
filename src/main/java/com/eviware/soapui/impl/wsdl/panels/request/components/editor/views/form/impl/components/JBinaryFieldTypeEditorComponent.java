/*
 * Edits a binary field as a reference to a file attachment held by the form model. A read-only
 * text field shows the value. Browse attaches a chosen file and stores "cid:" plus its part name,
 * and Clear removes the attachments for that part. An optional Edit button lets the raw text be
 * typed. Each action updates the text and then calls fireFieldValueChanged, while setFieldValue
 * notifies no one.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.components;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.FieldValueListener;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditorComponent;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.XmlFormEditorModel;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.support.UISupport;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JBinaryFieldTypeEditorComponent extends JPanel implements TypeEditorComponent
{
	/**
	 * Kept in a HashSet, so a listener added twice is notified once, and notification order is
	 * unspecified.
	 */
	private Set<FieldValueListener> listeners = new HashSet<FieldValueListener>();
	private JTextField valueField = new JTextField( 20 );
	private final XmlFormEditorModel formModel;
	private JButton attachButton;
	private JButton clearButton;
	private JButton editButton;

	public JBinaryFieldTypeEditorComponent( XmlFormEditorModel formModel, boolean editor )
	{
		this.formModel = formModel;
		
		// Read-only, so the value changes only through the attach, clear and edit actions, and
		// each of those notifies listeners.
		valueField.setEditable( false );
		
		ButtonBarBuilder builder = new ButtonBarBuilder( this );
		builder.addFixed( valueField );
		builder.addUnrelatedGap();
		
		attachButton = new JButton( new AttachFileAction() );
		builder.addFixed( attachButton );
		builder.addUnrelatedGap();
		
		clearButton = new JButton( new ClearAction() );
		builder.addFixed( clearButton );
		builder.addUnrelatedGap();
		
		// Edit is added only when editor is false; otherwise editButton stays null, which
		// setEnabled checks for.
		if( !editor )
		{
			editButton = new JButton( new EditAction() );
			builder.addFixed( editButton );
		}
	}

	public String getFieldValue()
	{
		return valueField.getText();
	}

	public void setFieldValue( String text )
	{
		if( text == null )
			text = "";

		valueField.setText( text );
	}

	public void addFieldValueListener( FieldValueListener listener )
	{
		listeners.add( listener );
	}
	
	public void removeFieldValueListener( FieldValueListener listener )
	{
		listeners.remove( listener );
	}

	public class AttachFileAction extends AbstractAction
	{
		private JFileChooser fileChooser;
		
		public AttachFileAction()
		{
			super( "Browse.." );
		}

		public void actionPerformed( ActionEvent e )
		{
			// Created on first use and then kept, so later clicks reopen the same chooser in its
			// current directory.
			if( fileChooser == null )
				fileChooser = new JFileChooser();
			
			int option = fileChooser.showOpenDialog( UISupport.getMainFrame() );
			if( option == JFileChooser.APPROVE_OPTION )
			{
				// Removes the previous attachment before adding the new one, so replacing a file
				// leaves no stale part; listeners see null first, then the new cid value.
				clearAttachment();

				File file = fileChooser.getSelectedFile();
				Attachment attachment = formModel.attachFile( file, true );
				attachment.setPart( file.getName() );
				
				// Example: choosing report.pdf gives part report.pdf and the value cid:report.pdf.
				valueField.setText( "cid:" + attachment.getPart() );
				fireFieldValueChanged( getFieldValue() );
				formModel.setMtomEnabled( true );
			}
			
		}
		
	}

	public class ClearAction extends AbstractAction
	{
		public ClearAction()
		{
			super( "Clear" );
		}

		public void actionPerformed( ActionEvent e )
		{
			if( UISupport.confirm( "Clear attachment?", "Clear" ))
				clearAttachment();
		}
		
	}
	
	private void clearAttachment()
	{
		String value = getFieldValue();
		// An empty or whitespace-only value has nothing to remove, so no listener is notified.
		if( value == null || value.trim().length() == 0 )
			return;

		// Only cid: values point at attachments; for cid:report.pdf, substring(4) yields
		// report.pdf and every attachment for that part is removed, while other text is simply
		// cleared.
		if( value.startsWith( "cid:" ))
		{
			Attachment[] attachments = formModel.getAttachmentsForPart( value.substring( 4 ) );
			for( Attachment attachment : attachments )
				formModel.removeAttachment( attachment );
		}
		
		valueField.setText( "" );
		
		fireFieldValueChanged("");
	}

	public class EditAction extends AbstractAction
	{
		public EditAction()
		{
			super("Edit");
		}

		public void actionPerformed(ActionEvent e)
		{
			String newValue = UISupport.prompt( "Edit data", "Edit",
					getFieldValue());
			if (newValue != null)
			{
				// setFieldValue does not notify, so the change is fired explicitly; a null prompt
				// result leaves the value untouched.
				setFieldValue(newValue);
				fireFieldValueChanged(newValue);
			}
		}

	}

	

	/**
	 * fieldValue must be non-null; an empty string reaches listeners as null.
	 */
	public void fireFieldValueChanged( String fieldValue )
	{
		for( FieldValueListener leader : listeners )
		{
			leader.fieldValueChanged( this, fieldValue.length() == 0 ? null : fieldValue );
		}
	}

	public void setInvalid(boolean invalid, String tooltip)
	{
		valueField.setBackground( invalid ? ERROR_COLOR : Color.WHITE );
		valueField.setToolTipText(tooltip);
	}

	public void setEnabled( boolean enabled )
	{
		valueField.setEnabled( enabled );
		attachButton.setEnabled(enabled);
		clearButton.setEnabled(enabled);
		if( editButton != null )
		{
			editButton.setEnabled(enabled);
		}
	}
}
