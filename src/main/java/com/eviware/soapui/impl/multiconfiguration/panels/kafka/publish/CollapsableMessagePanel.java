/*
 * Puts a content panel under a clickable "Metadata" title bar, 30 pixels high, that shows or hides
 * the content. A click flips the expanded flag. That flag and the hovered flag both feed one
 * refresh routine, which picks the arrow icon, sets the title color and lays the panel out again.
 * The title bar is built in the constructor before the first toggle, because refresh uses its
 * labels and the public listener and color methods reach the bar directly.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.kafka.publish;

import com.eviware.soapui.impl.multiconfiguration.panels.MultiConfigurationTestStepDesktopPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.Hoverable;
import com.welvitro.soapui.ui.components.LabelFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class CollapsableMessagePanel extends JPanel implements Hoverable {
    /**
     * One icon for each pair of expanded/collapsed and hovered/not hovered; updateArrowIcon
     * chooses among them.
     */
    private static final Icon collapseIcon = UISupport.createImageIcon("/collapse_icon_default.svg");
    private static final Icon collapseHoverIcon = UISupport.createImageIcon("/collapse_icon_hover.svg");
    private static final Icon expandIcon = UISupport.createImageIcon("/expand_icon_default.svg");
    private static final Icon expandHoverIcon = UISupport.createImageIcon("/expand_icon_hover.svg");
    private static final Color titleColor = GlobalStyles.Fonts.CONTROL_TITLE_COLOR;
    private static final Color hoverColor = GlobalStyles.Button.HOVERED_TEXT_COLOR_USUAL;


    private final JPanel contentPanel;
    private static final String TITLE = "Metadata";

    private JLabel arrowLabel;

    /**
     * Set to true so that the constructor's single toggle leaves the content hidden.
     */
    private boolean expanded = true;
    private boolean hovered;
    private JLabel titleLabel;
    private JPanel titleBar;

    private Border createTitleBorder() {
        // inner padding of the title bar
        Border padding = BorderFactory.createEmptyBorder(
                0,
                12,
                0,
                8
        );

        // bottom divider line around the padding
        return BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(
                        0, 0, 1, 0,
                        GlobalStyles.Borders.DEFAULT_COLOR),
                padding
        );
    }

    private JPanel createTitleBar() {
        titleBar = new JPanel(new BorderLayout());
        titleBar.setBorder(createTitleBorder());
        // Keeps whatever preferred width the bar has at this point and fixes only its height at 30
        // pixels.
        titleBar.setPreferredSize(new Dimension(
                titleBar.getPreferredSize().width,
                30
        ));
        titleBar.setBackground(GlobalStyles.Table.HEADER_BACKGROUND_COLOR);

        titleLabel = LabelFactory.createControlHeader(TITLE);
        titleBar.add(titleLabel, BorderLayout.WEST);

        arrowLabel = new JLabel();
        // Sets an icon from the current flags; the constructor's toggle replaces it right after.
        updateArrowIcon();
        titleBar.add(arrowLabel, BorderLayout.EAST);

        titleBar.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                toggleExpanded();
            }
        });

        // A separate hover listener, built with this panel, is added to the same bar, so clicks
        // and hover state are handled apart.
        titleBar.addMouseListener(new HoverMouseListener(this));

        return titleBar;
    }

    public CollapsableMessagePanel(JPanel content) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.contentPanel = content;

        setBorder(BorderFactory.createEmptyBorder());

        add(createTitleBar());
        add(content);

        // starts collapsed
        toggleExpanded();

    }

    /**
     * The listener is added as a mouse listener on the title bar only, so it sees clicks on the
     * bar and not on the content.
     */
    public void addSelectionListener(MultiConfigurationTestStepDesktopPanel.MessageSelectionListener selectionListener) {
        titleBar.addMouseListener(selectionListener);
    }

    public void setTitleBackgroundColor(Color color) {
        titleBar.setBackground(color);
    }

    private void toggleExpanded() {
        expanded = !expanded;
        // Only the content's visibility changes; the title bar stays visible so the panel can be
        // expanded again.
        contentPanel.setVisible(expanded);
        refresh();
    }

    public boolean isHovered() {
        return hovered;
    }

    @Override
    public void setHovered(boolean b) {
        hovered = b;
        refresh();
    }

    /**
     * revalidate is needed because hiding the content changes the panel's height; repaint then
     * draws the new icon and title color.
     */
    private void refresh() {
        updateArrowIcon();
        updateTitleColor();
        revalidate();
        repaint();
    }

    private void updateTitleColor() {
        titleLabel.setForeground(hovered ? hoverColor : titleColor);
    }

    private void updateArrowIcon() {
        if (expanded) {
            arrowLabel.setIcon(hovered ? collapseHoverIcon : collapseIcon);
        } else {
            arrowLabel.setIcon(hovered ? expandHoverIcon : expandIcon);
        }
    }
}
