/*
 * Styles a JComboBox with the kit font, a white background, a padded item renderer and a one-pixel
 * line border. Its inner Style class owns the border color: setting it rebuilds the combo's
 * border, and the constructor sets the default color through it. withSSize and withXSSize return
 * the same combo, so they can be chained after construction.
 */
package com.welvitro.soapui.ui.components.combobox;

import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.border.Border;

/**
 * A combo box of the design kit with a flat border whose color its style sets.
 */
public class ComboBox<E> extends JComboBox<E>
{
	private static final int S_HEIGHT = 28;
	private static final int XS_HEIGHT = 24;

	private final Style style = new Style();

	/**
	 * Look of the combo box.
	 */
	public class Style
	{
		private Color borderColor;

		public void setBorderColor(Color color)
		{
			borderColor = color;
			// Each call replaces the whole border, so any border set on the combo earlier is lost.
			setBorder(BorderFactory.createLineBorder(color));
		}

		public Color getBorderColor()
		{
			return borderColor;
		}
	}

	/**
	 * Renders the items with the kit's font and padding.
	 */
	public static class StyledComboBoxUIRenderer extends DefaultListCellRenderer
	{
		private Border emptyBorder = BorderFactory.createEmptyBorder(2, 6, 2, 6);

		public void setEmptyBorder(Border emptyBorder)
		{
			this.emptyBorder = emptyBorder;
		}

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
				boolean cellHasFocus)
		{
			Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// Border and font are set after super so that they override what the default renderer
			// applied for this cell.
			setBorder(emptyBorder);
			setFont(FontFactory.createRegular());
			return component;
		}
	}

	public ComboBox(ComboBoxModel<E> model)
	{
		super(model);
		setFont(FontFactory.createRegular());
		setBackground(Color.WHITE);
		setRenderer(new StyledComboBoxUIRenderer());
		style.setBorderColor(GlobalStyles.Borders.DEFAULT_COLOR);
	}

	public Style getStyle()
	{
		return style;
	}

	private ComboBox<E> withHeight(int height)
	{
		// Keeps the current preferred width and fixes only the height; for example, withSSize
		// gives 28 px.
		setPreferredSize(new Dimension(getPreferredSize().width, height));
		return this;
	}

	public ComboBox<E> withSSize()
	{
		return withHeight(S_HEIGHT);
	}

	public ComboBox<E> withXSSize()
	{
		return withHeight(XS_HEIGHT);
	}
}
