/*
 * Shows one refactored message as two XML views. On the left is the original content, read-only,
 * with an error line and a list of validation errors. On the right is the refactored content,
 * which becomes editable only after Edit Manually is ticked and is written back with Save.
 * setMessage swaps the RefactorMessageData being listened to and reloads both views, after which
 * the panel follows that message's content and error property changes. The updatingContent flag
 * and the manual-edit box keep content events from overwriting the right view during a save or a
 * manual edit.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.messages;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.refactoring.RefactorMessageData;
import com.eviware.soapui.impl.wsdl.refactoring.panels.RefactorColors;
import com.eviware.soapui.support.editor.xml.support.ValidationError;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

public class RefactorMessagePanel extends JPanel implements PropertyChangeListener
{
	private JScrollPane oldContentScrollPane;
	private RSyntaxTextArea oldContentArea;
	private JScrollPane newContentScrollPane;
	private RSyntaxTextArea newContentArea;
	private JCheckBox editManuallyCheckBox;
	private JButton saveButton;
	private JPanel errorPanel;
	private JLabel errorLabel;
	private JButton clearErrorButton;
	/**
	 * Message currently shown; null empties both views. This panel is registered as its property
	 * change listener.
	 */
	private RefactorMessageData message;
	/**
	 * True only while Save pushes text into the message, so content events fired in that window
	 * are ignored.
	 */
	private boolean updatingContent = false;
	private JList validationList;
	private JScrollPane validationScrollPane;

	public RefactorMessagePanel()
	{
		super( new BorderLayout());

		oldContentArea = SyntaxEditorUtil.createDefaultXmlSyntaxTextArea();
		oldContentArea.setEditable( false );
		oldContentScrollPane = new JScrollPane( oldContentArea );

		JPanel oldContentPanel = new JPanel( new BorderLayout());
		oldContentPanel.add( oldContentScrollPane, BorderLayout.CENTER );

		final RefactorMessagePanel self = this;
		errorPanel = new JPanel( new FlowLayout(FlowLayout.LEFT) );
		clearErrorButton = new JButton( "Clear Error" );
		// Sets the message's error to null. The button is enabled only while updateErrors finds an
		// error.
		clearErrorButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				self.message.setError( null );
			}
		} );
		clearErrorButton.setEnabled( false );
		errorPanel.add( clearErrorButton );
		errorLabel = new JLabel();
		errorPanel.add( errorLabel );
		oldContentPanel.add( errorPanel, BorderLayout.NORTH );
		
		validationList = new JList();
		// A double click on a validation error selects the offending line in the old content view.
		validationList.addMouseListener( new ValidationListMouseAdapter( validationList, oldContentArea ) );
		validationScrollPane = new JScrollPane( validationList );
		// Stays hidden until updateErrors finds at least one validation error.
		validationScrollPane.setVisible( false );
		
		oldContentPanel.add( validationScrollPane, BorderLayout.SOUTH );

		newContentArea = SyntaxEditorUtil.createDefaultXmlSyntaxTextArea();
		newContentArea.setEditable( false );
		newContentScrollPane = new JScrollPane( newContentArea );

		JPanel newContentPanel = new JPanel( new BorderLayout());
		newContentPanel.add( newContentScrollPane, BorderLayout.CENTER );

		JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ));
		editManuallyCheckBox = new JCheckBox( "Edit Manually", false );
		// Ticking the box unlocks the right view and the Save button together. While it is ticked,
		// content events from the message no longer replace the text.
		editManuallyCheckBox.addChangeListener( new ChangeListener()
		{
			@Override
			public void stateChanged( ChangeEvent e )
			{
				boolean selected = self.editManuallyCheckBox.isSelected();
				self.newContentArea.setEditable( selected );
				self.saveButton.setEnabled( selected );
			}

		} );
		buttonPanel.add( editManuallyCheckBox );

		saveButton = new JButton( "Save" );
		saveButton.setEnabled( false );
		saveButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				// The flag is set before setContent and reset in finally, so any content event
				// fired during setContent is ignored, and the flag is cleared even if setContent
				// throws.
				self.updatingContent = true;
				try
				{
					self.message.setContent( self.newContentArea.getText() );
					self.newContentArea.setForeground( RefactorColors.OK );
				}
				finally
				{
					self.updatingContent = false;
				}
			}

		} );
		buttonPanel.add( saveButton );

		newContentPanel.add( buttonPanel, BorderLayout.NORTH );

		JPanel mainPanel = new JPanel( new GridLayout( 1, 2 ));
		mainPanel.add( oldContentPanel );
		mainPanel.add( newContentPanel );

		add( mainPanel, BorderLayout.CENTER );
	}

	/**
	 * Detaches from the previous message first, so its events stop reaching this panel. Listening
	 * on the new message starts only after both views are filled, both carets are back at the
	 * start and the manual-edit box mirrors the message's flag.
	 */
	public void setMessage( RefactorMessageData message )
	{
		if( this.message != null )
		{
			this.message.removePropertyChangeListener( this );
		}
		this.message = message;
		oldContentArea.setText( message != null ? message.getOldContent() : "" );
		updateContent();
		updateErrors();
		oldContentArea.setCaretPosition( 0 );
		newContentArea.setCaretPosition( 0 );
		editManuallyCheckBox.setSelected( message != null && message.isChangedManually() );
		if( message != null )
		{
			message.addPropertyChangeListener( this );
		}
	}

	@Override
	public void propertyChange( PropertyChangeEvent evt )
	{
		// Content reloads are skipped during a save or a manual edit. Otherwise the text is
		// reloaded and the caret kept, clamped into the new text: a caret at 120 with new text of
		// 80 characters moves to 79, and empty text gives 0.
		if( "content".equals( evt.getPropertyName() ))
		{
			if( updatingContent || editManuallyCheckBox.isSelected() )
				return;
			newContentScrollPane.getVerticalScrollBar().getValue();
			int caretPosition = newContentArea.getCaretPosition();
			updateContent();
			if( caretPosition >= newContentArea.getText().length() )
				caretPosition = newContentArea.getText().length() - 1;
			if( caretPosition < 0 )
				caretPosition = 0;
			newContentArea.setCaretPosition( caretPosition );
		}
		else if( "error".equals( evt.getPropertyName() ))
		{
			updateErrors();
		}
	}

	/**
	 * A message with no refactored content yet shows its old content in the right view.
	 */
	private void updateContent()
	{
		String content = message != null ? message.getContent() : "";
		if( content == null )
			content = message.getOldContent();
		newContentArea.setText( content );
	}

	/**
	 * Refreshes the error label, the clear button and the validation list from the message. No
	 * message means no error and an empty, hidden list.
	 */
	private void updateErrors()
	{
		String errorText = message != null ? message.getError() : null;
		Color errorColor = errorText != null ? RefactorColors.ERROR : RefactorColors.OK;
		errorLabel.setText( errorText );
		errorLabel.setForeground( errorColor );
		clearErrorButton.setEnabled( errorText != null );
		ValidationError[] errors = message != null ? message.getXmlErrors().toArray( new ValidationError[0] ) : new ValidationError[0];
		validationList.setListData( errors );
		if ( errors.length == 0 )
			validationScrollPane.setVisible( false );
		else validationScrollPane.setVisible( true );
	}

	/**
	 * Moves from an entry in the validation list to its line in the given text area.
	 */
	private static final class ValidationListMouseAdapter extends MouseAdapter
	{
		private final JList list;
		private final RSyntaxTextArea textArea;
		
		public ValidationListMouseAdapter( JList list, RSyntaxTextArea textArea )
		{
			this.list = list;
			this.textArea = textArea;
		}
		
		/**
		 * Acts only on a double click on a ValidationError with a non-negative line number, and
		 * beeps otherwise. Line numbers are 1-based: line 3 selects from the start of line index 2
		 * to the end of that line.
		 */
		@Override
		public final void mouseClicked( final MouseEvent event )
		{
			if ( event.getClickCount() < 2 )
				return;
			
			final int selectedIndex = list.getSelectedIndex();
			if ( selectedIndex == -1 )
				return;
			
			final Object element = list.getModel().getElementAt( selectedIndex );
			if ( !( element instanceof ValidationError ) )
			{
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			final ValidationError validationError = ( ValidationError )element;
			final int lineNumber = validationError.getLineNumber();
			if ( lineNumber < 0 )
			{
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			try
			{
				textArea.setCaretPosition( textArea.getLineStartOffset( lineNumber - 1 ) );
				textArea.select( textArea.getLineStartOffset( lineNumber - 1 ), textArea.getLineEndOffset( lineNumber - 1 ) );
			}
			catch ( BadLocationException ex )
			{
				SoapUI.logError( ex, "Unable to highlight the invalid part of the input" );
			}
			// Focus moves to the text area even when highlighting failed.
			textArea.requestFocus();
		}
	}

}
