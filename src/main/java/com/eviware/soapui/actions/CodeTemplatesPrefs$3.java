/*
 * Document listener that parses the editor text back into the selected template's before-caret and
 * after-caret parts on each change, unless nothing is selected or the selection listener is
 * setting the text.
 */
package com.eviware.soapui.actions;

import com.eviware.soapui.support.DocumentListenerAdapter;

import javax.swing.text.Document;

import org.fife.ui.rsyntaxtextarea.templates.CodeTemplate;
import org.fife.ui.rsyntaxtextarea.templates.StaticCodeTemplate;

class CodeTemplatesPrefs$3 extends DocumentListenerAdapter
{
	private CodeTemplatesPrefs prefs;

	CodeTemplatesPrefs$3(CodeTemplatesPrefs prefs)
	{
		this.prefs = prefs;
	}

	public void update(Document document)
	{
		CodeTemplate template = ( CodeTemplate )prefs.templateList.getSelectedValue();
		if( template == null || prefs.settingText )
			return;

		String text = getText( document );
		// '|' separates the text before the caret from the text after it
		int ix = text.indexOf( '|' );

		// Only the first '|' splits the text: 'a|b|c' gives before 'a' and after 'b|c', 'abc|'
		// gives an empty after part, and text without '|' is all before-caret.
		if( ix == -1 )
		{
			( ( StaticCodeTemplate )template ).setBeforeCaretText( text );
			( ( StaticCodeTemplate )template ).setAfterCaretText( "" );
		}
		else
		{
			( ( StaticCodeTemplate )template ).setBeforeCaretText( text.substring( 0, ix ) );
			if( ix < text.length() - 1 )
				( ( StaticCodeTemplate )template ).setAfterCaretText( text.substring( ix + 1 ) );
			else
				( ( StaticCodeTemplate )template ).setAfterCaretText( "" );
		}
	}
}
