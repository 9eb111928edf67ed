package com.welvitro.soapui.ui.components.combobox;

import javax.swing.ComboBoxModel;

/**
 * A design-kit combo box that a toolbar keeps pinned in place (the guides look it up by name).
 */
public class PinnableComboBox<E> extends ComboBox<E>
{
	public PinnableComboBox(ComboBoxModel<E> model)
	{
		super(model);
	}
}
