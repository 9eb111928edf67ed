package com.welvitro.ready.ui.components.designkit.menus;

import java.awt.Graphics;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTextField;
import javax.swing.text.Document;

import com.eviware.soapui.support.DocumentListenerAdapter;

/**
 * Search box at the top of a searchable popup menu, with a search icon at its left; each change of
 * the text is passed to the registered listener.
 */
public class SBMenuSearchItem extends JTextField
{
	private static final int GAP = 6;

	private final Icon icon;

	public SBMenuSearchItem(Icon icon)
	{
		this.icon = icon;
		int left = GAP + (icon == null ? 0 : icon.getIconWidth() + GAP);
		setBorder(BorderFactory.createEmptyBorder(4, left, 4, GAP));
	}

	public void registerPopupMenuListener(Consumer<String> listener)
	{
		getDocument().addDocumentListener(new DocumentListenerAdapter()
		{
			@Override
			public void update(Document document)
			{
				listener.accept(SBMenuSearchItem.this.getText());
			}
		});
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (icon != null)
		{
			icon.paintIcon(this, g, GAP, (getHeight() - icon.getIconHeight()) / 2);
		}
	}
}
