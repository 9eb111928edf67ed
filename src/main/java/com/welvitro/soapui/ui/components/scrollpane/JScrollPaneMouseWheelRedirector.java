package com.welvitro.soapui.ui.components.scrollpane;

import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Passes mouse-wheel scrolling of a scroll pane on to the enclosing scroll pane when the inner one
 * cannot scroll further in that direction (or has nothing to scroll).
 */
public class JScrollPaneMouseWheelRedirector implements MouseWheelListener
{
	@Override
	public void mouseWheelMoved(MouseWheelEvent e)
	{
		if (!(e.getComponent() instanceof JScrollPane inner))
		{
			return;
		}
		JScrollBar bar = inner.getVerticalScrollBar();
		boolean atTop = bar.getValue() <= bar.getMinimum();
		boolean atBottom = bar.getValue() + bar.getVisibleAmount() >= bar.getMaximum();
		boolean redirect = !bar.isVisible() || (e.getWheelRotation() < 0 && atTop) || (e.getWheelRotation() > 0 && atBottom);
		if (!redirect)
		{
			// the scroll pane's own wheel handling scrolls it
			return;
		}
		Component outer = SwingUtilities.getAncestorOfClass(JScrollPane.class, inner);
		if (outer != null)
		{
			outer.dispatchEvent(SwingUtilities.convertMouseEvent(inner, e, outer));
		}
	}
}
