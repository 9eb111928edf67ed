/*
 * A text field of the design kit, built on a password field so that hiding its text only means
 * changing the echo character: zero shows the text, a bullet hides it. The current style colors
 * the field when it is built, each time it gains or loses focus, and when a new style is set, so
 * the border always follows the focus.
 */
package com.welvitro.soapui.ui.components.textfield;

import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JPasswordField;

/**
 * A text field of the design kit; it can hide its text as a password field does.
 */
public class TextField extends JPasswordField
{
	private static final char HIDDEN = '\u2022';

	private TextFieldStyle style = new TextFieldStyle();

	public TextField()
	{
		setFont(FontFactory.createRegular());
		// Echo character zero makes the password field show plain text until
		// withHidePassword(true) sets the bullet.
		setEchoChar((char) 0);
		style.apply(this);
		// The style is applied again on each focus change because apply reads hasFocus to choose
		// between the normal and the active border color.
		addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
				style.apply(TextField.this);
			}

			@Override
			public void focusLost(FocusEvent e)
			{
				style.apply(TextField.this);
			}
		});
	}

	public TextField withText(String text)
	{
		setText(text);
		return this;
	}

	public TextField withHidePassword(boolean hide)
	{
		setEchoChar(hide ? HIDDEN : (char) 0);
		return this;
	}

	/**
	 * Overridden only to silence the deprecation warning that JPasswordField puts on getText; the
	 * result is the super call's.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public String getText()
	{
		return super.getText();
	}

	public TextField withWidth(int width)
	{
		// Only the width is fixed; the height stays at the current preferred height, so call this
		// after the font and border are set.
		setPreferredSize(new Dimension(width, getPreferredSize().height));
		return this;
	}

	/**
	 * The new style replaces the one the focus listener reads, so later focus changes apply it
	 * too.
	 */
	public TextField withStyle(TextFieldStyle style)
	{
		this.style = style;
		style.apply(this);
		return this;
	}
}
