package com.welvitro.ready.ui.components.designkit.combobox;

import com.formdev.flatlaf.ui.FlatComboBoxUI;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * A combo box of the design kit.
 */
public class SBComboBox<E> extends JComboBox<E>
{
	public SBComboBox(ComboBoxModel<E> model)
	{
		super(model);
	}

	/**
	 * Flat combo box look without the arrow button's separator and padding box.
	 */
	public static class FlatStyledComboBoxUI extends FlatComboBoxUI
	{
		public static ComponentUI createUI(JComponent c)
		{
			return new FlatStyledComboBoxUI();
		}

		@Override
		public void installUI(JComponent c)
		{
			super.installUI(c);
			// Only the look and feel's border is padded; a border set by the caller is kept as it is.
			if (c.getBorder() instanceof UIResource) {
				c.setBorder(new BorderUIResource.CompoundBorderUIResource(c.getBorder(), BorderFactory.createEmptyBorder(0, 2, 0, 0)));
			}
		}
	}
}
