/*
 * Wraps an XML-highlighting text area in a scroll pane and keeps it in step with an editor model.
 * The model's text is loaded at construction and again on refreshEditor. Every document edit is
 * written back to the model through a document listener. The text area's popup menu and key map
 * gain go-to-line, save, load and format actions, and the keystrokes differ on Mac.
 */
package com.eviware.soapui.impl.support.components;

import com.eviware.soapui.support.AbstractEditorModel;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.EditorModel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.xml.actions.FormatXmlAction;
import com.eviware.soapui.support.xml.actions.GoToLineAction;
import com.eviware.soapui.support.xml.actions.LoadXmlTextAreaAction;
import com.eviware.soapui.support.xml.actions.SaveXmlTextAreaAction;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.KeyStroke;
import javax.swing.text.Document;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;

public class SimpleXmlEditor extends RTextScrollPane
{
	private RSyntaxTextArea textArea;
	private AbstractEditorModel editorModel = null;
	private final GoToLineAction goToLineAction;
	private final SaveXmlTextAreaAction saveAction;

	private final LoadXmlTextAreaAction loadAction;
	private final FormatXmlAction formatAction;

	public SimpleXmlEditor( AbstractEditorModel editorModel )
	{
		super( createTextArea() );
		this.editorModel = editorModel;
		this.textArea = ( RSyntaxTextArea )this.getViewport().getView();
		textArea.setText( editorModel.getEditorText() );
		// The listener is attached only after the initial setText, so loading the model's own text
		// does not pass through setEditorText.
		textArea.getDocument().addDocumentListener( new EditorModelDocumentListener( editorModel ) );

		UISupport.addPreviewCorner( this, false );

		textArea.getPopupMenu().addSeparator();

		goToLineAction = new GoToLineAction( textArea, "Go To Line" );
		textArea.getPopupMenu().add( goToLineAction );

		saveAction = new SaveXmlTextAreaAction( textArea, "Save Editor Content" );
		textArea.getPopupMenu().add( saveAction );

		loadAction = new LoadXmlTextAreaAction( textArea, "Load Editor Content" );
		textArea.getPopupMenu().add( loadAction );

		formatAction = new FormatXmlAction( textArea, "Format XML" );
		textArea.getPopupMenu().add( formatAction );

		// On Mac, save, load and format are bound to the meta key; go-to-line uses control G on
		// every platform.
		if( UISupport.isMac() )
		{
			textArea.getInputMap().put( KeyStroke.getKeyStroke( "control G" ), goToLineAction );
			textArea.getInputMap().put( KeyStroke.getKeyStroke( "meta S" ), saveAction );
			textArea.getInputMap().put( KeyStroke.getKeyStroke( "meta L" ), loadAction );
			textArea.getInputMap().put( KeyStroke.getKeyStroke( "shift meta F" ), formatAction );
		}
		else
		{
			textArea.getInputMap().put( KeyStroke.getKeyStroke( "control G" ), goToLineAction );
			textArea.getInputMap().put( KeyStroke.getKeyStroke( "control S" ), saveAction );
			textArea.getInputMap().put( KeyStroke.getKeyStroke( "control L" ), loadAction );
			textArea.getInputMap().put( KeyStroke.getKeyStroke( "alt F" ), formatAction );

		}
	}

	/**
	 * Configures XML highlighting, code folding, anti-aliasing and a 2-pixel white matte border on
	 * the left edge, giving a small margin before the text.
	 */
	private static RSyntaxTextArea createTextArea()
	{
		RSyntaxTextArea textArea = new RSyntaxTextArea();

		textArea.setSyntaxEditingStyle( RSyntaxTextArea.SYNTAX_STYLE_XML );
		textArea.setFont( UISupport.getEditorFont() );
		textArea.setCodeFoldingEnabled( true );
		textArea.setAntiAliasingEnabled( true );
		textArea.setCaretPosition( 0 );
		textArea.setEnabled( true );
		textArea.setBorder( BorderFactory.createMatteBorder( 0, 2, 0, 0, Color.WHITE ) );

		return textArea;
	}

	/**
	 * Overrides the adapter's update to copy the full current document text into the model, so the
	 * model holds the whole edited text rather than the single change.
	 */
	private static class EditorModelDocumentListener extends DocumentListenerAdapter
	{
		private EditorModel model;

		public EditorModelDocumentListener( EditorModel model )
		{
			this.model = model;
		}

		public void update( Document document )
		{
			model.setEditorText( this.getText( document ) );
		}
	}

	/**
	 * Replaces the shown text with the model's current text and moves the caret back to the start,
	 * so the view returns to the top.
	 */
	public void refreshEditor()
	{
		textArea.setText( ( ( EditorModel )editorModel ).getEditorText() );
		textArea.setCaretPosition( 0 );
	}

	public String getText()
	{
		return textArea.getText();
	}

	public void setEditable( boolean set )
	{
		textArea.setEditable( set );
	}
}
