/*
 * A text field that paints a grey hint while its text is empty, and swaps between two borders
 * given by the caller as the mouse enters and leaves. The hint is drawn after the normal painting,
 * on a copy of the graphics, so the font, color and rendering hint set for it stay out of later
 * painting.
 */
package com.welvitro.soapui.ui.components.textfield.hinttextfield;

import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * A text field that shows a hint while it is empty, and another border while hovered.
 */
public class HintTextField extends JTextField
{
	private String hintText;
	private Border defaultBorder;
	private Border hoverBorder;

	public HintTextField(String hintText)
	{
		this.hintText = hintText;
		setFont(FontFactory.createRegular());
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseEntered(MouseEvent e)
			{
				// With no hover border set, entering keeps the current border.
				if (hoverBorder != null)
				{
					setBorder(hoverBorder);
				}
			}

			@Override
			public void mouseExited(MouseEvent e)
			{
				if (defaultBorder != null)
				{
					setBorder(defaultBorder);
				}
			}
		});
	}

	public void setHintText(String hintText)
	{
		// Repaints so that a new hint shows at once when the field is empty.
		this.hintText = hintText;
		repaint();
	}

	/**
	 * Takes effect at the next mouse exit; the current border is not changed here.
	 */
	public void setDefaultBorder(Border defaultBorder)
	{
		this.defaultBorder = defaultBorder;
	}

	/**
	 * Takes effect at the next mouse entry; the current border is not changed here.
	 */
	public void setHoverBorder(Border hoverBorder)
	{
		this.hoverBorder = hoverBorder;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// The hint shows only while the text is empty, and a null hint draws nothing.
		if (getText().isEmpty() && hintText != null)
		{
			Graphics2D g2 = (Graphics2D)g.create();
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2.setColor(GlobalStyles.Fonts.LIGHT_COLOR);
			g2.setFont(getFont());
			Insets insets = getInsets();
			// Centers the baseline between the insets: height 30, insets 3 and 3, ascent 12 and
			// descent 3 give y = 3 + (30 - 6 + 12 - 3) / 2 = 3 + 16 = 19.
			int y = insets.top + (getHeight() - insets.top - insets.bottom + g2.getFontMetrics().getAscent()
					- g2.getFontMetrics().getDescent()) / 2;
			g2.drawString(hintText, insets.left, y);
			g2.dispose();
		}
	}
}
