// Stand-in for the tabbed-panel kit's titled tab: a label with text and icon, drawn turned when
// its direction is up or down, highlighted while selected.
package net.infonode.tabbedpanel.titledtab;

import net.infonode.tabbedpanel.TabbedPanel;
import net.infonode.util.Direction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class TitledTab extends JLabel {
    private final TitledTabProperties properties = new TitledTabProperties();
    private boolean selected;

    /**
     * The content and title components are ignored, whereas in the kit the content component is
     * what the tabbed panel shows while this tab is selected.
     */
    public TitledTab(String text, Icon icon, JComponent content, JComponent titleComponent) {
        super(text, icon, LEADING);
        setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
        setOpaque(true);
    }

    public TitledTabProperties getProperties() {
        return properties;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        TabbedPanel panel = (TabbedPanel) SwingUtilities.getAncestorOfClass(TabbedPanel.class, this);
        if (selected && panel != null) {
            panel.setSelectedTab(this);
        } else {
            this.selected = selected;
            repaint();
        }
    }

    public void select(boolean selected) {
        this.selected = selected;
        repaint();
    }

    private boolean turned() {
        Direction d = properties.direction();
        return d == Direction.DOWN || d == Direction.UP;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        return turned() ? new Dimension(size.height, size.width) : size;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Color background = properties.background();
        // A selected tab is always filled white here, whereas the kit paints it from its
        // highlighted-state properties.
        g.setColor(selected ? Color.WHITE : background != null ? background : getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        if (!turned()) {
            boolean opaque = isOpaque();
            setOpaque(false);
            super.paintComponent(g);
            setOpaque(opaque);
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(getWidth(), 0);
        g2.rotate(Math.PI / 2);
        int x = getInsets().top;
        if (getIcon() != null) {
            getIcon().paintIcon(this, g2, x, (getWidth() - getIcon().getIconHeight()) / 2);
            x += getIcon().getIconWidth() + getIconTextGap();
        }
        g2.setColor(isEnabled() ? getForeground() : Color.GRAY);
        g2.setFont(getFont());
        java.awt.FontMetrics fm = g2.getFontMetrics();
        g2.drawString(getText() == null ? "" : getText(), x, (getWidth() + fm.getAscent() - fm.getDescent()) / 2);
        g2.dispose();
    }
}
