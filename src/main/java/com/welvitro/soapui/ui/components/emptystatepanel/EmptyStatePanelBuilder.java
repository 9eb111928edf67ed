/*
 * Collects the icon, description and advice panel through chained with- setters; build then hands
 * the builder itself to EmptyStatePanel, which reads the values through the getters.
 */
package com.welvitro.soapui.ui.components.emptystatepanel;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Builds an EmptyStatePanel: icon, description and an advice panel (empty unless given).
 */
public class EmptyStatePanelBuilder
{
	private Icon icon;
	private String description = "";
	private JPanel advicePanel;

	public EmptyStatePanelBuilder withIcon(Icon icon)
	{
		this.icon = icon;
		return this;
	}

	public EmptyStatePanelBuilder withDescription(String description)
	{
		this.description = description;
		return this;
	}

	public EmptyStatePanelBuilder withAdvicePanel(JPanel advicePanel)
	{
		this.advicePanel = advicePanel;
		return this;
	}

	public Icon getIcon()
	{
		return icon;
	}

	public String getDescription()
	{
		return description;
	}

	public JPanel getAdvicePanel()
	{
		// Creates a transparent empty panel on the first call, so this getter never returns null
		// and later calls return that same panel.
		if (advicePanel == null)
		{
			advicePanel = new JPanel();
			advicePanel.setOpaque(false);
		}
		return advicePanel;
	}

	public EmptyStatePanel build()
	{
		return new EmptyStatePanel(this);
	}
}
