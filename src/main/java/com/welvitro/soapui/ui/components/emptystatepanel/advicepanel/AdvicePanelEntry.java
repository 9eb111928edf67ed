/*
 * Pairs a component with a LabelConstraint that tells AdvicePanel whether the component continues
 * the current row or starts a new one; both values are fixed at construction.
 */
package com.welvitro.soapui.ui.components.emptystatepanel.advicepanel;

import javax.swing.JComponent;

public class AdvicePanelEntry
{
	private final JComponent label;
	private final LabelConstraint constraint;

	public AdvicePanelEntry(JComponent label, LabelConstraint constraint)
	{
		this.label = label;
		this.constraint = constraint;
	}

	public JComponent getLabel()
	{
		return label;
	}

	public LabelConstraint getConstraint()
	{
		return constraint;
	}
}
