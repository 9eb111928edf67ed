package com.welvitro.ready.ui.style.links;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ToolTipUI;

/**
 * {@link JToolTip} that doesn't allow to change the {@link #setTipText}({@link String}) and set's out own styles.
 */
public class UnchangeableToolTip extends JToolTip {

    /**
     * This form adds no label, so the tooltip shows no text at all.
     */
    public UnchangeableToolTip() {
        // do nothing
    }

    /**
     * Creates {@link UnchangeableToolTip} from {@link String} <code>toolTipText</code>.
     *
     * @param toolTipText {@link String} text
     */
    public UnchangeableToolTip(String toolTipText) {
        setLayout(new BorderLayout());
        add(new JLabel(toolTipText), BorderLayout.CENTER);
        setBackground(ToolTipStyles.getToolTipBackground());
        // The empty border adds 2 px of padding left and right inside the style border.
        setBorder(new CompoundBorder(ToolTipStyles.getToolTipBorder(), new EmptyBorder(0, 2, 0, 2)));
    }

    /**
     * The text is fixed by the constructor; values Swing passes here are dropped.
     */
    @Override
    public void setTipText(String tipText) {
        // do nothing
    }

    @Override
    public void updateUI() {
        // The empty delegate keeps the look and feel from painting tip text over the label.
        setUI(new ToolTipUI() {
        });
    }
} // end class UnchangeableToolTip
