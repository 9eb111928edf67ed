package com.welvitro.soapui.ui.components.combobox;

import javax.swing.ComboBoxModel;

/**
 * A design-kit combo box that can be pinned: while pinned, its selection does not change.
 */
public class PinnableComboBox<E> extends ComboBox<E>
{
	private boolean pinned;

	public PinnableComboBox(ComboBoxModel<E> model)
	{
		super(model);
	}

	public void setPinned(boolean pinned)
	{
		this.pinned = pinned;
	}

	@Override
	public void setSelectedItem(Object item)
	{
		if (!pinned)
		{
			super.setSelectedItem(item);
		}
	}
}
