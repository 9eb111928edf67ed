package com.welvitro.soapui.ui.components.tabbedpane;

import com.welvitro.soapui.ui.components.FontFactory;

import javax.swing.JTabbedPane;

/**
 * A tabbed pane of the design kit.
 */
public class TabbedPane extends JTabbedPane
{
	public TabbedPane()
	{
		setFont(FontFactory.createRegular());
		setFocusable(false);
	}
}
