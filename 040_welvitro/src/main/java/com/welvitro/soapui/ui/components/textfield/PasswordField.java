package com.welvitro.soapui.ui.components.textfield;

import com.welvitro.soapui.ui.components.FontFactory;

import javax.swing.JPasswordField;

/**
 * A password field of the design kit.
 */
public class PasswordField extends JPasswordField
{
	public PasswordField()
	{
		setFont(FontFactory.createRegular());
		new TextFieldStyle().apply(this);
	}

	public PasswordField withStyle(TextFieldStyle style)
	{
		style.apply(this);
		return this;
	}
}
