package com.welvitro.soapui.ui.dialogs.tabbed;

/**
 * The model of a dialog made of tabs.
 */
public interface TabbedDialogModel
{
	/**
	 * A tab of the dialog, known by its index.
	 */
	interface Tab
	{
		int getIndex();
	}
}
