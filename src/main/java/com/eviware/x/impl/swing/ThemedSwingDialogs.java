/*
 * Shows modal dialogs built from plain Swing panels rather than JOptionPane: each public method
 * builds an ExtendedJDialog, shows it through UISupport.showDialog, then reads the answer back
 * from that same dialog object. The buildDialog overloads all feed the ten-argument one, which
 * picks the owner frame, asks buildPanel for the icon, message and input widget, then adds the
 * button bar with an optional "don't ask" checkbox and help button. The dialog itself is
 * registered as the listener on every input widget, so it holds the entered value. Only the error
 * and info messages switch to the event dispatch thread themselves.
 */
package com.eviware.x.impl.swing;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.common.ThemeUtils;
import com.eviware.x.dialogs.XDialogs;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.FormLayout;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.Button;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.combobox.ComboBox;
import com.welvitro.soapui.ui.components.combobox.ComboBoxFactory;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.annotation.Nullable;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Themed dialogs without using JOptionPane, used in place of
 * {@link SwingDialogs}
 */
public class ThemedSwingDialogs extends SwingDialogs implements XDialogs
{
	/**
	 * Option prompts with fewer than this many values get a combo box; 20 or more get a scrolling
	 * list, so 19 values give a combo and 20 give a list.
	 */
	private static final int THRESHOLD_LIST_INSTEAD_OF_COMBOBOX = 20;
	/**
	 * Visible row count of the option list; with 25 values, 10 rows show and the rest scroll.
	 */
	private static final int MAX_LINES_IN_LIST = 10;

	/**
	 * Prefix tested by isHtml; the match is case-sensitive, so "<HTML>" counts as plain text.
	 */
	private static final String HTML_OPEN_TAG = "<html>";


	/**
	 * Kind of dialog: it picks the icon, which input widget buildPanel adds, and whether the
	 * "don't ask" checkbox is added; PROMPT_OPTIONS uses the warning icon.
	 */
	private static enum DialogType
	{

		QUESTION( "/dialog-question-64.svg" ), QUESTION_DONT_ASK( "/dialog-question-64.svg" ),

		INFO( "/dialog-info-64.svg" ), INFO_DONT_ASK( "/dialog-info-64.svg" ),

		WARNING( "/dialog-warning-64.svg" ),

		ERROR( "/dialog-error-64.svg" ),

		PROMPT( "/dialog-question-64.svg" ), PROMPT_PWD( "/dialog-question-64.svg" ),

		PROMPT_OPTIONS( "/dialog-warning-64.svg" );

		private final String imagePath;


		private DialogType( String imagePath )
		{
			this.imagePath = imagePath;
		}


		Icon getImage()
		{
			// Outside the light theme the dark variant is loaded, e.g. "/dialog-info-64.svg"
			// becomes "/dialog-info-64-darktheme.svg".
			return UISupport.createImageIcon( ThemeUtils.isLightTheme() ? imagePath : imagePath.replace( ".svg", "-darktheme.svg" ) );
		}

	}


	public ThemedSwingDialogs( Component parent )
	{
		super( parent );
	}


	/**
	 * On the event dispatch thread the dialog is built and shown directly; from any other thread
	 * invokeAndWait runs the same code there and blocks the caller until it returns. Any
	 * exception, including interruption or a failure inside run, is logged and not rethrown.
	 */
	@Override
	public void showErrorMessage( String message )
	{
		try
		{
			if( SwingUtilities.isEventDispatchThread() )
			{
				ExtendedJDialog extendedJDialog = buildDialog( DialogType.ERROR, "Error", message, null, null, ButtonType.OK );
				UISupport.showDialog( extendedJDialog );
			}
			else
			{
				SwingUtilities.invokeAndWait( new Runnable()
				{
					@Override
					public void run()
					{
						ExtendedJDialog extendedJDialog = buildDialog( DialogType.ERROR, "Error", message, null, null, ButtonType.OK );
						UISupport.showDialog( extendedJDialog );
					}
				} );
			}
		}
		catch( Exception e )
		{
			Logging.logError( e );
		}

	}


	/**
	 * Same threading and error handling as showErrorMessage, with the info icon and the caller's
	 * title.
	 */
	@Override
	public void showInfoMessage( final String message, final String title )
	{
		try
		{
			if( SwingUtilities.isEventDispatchThread() )
			{
				ExtendedJDialog extendedJDialog = buildDialog( DialogType.INFO, title, message, null, null, ButtonType.OK );
				UISupport.showDialog( extendedJDialog );
			}
			else
			{
				SwingUtilities.invokeAndWait( new Runnable()
				{
					@Override
					public void run()
					{
						ExtendedJDialog extendedJDialog = buildDialog( DialogType.INFO, title, message, null, null, ButtonType.OK );
						UISupport.showDialog( extendedJDialog );
					}
				} );
			}
		}
		catch( Exception e )
		{
			Logging.logError( e );
		}

	}


	/**
	 * Shared by every confirm overload; the help button only appears when both helpUrl and
	 * urlDescription have content, and the answer is read with getBoolResult once showDialog
	 * returns.
	 */
	protected boolean isConfirmed( Component parent, String displayMessage, String title, String helpUrl,
			String urlDescription )
	{
		ExtendedJDialog dialog = buildDialog( parent, DialogType.QUESTION, title, displayMessage, null, null, null, helpUrl,
				urlDescription, ButtonType.YES, ButtonType.NO );
		UISupport.showDialog( dialog );
		return dialog.getBoolResult();
	}


	@Override
	public boolean confirm( String question, String title, String helpUrl, String urlDescription )
	{
		return isConfirmed( null, question, title, helpUrl, urlDescription );
	}


	@Override
	public boolean confirm( String question, String title )
	{
		return isConfirmed( null, question, title, null, null );
	}


	@Override
	public boolean confirm( String question, String title, Component parent )
	{
		return isConfirmed( parent, question, title, null, null );
	}


	/**
	 * Unlike confirm, this returns the nullable Boolean from getResult, because a third Cancel
	 * button is offered.
	 */
	@Override
	public Boolean confirmOrCancel( String question, String title )
	{
		ExtendedJDialog dialog = buildDialog( DialogType.QUESTION, title, question, null, null, ButtonType.YES, ButtonType.NO,
				ButtonType.CANCEL );
		UISupport.showDialog( dialog );
		return dialog.getResult();
	}


	/**
	 * Returns the int from getIntOption for the Yes, All and No buttons, added in that order.
	 */
	@Override
	public int yesYesToAllOrNo( String question, String title )
	{
		ExtendedJDialog dialog = buildDialog( DialogType.QUESTION, title, question, null, null, ButtonType.YES, ButtonType.ALL,
				ButtonType.NO );
		UISupport.showDialog( dialog );
		return dialog.getIntOption();
	}


	/**
	 * The given value is prefilled into the text field; the answer comes from getStringValue.
	 */
	@Override
	public String prompt( String question, String title, String value )
	{
		ExtendedJDialog dialog = buildDialog( DialogType.PROMPT, title, question, value, null, ButtonType.OK, ButtonType.CANCEL );
		UISupport.showDialog( dialog );
		return dialog.getStringValue();
	}


	/**
	 * The font is applied only to the input text field, not to the message.
	 */
	@Override
	public String prompt( String question, String title, String value, Font font )
	{
		ExtendedJDialog dialog = buildDialog( DialogType.PROMPT, title, question, value, null, font, ButtonType.OK,
				ButtonType.CANCEL );
		UISupport.showDialog( dialog );
		return dialog.getStringValue();
	}


	@Override
	public String prompt( String question, String title )
	{
		ExtendedJDialog dialog = buildDialog( DialogType.PROMPT, title, question, null, null, ButtonType.OK, ButtonType.CANCEL );
		UISupport.showDialog( dialog );
		return dialog.getStringValue();
	}


	/**
	 * objects must not be null: buildPanel throws IllegalArgumentException before the dialog is
	 * shown.
	 */
	@Override
	public Object prompt( String question, String title, Object[] objects )
	{
		ExtendedJDialog dialog = buildDialog( DialogType.PROMPT_OPTIONS, title, question, null, objects, ButtonType.OK,
				ButtonType.CANCEL );
		UISupport.showDialog( dialog );
		return dialog.getValue();
	}


	/**
	 * value is preselected in the combo box or list when an equal element exists.
	 */
	@Override
	public Object prompt( String question, String title, Object[] objects, String value )
	{
		ExtendedJDialog dialog = buildDialog( DialogType.PROMPT_OPTIONS, title, question, value, objects, ButtonType.OK,
				ButtonType.CANCEL );
		UISupport.showDialog( dialog );
		return dialog.getValue();
	}


	/**
	 * A null string value becomes an empty array, so callers never get null back.
	 */
	@Override
	public char[] promptPassword( String question, String title )
	{
		ExtendedJDialog dialog = buildDialog( DialogType.PROMPT_PWD, title, question, null, null, ButtonType.OK,
				ButtonType.CANCEL );
		UISupport.showDialog( dialog );
		String value = dialog.getStringValue();
		return value == null ? new char[ 0 ] : value.toCharArray();
	}


	/**
	 * Combines the Yes/No answer with the checkbox state read from the same dialog.
	 */
	@Override
	public dontAskResult confirmDontAsk( String question, String title )
	{
		ExtendedJDialog dialog = buildDialog( DialogType.QUESTION_DONT_ASK, title, question, null, null, ButtonType.YES,
				ButtonType.NO );
		UISupport.showDialog( dialog );
		return new dontAskResult( dialog.getBoolResult(), dialog.isDontAsk() );
	}


	/**
	 * Returns only the checkbox state; note the link URL and text are passed in the builder's
	 * helpUrl then urlDescription order.
	 */
	@Override
	public boolean showInfoMessageDontAsk( String infoMessage, String title, @Nullable String helpLinkText,
			@Nullable String helpLinkUrl )
	{
		final ExtendedJDialog dialog = buildDialog( null, DialogType.INFO_DONT_ASK, title, infoMessage, null, null, null,
				helpLinkUrl, helpLinkText, ButtonType.OK );
		UISupport.showDialog( dialog );

		return dialog.isDontAsk();
	}


	/**
	 * Convenience overload: no parent, no font and no help link.
	 */
	private ExtendedJDialog buildDialog( DialogType type, String title, String message, String value, Object[] values,
			ButtonType... buttons )
	{
		return buildDialog( null, type, title, message, value, values, null, buttons );
	}


	private ExtendedJDialog buildDialog( DialogType type, String title, String message, String value, Object[] values,
			Font font, ButtonType... buttons )
	{
		return buildDialog( null, type, title, message, value, values, font, buttons );
	}


	/**
	 * Adds no help link; reached by the two overloads above with a null parent.
	 */
	private ExtendedJDialog buildDialog( Component parent, DialogType type, String title, String message, String value,
			Object[] values, Font font, ButtonType... buttons )
	{
		return buildDialog( parent, type, title, message, value, values, font, null, null, buttons );
	}

	/**
	 * Full builder: content goes in the centre and the button bar at the south of one BorderLayout
	 * panel, which becomes the content pane.
	 */
	private ExtendedJDialog buildDialog( Component parent, DialogType type, String title, String message, String value,
			Object[] values, Font font, String helpUrl, String urlDescription, ButtonType... buttons )
	{
		// A null parent, or a parent inside a window that is not a frame, puts the dialog over the
		// main frame; otherwise the owner is the frame that contains the parent component.
		final Component ancestor = parent == null ? null : SwingUtilities.getWindowAncestor( parent );
		// When parent is non-null but not yet inside any window, the ancestor is null and the cast
		// gives a null owner rather than the main frame.
		final ExtendedJDialog extendedInfoDialog = new ExtendedJDialog( parent == null
				|| ( ancestor != null && !( ancestor instanceof Frame ) ) ? UISupport.getMainFrame() : ( Frame )ancestor, title );
		extendedInfoDialog.setIconImages( UISupport.getFrameIcons() );

		// Callers read the result straight after UISupport.showDialog, which depends on the dialog
		// being modal.
		extendedInfoDialog.setModal( true );

		// Close the info dialog on Escape button click
		extendedInfoDialog.registerKeyboardAction( KeyEvent.VK_ESCAPE, new CloseDialogAction( null, extendedInfoDialog ) );

		JPanel panel = new JPanel( new BorderLayout() );

		// The dialog is passed as the value listener, so typed text and selections update it
		// directly.
		JPanel content = buildPanel( type, message, value, values, extendedInfoDialog, font );
		content.setBackground( GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR );

		panel.add( content, BorderLayout.CENTER );

		// The casts below assume the button bar uses a FormLayout.
		JPanel buttonBar = buildButtonBar( extendedInfoDialog, buttons );

		// insertColumn at 1 shifts the existing button columns right, and adding at index 0 with
		// "1 1" puts the checkbox in the new first column, left of the buttons.
		if( type == DialogType.QUESTION_DONT_ASK || type == DialogType.INFO_DONT_ASK )
		{
			( ( FormLayout )buttonBar.getLayout() ).insertColumn( 1, FormFactory.DEFAULT_COLSPEC );

			JCheckBox checkBox = ButtonFactory.createCheckBox( messages.get( "SwingDialogs.DontShowAgain" ) );
			checkBox.setSelected( false );
			// The dialog listens to the checkbox to track the "don't ask" state later read by
			// isDontAsk.
			checkBox.addActionListener( extendedInfoDialog );
			buttonBar.add( checkBox, "1 1", 0 );
		}

		// With the checkbox present, a gap column and then the help column are both inserted at 1,
		// giving help, gap, checkbox, buttons from left to right.
		if( StringUtils.hasContent( helpUrl ) && StringUtils.hasContent( urlDescription ) )
		{
			if( type == DialogType.QUESTION_DONT_ASK || type == DialogType.INFO_DONT_ASK )
			{
				( ( FormLayout )buttonBar.getLayout() ).insertColumn( 1, FormFactory.RELATED_GAP_COLSPEC );
			}

			( ( FormLayout )buttonBar.getLayout() ).insertColumn( 1, FormFactory.DEFAULT_COLSPEC );

			ShowOnlineHelpAction showOnlineHelpAction = new ShowOnlineHelpAction( null, helpUrl, urlDescription );
			Button helpButton = ButtonFactory.createModalDialogButton( false ).withAction( showOnlineHelpAction );

			// F1 runs the same help action as the button.
			extendedInfoDialog.registerKeyboardAction( KeyEvent.VK_F1, showOnlineHelpAction );
			buttonBar.add( helpButton, "1 1", 0 );
		}

		buttonBar.setBackground( GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR );
		panel.add( buttonBar, BorderLayout.SOUTH );

		extendedInfoDialog.getRootPane().setContentPane( panel );
		// Width is at least 500 pixels; a height of 0 sets no minimum height.
		extendedInfoDialog.setMinimumSize( new Dimension( 500, 0 ) );
		extendedInfoDialog.setMaximumSize( new Dimension( 800, 350 ) );

		extendedInfoDialog.pack();

		extendedInfoDialog.getRootPane().setBackground( GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR );
		panel.setBackground( GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR );

		return extendedInfoDialog;
	}


	/**
	 * Lays out the icon on the left and, on the right, a vertical stack of the message followed by
	 * at most one input widget chosen by type.
	 */
	private JPanel buildPanel( DialogType type, String message, String descriptionOrValue, Object[] values,
			ValueListener textFiledListener, Font font )
	{

		JPanel panel = new JPanel( new BorderLayout() );
		panel.setBorder( BorderFactory.createEmptyBorder( 20, 20, 20, 20 ) );

		panel.add( new JLabel( type.getImage() ), BorderLayout.WEST );

		JPanel workingArea = new JPanel();

		workingArea.setLayout( new BoxLayout( workingArea, BoxLayout.Y_AXIS ) );
		workingArea.setBorder( BorderFactory.createEmptyBorder( 0, 16, 16, 0 ) );
		workingArea.setBackground( GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR );

		// handle html and other type of messages
		if( isHtml( message ) )
		{
			// HTML messages go in a JLabel, which renders the markup; message must be non-null,
			// since isHtml calls startsWith on it.
			JLabel messageComponent = new JLabel();
			messageComponent.setFocusable( false );
			messageComponent.setText( message );
			messageComponent.setBackground( GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR );
			workingArea.add( messageComponent );
		}
		else
		{
			// Plain text goes in a read-only, unfocusable text area that wraps at word boundaries,
			// so long messages stay inside the dialog width.
			JTextArea messageComponent = new JTextArea();
			messageComponent.setEditable( false );
			messageComponent.setLineWrap( true );
			messageComponent.setFocusable( false );
			messageComponent.setWrapStyleWord( true );
			messageComponent.setText( message );
			messageComponent.setBackground( GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR );
			workingArea.add( messageComponent );
		}

		// At most one of these is set, depending on the prompt type.
		TextField textField = null;
		ComboBox<?> comboBox = null;

		if( type == DialogType.PROMPT_OPTIONS )
		{
			if( values == null )
			{
				throw new IllegalArgumentException( "'values' must be an array" );
			}
			else
			{
				// when there are too many configurable elements, the list is
				// used. otherwise, a combobox
				if( values.length < THRESHOLD_LIST_INSTEAD_OF_COMBOBOX )
				{
					// Its selection is set further down, after the dialog is registered as its
					// action listener.
					comboBox = ComboBoxFactory.createComboBox( new DefaultComboBoxModel( values ) );
					workingArea.add( comboBox );
				}
				else
				{
					// Used for 20 or more values, and limited to one selected row.
					JList list = new JList<>( values );
					list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

					JScrollPane sp = new CommonJScrollPane( list );

					// show a maximum number of 10 rows without having to show
					// scrollbar
					list.setVisibleRowCount( MAX_LINES_IN_LIST );
					list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
					// The dialog receives mouse events and selection changes from the list.
					list.addMouseListener( textFiledListener );

					workingArea.add( sp );
					list.addListSelectionListener( textFiledListener );
					// Preselects the given value, scrolled into view, or else the first row, so OK
					// returns a value without any click; an empty list gets no selection.
					if( list.getModel().getSize() > 0 )
					{
						if( descriptionOrValue != null )
						{
							list.setSelectedValue( descriptionOrValue, true );
						}
						else
						{
							list.setSelectedIndex( 0 );
						}
					}
				}
			}
		}
		else if( type == DialogType.PROMPT )
		{
			// The document listener passes every edit to the dialog; a null initial value leaves
			// the field empty.
			textField = TextFieldFactory.createTextField();
			textField.getDocument().addDocumentListener( textFiledListener );

			if( descriptionOrValue != null )
			{
				textField.withText( descriptionOrValue );
			}
			workingArea.add( textField );
		}
		else if( type == DialogType.PROMPT_PWD )
		{
			// Same as the plain prompt but with a password field.
			textField = TextFieldFactory.createPasswordTextField();
			textField.getDocument().addDocumentListener( textFiledListener );

			if( descriptionOrValue != null )
			{
				textField.withText( descriptionOrValue );
			}
			workingArea.add( textField );
		}

		// A custom font applies only to the text or password field.
		if( textField != null )
		{
			if( font != null )
			{
				textField.setFont( font );
			}
		}

		if( comboBox != null )
		{
			// The listener is added before the initial selection is set, so the dialog receives
			// the action event for the default choice.
			comboBox.addActionListener( textFiledListener );
			if( comboBox.getItemCount() > 0 )
			{
				if( descriptionOrValue != null )
				{
					comboBox.setSelectedItem( descriptionOrValue );
				}
				else
				{
					comboBox.setSelectedIndex( 0 );
				}
			}
		}

		panel.add( workingArea, BorderLayout.CENTER );

		return panel;
	}


	/**
	 * Case-sensitive prefix test: "<html><b>x" is HTML, while " <html>" with a leading space and
	 * "<HTML>" are not; a null argument throws NullPointerException.
	 */
	public static boolean isHtml( String lowerCaseCaption )
	{
		return lowerCaseCaption.startsWith( HTML_OPEN_TAG );
	}
}
