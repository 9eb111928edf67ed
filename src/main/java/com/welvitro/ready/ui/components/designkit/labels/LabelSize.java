package com.welvitro.ready.ui.components.designkit.labels;

/**
 * Text sizes of labels: headings H1 (largest) to H6, and body text.
 */
public enum LabelSize
{
	H1(24, true), H2(20, true), H3(18, true), H4(16, true), H5(14, true), H6(13, true), BODY(12, false);

	private final int fontSize;
	private final boolean semibold;

	LabelSize(int fontSize, boolean semibold)
	{
		this.fontSize = fontSize;
		this.semibold = semibold;
	}

	public int getFontSize()
	{
		return fontSize;
	}

	public boolean isSemibold()
	{
		return semibold;
	}
}
