package com.welvitro.ready.ui.components.designkit.menus;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

/**
 * A menu entry whose sub items are shown below it (indented) while it is expanded.
 */
public class SBVerticalMenu extends JMenuItem
{
	private final List<Component> items = new ArrayList<>();
	private boolean expanded;

	public SBVerticalMenu(String text)
	{
		super(text);
	}

	public void addItem(Component item)
	{
		items.add(item);
		item.setVisible(expanded);
	}

	public boolean isExpanded()
	{
		return expanded;
	}

	public void toggleMenuState()
	{
		expanded = !expanded;
		for (Component item : items)
		{
			item.setVisible(expanded);
		}
		firePropertyChange("expanded", !expanded, expanded);
		revalidate();
	}
}
