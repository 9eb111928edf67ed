/*
 * Swing look-and-feel delegate for a button that shows an additional icon next to its regular one,
 * chosen from three optional icons by enabled and hover state. When the button has no text, paint
 * draws that icon at the left of the inner area, and paintIcon moves the regular icon to the right
 * edge. getPreferredSize widens the button by the icon's width to make room. setHovered only
 * stores the flag without repainting, so a change shows on the next paint. Every painting method
 * casts the component to JButton, so the delegate only fits JButtons.
 */
package com.eviware.soapui.support.swing;

import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.jgoodies.looks.plastic.PlasticButtonUI;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class SelectorButtonUI extends PlasticButtonUI {
	private Icon secondIcon;
	private Icon secondDisabledIcon;
	private Icon secondHoveredIcon;
	private boolean isHovered;

	public void setSecondIcon(Icon secondIcon) {
		this.secondIcon = secondIcon;
	}

	public void setSecondDisabledIcon(Icon secondDisabledIcon) {
		this.secondDisabledIcon = secondDisabledIcon;
	}

	public void setSecondHoveredIcon(Icon secondHoveredIcon) {
		this.secondHoveredIcon = secondHoveredIcon;
	}

	/**
	 * Space left after text, icon and insets, never below 4; for example, width 120, text 60, icon
	 * 16 and insets 5+5 give 34. It requires the button to have an icon set.
	 */
	public int getMaxIconTextGap(JButton c) {
		var prefSize = c.getSize();
		if (prefSize == null) {
			return c.getIconTextGap();
		}
		var textWidth = 0;
		if (c.getText() != null) {
			textWidth = c.getFontMetrics(c.getFont()).stringWidth(c.getText());
		}
		var textGap = prefSize.width - textWidth - c.getIcon().getIconWidth() - c.getInsets().left - c.getInsets().right;
		return Math.max(textGap, 4);
	}

	/**
	 * The disabled state wins over hover, and hover counts only when enabled; a missing specific
	 * icon falls back to secondIcon, which may itself be null.
	 */
	private Icon getIcon(JComponent c) {
		if (!c.isEnabled() && secondDisabledIcon != null) {
			return secondDisabledIcon;
		}
		if (c.isEnabled() && isHovered && secondHoveredIcon != null) {
			return secondHoveredIcon;
		}
		return secondIcon;
	}

	public boolean isHovered() {
		return isHovered;
	}

	public void setHovered(boolean isHovered) {
		this.isHovered = isHovered;
	}

	@Override
	protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {
		// Only for text-less buttons: moves the regular icon to the top right of the inner area,
		// inside the insets, so it does not overlap the additional icon drawn at the left in
		// paint.
		if (getIcon(c) != null && StringUtils.isNullOrEmpty(((JButton) c).getText())) {
			var innerRect = new Rectangle();
			SwingUtilities.calculateInnerArea(c, innerRect);
			iconRect.setLocation((int) (innerRect.getMaxX() - iconRect.getWidth()), (int) innerRect.getY());
		}
		super.paintIcon(g, c, iconRect);
	}

	@Override
	protected Color getSelectColor() {
		return GlobalStyles.defaultSelectedColor();
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		var parentPrefSize = super.getPreferredSize(c);
		var icon = getIcon(c);
		// Adds the additional icon's width only when it will actually be drawn, matching the
		// condition used in paint.
		if (icon != null && parentPrefSize != null && StringUtils.isNullOrEmpty(((JButton) c).getText())) {
			parentPrefSize = new Dimension(parentPrefSize.width + icon.getIconWidth(), parentPrefSize.height);
		}
		return parentPrefSize;
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		// The parent is painted first so the additional icon lands on top of the background and
		// regular icon.
		super.paint(g, c);
		var icon = getIcon(c);
		if (icon != null && StringUtils.isNullOrEmpty(((JButton) c).getText())) {
			var rect = new Rectangle();
			SwingUtilities.calculateInnerArea(c, rect);
			// Vertically centred in the inner area; for an inner height of 20 and an icon height
			// of 12, it is drawn 4 pixels below the top.
			icon.paintIcon(c, g, rect.getLocation().x, rect.getLocation().y + (rect.height - icon.getIconHeight()) / 2);
		}
	}

	@Override
	protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {
		// No focus ring is drawn on macOS.
		if (UISupport.isMac()) {
			return;
		}
		super.paintFocus(g, b, viewRect, textRect, iconRect);
	}
}
