package com.welvitro.ready.ui.components.designkit.tabs;

/**
 * How wide tabs are: as wide as their titles, or the pane width split evenly between them.
 */
public enum TabbedPaneWidthType
{
	AUTO, FITTED
}
