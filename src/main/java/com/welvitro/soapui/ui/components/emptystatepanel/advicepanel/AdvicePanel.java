package com.welvitro.soapui.ui.components.emptystatepanel.advicepanel;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The labels of an AdvicePanelBuilder in a row (a NEW_LINE label starts a new row).
 */
public class AdvicePanel extends JPanel
{
	public AdvicePanel(AdvicePanelBuilder builder)
	{
		super(new MigLayout("insets 0, gap 3"));
		setOpaque(false);
		for (AdvicePanelEntry entry : builder.getContainingLabels())
		{
			add(entry.getLabel(), entry.getConstraint() == LabelConstraint.NEW_LINE ? "newline" : "");
		}
	}
}
