/*
 * Preferences page for editing the code templates held by RSyntaxTextArea's shared template
 * manager. getForm builds a template list with Add, Delete and Restore buttons beside a code
 * editor. The list renderer shows IDs, the selection listener loads the chosen template into the
 * editor, and the document listener writes edits straight back into that template object. The
 * settingText flag, shared with those listeners, marks text set by code so it is not written back.
 * setFormValues fills the list that getForm creates, so it must run after getForm.
 */
package com.eviware.soapui.actions;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JUndoableTextArea;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.types.StringToStringMap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.fife.ui.rsyntaxtextarea.CodeTemplateManager;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.templates.CodeTemplate;
import org.fife.ui.rsyntaxtextarea.templates.StaticCodeTemplate;

public class CodeTemplatesPrefs implements Prefs
{
	/**
	 * These fields are package-visible because the separate listener classes read and change them.
	 */
	JUndoableTextArea textArea;
	JList templateList;
	JButton deleteButton;
	/**
	 * True only while the selection listener fills the editor, so the document listener skips that
	 * change.
	 */
	boolean settingText;

	public SimpleForm getForm()
	{
		SimpleForm form = new SimpleForm();

		JPanel leftPane = new JPanel( new BorderLayout() );

		templateList = new JList();
		templateList.setCellRenderer( new CodeTemplatesPrefs$1( this ) );

		templateList.addListSelectionListener( new CodeTemplatesPrefs$2( this ) );

		JXToolBar toolbar = UISupport.createToolbar();
		toolbar.addFixed( new JButton( new AddTemplateAction() ) );
		deleteButton = new JButton( new DeleteTemplateAction() );
		// Stays disabled until a template is selected, because the selection listener enables it
		// together with the editor.
		deleteButton.setEnabled( false );
		toolbar.addFixed( deleteButton );
		toolbar.addFixed( new JButton( new RestoreTemplatesAction() ) );

		leftPane.add( toolbar, BorderLayout.NORTH );
		leftPane.add( new JScrollPane( templateList ) );

		textArea = new JUndoableTextArea();
		textArea.setEnabled( false );
		textArea.getDocument().addDocumentListener( new CodeTemplatesPrefs$3( this ) );

		JSplitPane scroller = UISupport.createHorizontalSplit( leftPane, UISupport
				.addTitledBorder( new JScrollPane( textArea ), "Template Code" ) );
		scroller.setDividerLocation( 0.3 );
		scroller.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		scroller.setPreferredSize( new Dimension( 300, 350 ) );

		form.addComponent( scroller );

		return form;
	}

	public void getFormValues( Settings settings )
	{
		StringToStringMap values = new StringToStringMap();

		// Each static template becomes one entry keyed by its ID, with the value before-text, '|',
		// after-text, and every newline replaced by a backslash followed by n. For example, before
		// 'x(' and after ')' plus a newline store 'x(|)' then backslash-n. Other template types
		// are not saved, and the '|' is written even when the after-caret text is empty.
		for( CodeTemplate template : RSyntaxTextArea.getCodeTemplateManager().getTemplates() )
			if( template instanceof StaticCodeTemplate )
			{
				StaticCodeTemplate staticTemplate = ( StaticCodeTemplate )template;
				String value = staticTemplate.getBeforeCaretText() + "|" + staticTemplate.getAfterCaretText();
				values.put( new String( staticTemplate.getID() ), value.replaceAll( "\n", "\\\\n" ) );
			}

		settings.setString( "CodeTemplates", values.toXml() );
	}

	public String getTitle()
	{
		return "Code Templates";
	}

	public StringToStringMap getValues( Settings settings )
	{
		return null;
	}

	public void setFormValues( Settings settings )
	{
		DefaultListModel model = new DefaultListModel();

		// Lists every template from the shared manager, not only static ones, and replaces the
		// previous model.
		for( CodeTemplate template : RSyntaxTextArea.getCodeTemplateManager().getTemplates() )
		{
			model.addElement( template );
		}

		templateList.setModel( model );
	}

	public void storeValues( StringToStringMap values, Settings settings )
	{
	}

	private class AddTemplateAction extends AbstractAction
	{
		private AddTemplateAction()
		{
			super( "Add" );
		}

		public void actionPerformed( ActionEvent e )
		{
			String id = UISupport.prompt( "Specify identifier of template", "Add Template", "" );
			if( id == null )
				return;

			// The new template starts empty; selecting it lets the selection listener enable the
			// editor so code can be typed.
			StaticCodeTemplate template = new StaticCodeTemplate( id, "", "" );
			RSyntaxTextArea.getCodeTemplateManager().addTemplate( template );
			( ( DefaultListModel )templateList.getModel() ).addElement( template );
			templateList.setSelectedValue( template, true );
		}
	}

	private class DeleteTemplateAction extends AbstractAction
	{
		private DeleteTemplateAction()
		{
			super( "Delete" );
		}

		public void actionPerformed( ActionEvent e )
		{
			CodeTemplate template = ( CodeTemplate )templateList.getSelectedValue();
			if( template == null )
				return;

			if( UISupport.confirm( "Remove selected Template", "Remove Template" ) )
			{
				DefaultListModel model = ( DefaultListModel )templateList.getModel();
				// The manager is then rebuilt from the remaining list entries, so its templates
				// end up in the list's order.
				model.removeElement( template );

				CodeTemplate[] templates = new CodeTemplate[model.getSize()];
				model.copyInto( templates );
				RSyntaxTextArea.getCodeTemplateManager().replaceTemplates( templates );
			}
		}
	}

	private class RestoreTemplatesAction extends AbstractAction
	{
		private RestoreTemplatesAction()
		{
			super( "Restore" );
		}

		public void actionPerformed( ActionEvent e )
		{
			CodeTemplateManager templateManager = RSyntaxTextArea.getCodeTemplateManager();
			// With no templates there is nothing to remove, so ok is FALSE without asking;
			// otherwise null means the user cancelled, and any answer is passed on to the reset.
			Boolean ok = templateManager.getTemplateCount() == 0 ? Boolean.FALSE : UISupport.confirmOrCancel(
					"Remove existing templates?", "Restore Code Templates" );
			if( ok == null )
				return;

			SoapUIPro.getSoapUIProCore().resetCodeTemplates( SoapUI.getSettings(), ok, true );
			// Reloads the list from the manager after the reset.
			setFormValues( SoapUI.getSettings() );
		}
	}
}
