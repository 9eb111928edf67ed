/*
 * Opens a Groovy script in a 900 by 700 dialog whose content comes from
 * ComponentWithExternalEditing. An inline GroovyEditor shares the same GroovyEditorModel with that
 * dialog. OK copies the model's script into the inline editor. Cancel or closing the window
 * restores the script captured when the action fired.
 */
package com.eviware.soapui.actions;

import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditor;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditorModel;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;

public class OpenInWindowAction extends AbstractAction {

	private static final MessageSupport messages = MessageSupport.getMessages(OpenInWindowAction.class);

	private GroovyEditorModel editorModel;
	private GroovyEditor editor;
	private ComponentWithExternalEditing content;

	public OpenInWindowAction(GroovyEditorModel editorModel, GroovyEditor editor,
									  ComponentWithExternalEditing content) {
		putValue( SHORT_DESCRIPTION, messages.get( "OpenInWindowAction.ButtonTooltip" ) );
		// One SVG supplies the normal, rollover and disabled icons; only the icon state differs.
		putValue( SMALL_ICON, SVGCollectionManager.getOrCreateImage( "/open_in_window.svg", SVGIconState.DEFAULT ) );
		putValue( "rolloverIcon", SVGCollectionManager.getOrCreateImage( "/open_in_window.svg", SVGIconState.HOVERED ) );
		putValue( "disabledIcon", SVGCollectionManager.getOrCreateImage( "/open_in_window.svg", SVGIconState.DISABLED ) );
		this.editorModel = editorModel;
		this.editor = editor;
		this.content = content;
	}

	/**
	 * Builds the dialog title. A null name gives "Script"; otherwise the result is the trimmed
	 * name plus " Script", so " Setup " becomes "Setup Script".
	 */
	private String getModelScriptName() {
		String scriptName = editorModel.getScriptName();
		if (scriptName == null) {
			scriptName = "Script";
		} else {
			scriptName = scriptName.trim() + " Script";
		}
		return scriptName;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Captured before the dialog opens so that Cancel and window close can undo the edits.
		final String originalScript = editorModel.getScript();

		SimpleDialog dialog = new SimpleDialog(getModelScriptName(),
				null, "/soapui/secure/scripts.html#setup", true){
			@Override
			protected Component buildContent()
			{
				return content.buildWindowContent();
			}

			@Override
			protected boolean handleOk()
			{
				editor.setText(editorModel.getScript());
				return true;
			}

			@Override
			protected boolean handleCancel()
			{
				editorModel.setScript(originalScript);
				editor.setText(editorModel.getScript());
				return true;
			}

			@Override
			protected void processWindowEvent( WindowEvent e )
			{
				// The superclass handles the event first; on closing, the dialog hides and
				// restores the script the same way Cancel does.
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					setVisible( false );
					editorModel.setScript( originalScript );
					editor.setText( editorModel.getScript() );
				}
			}
		};
		dialog.setSize(900, 700);
		dialog.setPack( false );
		UISupport.showDialog(dialog);

	}
}
