/*
 * Selection listener that loads the selected template into the page's editor, or clears and
 * disables the editor and Delete button when nothing is selected.
 */
package com.eviware.soapui.actions;

import com.eviware.soapui.support.StringUtils;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.fife.ui.rsyntaxtextarea.templates.StaticCodeTemplate;

class CodeTemplatesPrefs$2 implements ListSelectionListener
{
	private CodeTemplatesPrefs prefs;

	CodeTemplatesPrefs$2(CodeTemplatesPrefs prefs)
	{
		this.prefs = prefs;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		// Every listed template is expected to be a static one, or this cast fails. With before
		// 'if (' and after ') {}' the editor shows 'if (|) {}'.
		StaticCodeTemplate template = ( StaticCodeTemplate )prefs.templateList.getSelectedValue();

		if( template == null )
		{
			prefs.textArea.setText( "" );
			prefs.textArea.setEnabled( false );
			prefs.deleteButton.setEnabled( false );
		}
		else
		{
			// Shows "|" only when there is after-caret text. The document listener ignores this
			// change, so the template is left as it is.
			prefs.settingText = true;
			if( StringUtils.hasContent( template.getAfterCaretText() ) )
				prefs.textArea.setText( template.getBeforeCaretText() + "|" + template.getAfterCaretText() );
			else
				prefs.textArea.setText( template.getBeforeCaretText() );
			prefs.settingText = false;

			prefs.textArea.setEnabled( true );
			prefs.deleteButton.setEnabled( true );
		}
	}
}
