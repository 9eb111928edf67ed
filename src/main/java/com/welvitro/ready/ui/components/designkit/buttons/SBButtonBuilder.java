/*
 * Builder for SBButton: a static factory presets either a text or an icon with tooltip, setters
 * add an icon or an Action, and build applies them, then the kit's color, createRegular(12) font
 * and hand cursor.
 */
package com.welvitro.ready.ui.components.designkit.buttons;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Cursor;

import javax.swing.Action;

/**
 * Builds design-kit buttons: text buttons and icon-only buttons (with a tooltip).
 */
public class SBButtonBuilder
{
	private String text;
	private ImagePath icon;
	private String tooltip;
	private Action action;

	public static SBButtonBuilder createTextButton(String text)
	{
		SBButtonBuilder builder = new SBButtonBuilder();
		builder.text = text;
		return builder;
	}

	public static SBButtonBuilder createIconButton(ImagePath icon, String tooltip)
	{
		SBButtonBuilder builder = new SBButtonBuilder();
		builder.icon = icon;
		builder.tooltip = tooltip;
		return builder;
	}

	public SBButtonBuilder setIcon(ImagePath icon)
	{
		this.icon = icon;
		return this;
	}

	public SBButtonBuilder setAction(Action action)
	{
		this.action = action;
		return this;
	}

	public SBButton build()
	{
		SBButton button = new SBButton();
		if (action != null)
		{
			// The Action goes first because setAction copies the action's name and icon to the
			// button; the text and icon set after it override those.
			button.setAction(action);
		}
		if (text != null)
		{
			button.setText(text);
		}
		if (icon != null)
		{
			button.setIcon(UISupport.createImageIcon(icon.getPath()));
		}
		// Set unconditionally, so an unset tooltip clears any tooltip the Action supplied.
		button.setToolTipText(tooltip);
		// Icon-only buttons take their tooltip as accessible name; with neither text nor tooltip
		// the name is null.
		button.getAccessibleContext().setAccessibleName(text != null ? text : tooltip);
		button.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
		button.setFont(GlobalStyles.Fonts.createRegular(12));
		button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		return button;
	}
}
