package com.welvitro.ready.ui.style;

import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shared looks of desktop panels.
 */
public class GlobalDesktopPanelStyles
{
	/**
	 * A panel that shows the message centered in subtle text, for a panel with nothing to show yet.
	 */
	public static JComponent createEmptyMessage(String message)
	{
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBackground(GlobalStyles.defaultPanelBackgroundColor());
		JLabel label = new JLabel(message);
		label.setFont(FontFactory.createRegular(14));
		label.setForeground(GlobalStyles.subtleInformationColor());
		panel.add(label);
		return panel;
	}
}
