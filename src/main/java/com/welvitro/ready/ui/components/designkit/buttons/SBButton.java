package com.welvitro.ready.ui.components.designkit.buttons;

import javax.swing.JButton;

/**
 * A flat button of the design kit.
 */
public class SBButton extends JButton
{
	public SBButton()
	{
		setFocusPainted(false);
		setBorderPainted(false);
		setContentAreaFilled(false);
		setOpaque(true);
	}
}
