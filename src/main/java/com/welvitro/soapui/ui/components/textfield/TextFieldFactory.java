/*
 * Creates the kit's plain text field and its password variant, each with the default style.
 */
package com.welvitro.soapui.ui.components.textfield;

public class TextFieldFactory
{
	public static TextField createTextField()
	{
		return new TextField();
	}

	public static PasswordField createPasswordTextField()
	{
		return new PasswordField();
	}
}
