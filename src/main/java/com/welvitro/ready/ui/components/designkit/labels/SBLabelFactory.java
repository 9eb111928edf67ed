/*
 * Builder of SBLabel: createDefaultLabel starts at BODY size, labelSize picks another, and build
 * turns the size into a semibold or regular font of its point size.
 */
package com.welvitro.ready.ui.components.designkit.labels;

import com.welvitro.ready.ui.style.GlobalStyles;

/**
 * Builds design-kit labels.
 */
public class SBLabelFactory
{
	private final String text;
	private LabelSize labelSize = LabelSize.BODY;

	private SBLabelFactory(String text)
	{
		this.text = text;
	}

	public static SBLabelFactory createDefaultLabel(String text)
	{
		return new SBLabelFactory(text);
	}

	public SBLabelFactory labelSize(LabelSize labelSize)
	{
		this.labelSize = labelSize;
		return this;
	}

	public SBLabel build()
	{
		SBLabel label = new SBLabel(text);
		// For example, H3 gives a semibold 18 font and BODY a regular 12 font.
		label.setFont(labelSize.isSemibold() ? GlobalStyles.Fonts.createSemibold(labelSize.getFontSize())
				: GlobalStyles.Fonts.createRegular(labelSize.getFontSize()));
		label.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
		return label;
	}
}
