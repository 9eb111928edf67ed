/*
 * Collects text, icons, font, color and action through chained setters. build then creates a
 * JLabel with a hand cursor and a mouse listener that runs the action on click and swaps icons on
 * enter and exit.
 */
package com.welvitro.soapui.ui.components.emptystatepanel.actionlabel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Builds a label that runs an action when clicked and shows its hovered icon under the mouse.
 */
public class ActionLabelBuilder
{
	private Action action;
	private Font font;
	private Color color;
	private String text;
	private Icon icon;
	private Icon hoveredIcon;

	public ActionLabelBuilder withAction(Action action)
	{
		this.action = action;
		return this;
	}

	public ActionLabelBuilder withFont(Font font)
	{
		this.font = font;
		return this;
	}

	public ActionLabelBuilder withColor(Color color)
	{
		this.color = color;
		return this;
	}

	public ActionLabelBuilder withText(String text)
	{
		this.text = text;
		return this;
	}

	public ActionLabelBuilder withIcon(Icon icon)
	{
		this.icon = icon;
		return this;
	}

	public ActionLabelBuilder withHoveredIcon(Icon hoveredIcon)
	{
		this.hoveredIcon = hoveredIcon;
		return this;
	}

	public JLabel build()
	{
		JLabel label = new JLabel(text, icon, JLabel.LEADING);
		if (font != null)
		{
			label.setFont(font);
		}
		if (color != null)
		{
			label.setForeground(color);
		}
		label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// The listener reads the builder's fields when events arrive, so changing the builder
		// after build also changes how labels already built react.
		label.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// A click does nothing when no action is set or while the action is disabled.
				if (action != null && action.isEnabled())
				{
					// The event's command is the label text, or an empty string when no text was
					// given.
					action.actionPerformed(new ActionEvent(label, ActionEvent.ACTION_PERFORMED, text == null ? "" : text));
				}
			}

			@Override
			public void mouseEntered(MouseEvent e)
			{
				if (hoveredIcon != null)
				{
					label.setIcon(hoveredIcon);
				}
			}

			@Override
			public void mouseExited(MouseEvent e)
			{
				// Restores the normal icon on exit even when no hovered icon was set, in which
				// case the same icon is simply set again.
				label.setIcon(icon);
			}
		});
		return label;
	}
}
