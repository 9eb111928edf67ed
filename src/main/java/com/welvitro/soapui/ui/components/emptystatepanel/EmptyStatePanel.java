/*
 * A centred empty-state view that stacks an icon in a rounded frame, a description and an advice
 * panel, top to bottom. The constructor copies icon, description and advice panel from the builder
 * and then builds the layout once in createUI; the builder's advice panel is added as is.
 */
package com.welvitro.soapui.ui.components.emptystatepanel;

import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.FontFactory;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;

import net.miginfocom.swing.MigLayout;

public class EmptyStatePanel extends JPanel {

    private final Icon icon;
    private final JPanel advicePanel;
    private final String description;

    public EmptyStatePanel(EmptyStatePanelBuilder builder) {
        this.icon = builder.getIcon();
        this.description = builder.getDescription();
        this.advicePanel = builder.getAdvicePanel();

        createUI();
    }

    private void createUI() {
        // The whole block is centred in the panel with one growing, centred column; rows are
        // spaced 15 pixels between icon and description and 1 pixel between description and
        // advice.
        setLayout(new MigLayout("al center center", "[center,grow]","[]15[]1[]"));

        JLabel iconLabel = createIconLabel();
        JLabel descriptionLabel = createDescriptionLabel();

        add(iconLabel, "wrap");
        add(descriptionLabel, "wrap");
        add(advicePanel);
    }

    private JLabel createIconLabel() {
        JLabel iconLabel = new JLabel(icon);
        // The rounded border is outermost and the 13-pixel empty border sits inside it, so the
        // icon is inset from the ring.
        iconLabel.setBorder(new CompoundBorder(EmptyStateStyle.ROUNDED_ICON_BORDER, EmptyStateStyle.EMPTY_ICON_BORDER));
        return iconLabel;
    }

    private JLabel createDescriptionLabel() {
        JLabel descriptionLabel = new JLabel(this.description);
        descriptionLabel.setFont(FontFactory.createSemibold(EmptyStateStyle.DEFAULT_DESCRIPTION_LABEL_FONT_SIZE));
        descriptionLabel.setForeground(GlobalStyles.Fonts.LIGHT_COLOR);
        return descriptionLabel;
    }
}
