/*
 * List cell renderer that keeps the default look but labels each entry with the template's ID,
 * built from the ID characters the template returns; the page argument is not used.
 */
package com.eviware.soapui.actions;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import org.fife.ui.rsyntaxtextarea.templates.CodeTemplate;

class CodeTemplatesPrefs$1 extends DefaultListCellRenderer
{
	CodeTemplatesPrefs$1(CodeTemplatesPrefs prefs)
	{
	}

	public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected,
																								 boolean cellHasFocus )
	{
		JLabel lbl = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		lbl.setText(new String(((CodeTemplate) value).getID()));

		return lbl;
	}
}
