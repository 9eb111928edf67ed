/*
 * A JButton whose background switches to a highlight color while the pointer is over it and
 * switches back on exit. The hover code changes the color through super.setBackground so that the
 * saved color survives, while any outside setBackground call discards the saved color.
 */
package com.welvitro.soapui.ui.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A flat button of the design kit: its background turns to the highlight color while hovered.
 */
public class Button extends JButton
{
	private static final Dimension S_SIZE = new Dimension(80, 28);

	private Color normalBackground;
	private Color highlightBackground;

	public Button()
	{
		setFocusPainted(false);
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseEntered(MouseEvent e)
			{
				// No highlight is shown without a highlight color or while the button is disabled;
				// the color shown before entering is saved for the exit.
				if (highlightBackground != null && isEnabled())
				{
					normalBackground = getBackground();
					Button.super.setBackground(highlightBackground);
				}
			}

			@Override
			public void mouseExited(MouseEvent e)
			{
				// If nothing is saved, no highlight was applied or a color was set since, so the
				// current color stays.
				if (normalBackground != null)
				{
					Button.super.setBackground(normalBackground);
					normalBackground = null;
				}
			}
		});
	}

	@Override
	public void setBackground(Color color)
	{
		// A color set while the pointer is over the button stays after exit, because the saved
		// color is dropped here.
		normalBackground = null;
		super.setBackground(color);
	}

	public void setHighlightBackgroundColor(Color color)
	{
		this.highlightBackground = color;
	}

	public Button withAction(Action action)
	{
		setAction(action);
		return this;
	}

	public Button withIcon(Icon icon)
	{
		setIcon(icon);
		return this;
	}

	public Button withRolloverIcon(Icon icon)
	{
		setRolloverIcon(icon);
		setRolloverEnabled(true);
		return this;
	}

	public Button withFont(Font font)
	{
		setFont(font);
		return this;
	}

	public Button withText(String text)
	{
		setText(text);
		return this;
	}

	public Button withSize(Dimension size)
	{
		setPreferredSize(size);
		setMinimumSize(size);
		return this;
	}

	/**
	 * Small size.
	 */
	public Button withSSize()
	{
		setPreferredSize(S_SIZE);
		setMinimumSize(S_SIZE);
		return this;
	}
}
