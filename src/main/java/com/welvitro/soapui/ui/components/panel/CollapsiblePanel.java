/*
 * Wraps a content component under a clickable title-bar label. Each click calls setExpanded with
 * the opposite state, which shows or hides the content, redraws the arrow in the title and, when
 * expanding, notifies every registered listener. The panel starts expanded, and listeners are not
 * called at construction.
 */
package com.welvitro.soapui.ui.components.panel;

import com.eviware.soapui.listeners.DataChangedListener;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A content panel under a title bar; clicking the bar shows or hides the content. Listeners are
 * told each time the content is shown, so they can bring its data up to date.
 */
public class CollapsiblePanel extends JPanel
{
	private final JComponent content;
	private final JLabel titleBar;
	/**
	 * Copy-on-write, so a listener may add or remove listeners while being notified without
	 * breaking the loop.
	 */
	private final List<DataChangedListener> updateDataListeners = new CopyOnWriteArrayList<>();
	private final String title;
	private boolean expanded = true;

	public CollapsiblePanel(JComponent content)
	{
		this("", content);
	}

	public CollapsiblePanel(String title, JComponent content)
	{
		super(new BorderLayout());
		this.content = content;
		this.title = title;
		titleBar = new JLabel();
		titleBar.setOpaque(true);
		titleBar.setFont(FontFactory.createSemibold());
		titleBar.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
		titleBar.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		titleBar.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				setExpanded(!expanded);
			}
		});
		updateTitle();
		add(titleBar, BorderLayout.NORTH);
		add(content, BorderLayout.CENTER);
	}

	private void updateTitle()
	{
		// A down-pointing triangle marks the expanded state and a right-pointing one the collapsed
		// state; the title follows after a space.
		titleBar.setText((expanded ? "\u25BE " : "\u25B8 ") + title);
	}

	public boolean isExpanded()
	{
		return expanded;
	}

	public void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
		content.setVisible(expanded);
		updateTitle();
		// Listeners fire on every call with true, even when the panel was already expanded.
		if (expanded)
		{
			for (DataChangedListener listener : updateDataListeners)
			{
				listener.dataChanged();
			}
		}
		// revalidate lets the layout give back or reclaim the content's space, and repaint redraws
		// the changed title.
		revalidate();
		repaint();
	}

	public void setTitleBackgroundColor(Color color)
	{
		titleBar.setBackground(color);
	}

	public void addUpdateDataListener(DataChangedListener listener)
	{
		updateDataListeners.add(listener);
	}

	public void removeUpdateDataListener(DataChangedListener listener)
	{
		updateDataListeners.remove(listener);
	}
}
