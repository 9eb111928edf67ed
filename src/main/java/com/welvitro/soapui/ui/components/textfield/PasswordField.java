package com.welvitro.soapui.ui.components.textfield;

/**
 * A password field of the design kit: a kit text field that hides its text.
 */
public class PasswordField extends TextField
{
	public PasswordField()
	{
		withHidePassword(true);
	}

	@Override
	public PasswordField withStyle(TextFieldStyle style)
	{
		super.withStyle(style);
		return this;
	}
}
