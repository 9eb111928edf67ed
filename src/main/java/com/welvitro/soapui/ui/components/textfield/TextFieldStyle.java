package com.welvitro.soapui.ui.components.textfield;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Colors of a text field; subclasses change them in initColors.
 */
public class TextFieldStyle
{
	protected Color foregroundColor;
	protected Color backgroundColor;
	protected Color borderColor;
	protected Color borderActiveColor;

	public TextFieldStyle()
	{
		initColors();
	}

	protected void initColors()
	{
		foregroundColor = GlobalStyles.Common.ENABLED_TEXT_COLOR;
		backgroundColor = Color.WHITE;
		borderColor = GlobalStyles.Borders.DEFAULT_COLOR;
		borderActiveColor = GlobalStyles.Borders.SELECTED_COLOR;
	}

	/**
	 * Colors the field; the border takes the active color while the field has the focus.
	 */
	public void apply(JTextField field)
	{
		field.setForeground(foregroundColor);
		field.setBackground(backgroundColor);
		field.setBorder(border(field.hasFocus() ? borderActiveColor : borderColor));
	}

	private static Border border(Color color)
	{
		return BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(color), BorderFactory.createEmptyBorder(3, 6, 3, 6));
	}
}
