package com.welvitro.soapui.ui.components.textarea;

import java.awt.Dimension;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * A syntax text area whose preferred height is its content's plus an extra height, and never
 * below a minimum height.
 */
public class CustomSyntaxTextArea extends RSyntaxTextArea
{
	private int additionalHeight;
	private int minimumHeight;

	public void setAdditionalHeight(int additionalHeight)
	{
		this.additionalHeight = additionalHeight;
		revalidate();
	}

	public void setMinimumHeight(int minimumHeight)
	{
		this.minimumHeight = minimumHeight;
		revalidate();
	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		size.height = Math.max(minimumHeight, size.height + additionalHeight);
		return size;
	}
}
