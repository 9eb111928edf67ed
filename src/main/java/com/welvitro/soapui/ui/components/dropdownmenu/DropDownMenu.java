/*
 * A bordered clickable panel that acts as a drop-down trigger, showing a leading icon, a text
 * label and an arrow in one row. A left click shows the supplied JPopupMenu directly below the
 * panel and switches the arrow to its collapsed icon; any close of the popup restores the enabled
 * arrow. Hovering changes the background and swaps the leading icon between the active and hovered
 * icons. Labels are reached by child index, 0 for the leading icon and 2 for the arrow, so the add
 * order in the constructor must be kept.
 */
package com.welvitro.soapui.ui.components.dropdownmenu;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.swing.PopupMenuListenerAdapter;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;

import net.miginfocom.swing.MigLayout;

public class DropDownMenu extends JPanel {

    public static final ImageIcon ARROW_COLLAPSED_ICON = UISupport.createImageIcon("/arrow_collapsed.svg");
    public static final ImageIcon ARROW_ENABLED_ICON = UISupport.createImageIcon("/arrow_enabled.svg");
    private static final Color BACKGROUND_COLOR = Color.WHITE;
    private static final Color BACKGROUND_HOVERED_COLOR = Color.decode("#EAF7F9");
    /**
     * Not final: updateIcons replaces both, and the mouse listener reads them at event time, so a
     * replacement applies from the next hover on.
     */
    private Icon activeIcon;
    private Icon hoveredIcon;
    /**
     * Set when a click opens the popup; a click while it is true only clears it, so that click
     * does not open the popup again. Leaving the panel clears it and re-entering sets it again if
     * the popup is still visible.
     */
    private boolean isPopupShown = false;

    public DropDownMenu(Icon activeIcon, Icon hoveredIcon, String text, JPopupMenu popupMenu) {
        this.activeIcon = activeIcon;
        this.hoveredIcon = hoveredIcon;
        // Seven-pixel left inset, fixed icon column, five-pixel gap, growing text column, then the
        // arrow pushed to the right edge with no inset; one row with four pixels above and below,
        // content centred vertically.
        setLayout(new MigLayout("", "7[]5[grow,fill]push[]0", "4[grow,center]4"));
        setBackground(BACKGROUND_COLOR);
        setBorder(BorderFactory.createLineBorder(Color.decode("#D8DDE4")));

        // This order fixes the child indices 0, 1 and 2 that repaintComponentWithIcon and
        // updateIcons rely on.
        add(buildLabelWithIcon());
        add(buildTextLabel(text));
        add(buildLabelWithArrowIcon());

        // Both callbacks restore the enabled arrow, so the collapsed arrow set on opening reverts
        // however the popup is dismissed.
        popupMenu.addPopupMenuListener(new PopupMenuListenerAdapter() {
            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
                repaintComponentWithIcon(2, ARROW_ENABLED_ICON);
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                repaintComponentWithIcon(2, ARROW_ENABLED_ICON);
            }
        });

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (!SwingUtilities.isLeftMouseButton(e)) return;
                if (isPopupShown) {
                    isPopupShown = false;
                } else {
                    // Offset (0, panel height) places the popup's top-left corner at the panel's
                    // bottom-left corner.
                    popupMenu.show(DropDownMenu.this, 0, getBounds().height);
                    repaintComponentWithIcon(2, ARROW_COLLAPSED_ICON);
                    isPopupShown = true;
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                isPopupShown = false;
                setBackground(BACKGROUND_COLOR);
                repaintComponentWithIcon(0, DropDownMenu.this.activeIcon);
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                setBackground(BACKGROUND_HOVERED_COLOR);
                repaintComponentWithIcon(0, DropDownMenu.this.hoveredIcon);
                // Example: the popup is open, the pointer moves into it and then back; exiting
                // cleared the flag, and this restores it so the next click does not reopen the
                // popup.
                if (popupMenu.isVisible()) {
                    isPopupShown = true;
                }
            }
        });

    }

    /**
     * Only the leading label changes right away, to the active icon even if the pointer is over
     * the panel; the new hovered icon shows on the next mouse entry.
     */
    public void updateIcons(Icon activeIcon, Icon hoveredIcon) {
        this.activeIcon = activeIcon;
        this.hoveredIcon = hoveredIcon;

        JLabel label = (JLabel) getComponent(0);
        label.setIcon(activeIcon);
        this.repaint();
    }

    private JLabel buildLabelWithIcon() {
        JLabel labelWithIcon = new JLabel();
        labelWithIcon.setIcon(activeIcon);
        // Fixed 20 by 20 size keeps the icon column the same width whatever icon is supplied.
        Dimension labelWithIconSize = new Dimension(20, 20);
        labelWithIcon.setMaximumSize(labelWithIconSize);
        labelWithIcon.setMinimumSize(labelWithIconSize);
        labelWithIcon.setPreferredSize(labelWithIconSize);
        return labelWithIcon;
    }

    private JLabel buildTextLabel(String text) {
        JLabel textLabel = new JLabel(text);
        textLabel.setFont(FontFactory.createRegular());
        textLabel.setForeground(Color.decode("#1F2834"));
        return textLabel;
    }

    private JLabel buildLabelWithArrowIcon() {
        JLabel labelWithArrowIcon = new JLabel();
        labelWithArrowIcon.setIcon(ARROW_ENABLED_ICON);
        return labelWithArrowIcon;
    }

    /**
     * Casts the child at the given index to JLabel, so it holds only for indices 0 to 2 as laid
     * out by the constructor.
     */
    private void repaintComponentWithIcon(int componentIndex, Icon newIcon) {
        JLabel label = (JLabel) getComponent(componentIndex);
        label.setIcon(newIcon);
        this.repaint();
    }
}
